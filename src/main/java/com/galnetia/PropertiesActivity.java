package com.galnetia;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. It stores wordlang, remtype, tips, exerLevel and picsAnswers in the default
 * shared preferences, where Properties and the quick starts read them.
 */
public class PropertiesActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
