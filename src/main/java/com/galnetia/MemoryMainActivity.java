/*
 * Acts as the home screen. It prepares the journal and memory databases, sets a default word
 * language from the system locale, and routes taps on five text links and on the options menu to
 * the trainer, levels, study, stats, medals and settings screens. Quick start goes through
 * openActivity, which picks the paged or one-page trainer from the remtype setting and counts
 * launches in its own preferences file. When Util.isAdvOn is true, a launch that finds a stored
 * count of 13, 26 and so on shows a dialog offering a store page instead of starting the trainer
 * straight away.
 */
package com.galnetia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnetia.helpers.DataBaseHelper;
import com.galnetia.helpers.MemoryDbHelper;

import java.util.Locale;
import java.util.Random;

public class MemoryMainActivity extends AppCompatActivity {


   /**
    * Private preferences file that holds only the quick-start launch count. It is separate from
    * the default preferences, which hold wordlang and remtype.
    */
   public static final String PREFS_NAME = "MyPrefsFile";

   @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);

       MenuItem mi_quickstart = menu.findItem(R.id.quickstart_menu);

       mi_quickstart.setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The application context is used only to build the intent; the activity
                        // itself starts it.
                        openActivity(getApplicationContext());
                        return true;
                    }
                });


       MenuItem mi_levels = menu.findItem(R.id.levels_menu);
       // An item with an attached intent and no click listener starts that activity when selected,
       // through the default menu handling.
       mi_levels.setIntent(new Intent(this, LevelsActivity.class));

       MenuItem mi_stats = menu.findItem(R.id.stats_menu);
       mi_stats.setIntent(new Intent(this, StatsActivity.class));

       MenuItem mi_study = menu.findItem(R.id.study_menu);
       mi_study.setIntent(new Intent(this, StudyActivity.class));

       MenuItem mi_medals = menu.findItem(R.id.medals_menu);
       mi_medals.setIntent(new Intent(this, MedalsActivity.class));

       MenuItem mi_settings = menu.findItem(R.id.properties_menu);
       mi_settings.setIntent(new Intent(this, PropertiesActivity.class));

       MenuItem mi_vote = menu.findItem(R.id.vote_menu);
       mi_vote.setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // When offline, shows a toast instead of opening this app's store page.
                        if (Util.isOnline(getBaseContext())){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("market://details?id=com.galnetia"));
                            startActivity(i);
                        }
                        else {
                            noInternetToast();
                        }
                        return true;
                    }
                });
       // Returning true lets the menu be shown.
       return true;
     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
         // create db of journal
        DataBaseHelper journalDbHelper = new DataBaseHelper(this,"journal");
        // The journal database is set up before migrateDb runs.
        journalDbHelper.createWithoutRewrite();
        MemoryDbHelper.migrateDb(getBaseContext());
        TextView quickStartTrain = (TextView) findViewById(R.id.quickStartTrain);
        TextView levelsStartTrain = (TextView) findViewById(R.id.levelsStartTrain);
        TextView studyStartTrain = (TextView) findViewById(R.id.studyStartTrain);
        TextView statsStartTrain = (TextView) findViewById(R.id.statsStartTrain);
        TextView medalsStartTrain = (TextView) findViewById(R.id.medalsStartTrain);
        // All five links call the public handlers below, which use the clicked view only for its
        // context.
        quickStartTrain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startClick(v);
            }
        });
        medalsStartTrain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                medalsClick(v);
            }
        });
        levelsStartTrain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                levelsClick(v);
            }
        });
        studyStartTrain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                studyClick(v);
            }
        });
        statsStartTrain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                statsClick(v);
            }
        });
        // default word language follows the system language
        String sysLanguage = Properties.LANG_ENG;
        if (Locale.getDefault().getDisplayLanguage().contains(getString(R.string.SystemLanguageRus))){
            sysLanguage = Properties.LANG_RUS;
        }
        // wordlang is written only when it is missing or empty, so a language chosen earlier is
        // kept. commit writes synchronously.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String lang = settings.getString("wordlang","");
        if (lang.equalsIgnoreCase("")){
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("wordlang",sysLanguage);
            editor.commit();
        }
    }

    public void startClick(View v) {
        openActivity(v.getContext());
    }

    public void medalsClick(View v) {
        Intent myIntent = new Intent(v.getContext(), MedalsActivity.class);
        startActivity(myIntent);
    }

    public void levelsClick(View v) {
        Intent myIntent = new Intent(v.getContext(), LevelsActivity.class);
        startActivity(myIntent);
    }

    public void statsClick(View v) {
        Intent myIntent = new Intent(v.getContext(), StatsActivity.class);
        startActivity(myIntent);
    }

    /**
     * Example: with ads on and a stored count of 13, the call saves 14 and shows the dialog; with
     * a stored count of 12 it saves 13 and starts the trainer directly. The count rises on every
     * call, whether or not a trainer starts.
     */
    private void openActivity(final Context context) {

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The count is read before the increment, so the modulo test below uses the old value.
        long count = settings.getLong("count",0);
        Intent myIntent;
        SharedPreferences gsettings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String groupType = gsettings.getString("remtype","perOne");

        // Only "perOne", in any letter case, picks the paged trainer. Any other value, including a
        // missing setting's default, is handled by this test.
        if (groupType.equalsIgnoreCase("perOne")){
            myIntent = new Intent(context, MemoryTrainerActivity.class);
        }
        else {
            myIntent = new Intent(context, MemoryTrainerOnePageActivity.class);
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("count", count + 1);
        editor.commit();
        // With fromLevels false, the trainer builds Properties from the context alone instead of
        // from these extras. No timingForLevels is set, so it takes its timing from the settings
        // as well.
        myIntent.putExtra("fromLevels",false);

        DialogInterface.OnClickListener dialogClickListener =
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (Util.isOnline(getBaseContext())){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("market://details?id=com.memorytrainer"));
                            startActivity(i);
                        }
                        else {
                            noInternetToast();
                        }
                        break;
                    // Negative starts the trainer only when online; offline, the dialog closes and
                    // nothing starts.
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (Util.isOnline(getBaseContext())){
                            startActivity(myIntent);
                        }
                        break;
                }
            }
        };

        if (Util.isAdvOn(this)){
            if (count >0 && count%13 == 0){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                Random rand = new Random();
                // Picks a random index in 0..length-1 of dialog_text. nextInt throws if the array
                // is empty.
                int randInt = rand.nextInt(getResources().getStringArray(R.array.dialog_text).length);
                String dialog_message = getResources().getStringArray(R.array.dialog_text)[randInt];
                builder.setTitle(getString(R.string.dialog_title))
                        .setMessage(dialog_message)
                        .setPositiveButton(R.string.dialog_yes, dialogClickListener)
                        .setNegativeButton(R.string.dialog_no, dialogClickListener)
                        .show();
            } else {
                startActivity(myIntent);
            }
        }
        else {
            startActivity(myIntent);
        }
    }

    public void studyClick(View v) {
        Intent myIntent = new Intent(v.getContext(), StudyActivity.class);
        startActivity(myIntent);
    }

    private void noInternetToast(){
        Toast.makeText(this, getString(R.string.inetconnection), Toast.LENGTH_SHORT).show();
    }
}
