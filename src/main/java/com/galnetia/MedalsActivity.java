/*
 * Shows the medals screen: it inflates the medals layout and fills its grid from a MedalAdapter
 * built on this activity, which supplies each medal cell.
 */
package com.galnetia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.galnetia.adapters.MedalAdapter;

/**
 * The 12 medals in a grid, earned or not.
 */
public class MedalsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medals);
        GridView medalsGrid = (GridView) findViewById(R.id.medalsGrid);
        medalsGrid.setAdapter(new MedalAdapter(this));
    }
}
