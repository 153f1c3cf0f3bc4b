/*
 * Shows the user's progress: one arc for today's score against a daily norm of 100, another for
 * the part of the current level completed, labelled with the level number, and a list of formatted
 * stats from MemoryDbHelper. Its start control launches a trainer activity chosen by the remtype
 * preference and counts launches in the PREFS_NAME preferences. When adverts are on, it sometimes
 * shows a dialog linking to a market page before the trainer can start.
 */
package com.galnetia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnetia.helpers.MemoryDbHelper;

import java.util.Random;

public class StatsActivity extends AppCompatActivity {
	public final static int dailyNorm = 100;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_full);
		ListView statsList = (ListView) findViewById(R.id.statsContainer);
		// Constructing Scores reads the total score and computes the level and percentage that
		// totalProgress shows below.
		Scores scores = new Scores();
		
		ArcProgress dailyProgress = (ArcProgress) findViewById(R.id.dailyProgress);
		dailyProgress.setBottomText(getString(R.string.today));
		dailyProgress.setProgress(getDailyProgress());
		dailyProgress.setStrokeWidth(25);
		
		ArcProgress totalProgress = (ArcProgress) findViewById(R.id.totalProgress);
		totalProgress.setBottomText(getString(R.string.lvl)+scores.getLevel());
		totalProgress.setProgress(scores.getPercents());
		totalProgress.setStrokeWidth(30);
		
		statsList.setBackgroundColor(Color.WHITE);
		statsList.setCacheColorHint(Color.TRANSPARENT);
		
		TextView startTraining = (TextView) findViewById(R.id.startTrain);
		startTraining.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openActivity(v);
			}
		});
		Spanned[] stats = MemoryDbHelper.getFormatedStats(this);
		
		ArrayAdapter<Spanned> statsAdapter = new ArrayAdapter<Spanned>(this,
				R.layout.stats, stats);
		statsList.setAdapter(statsAdapter);
		statsList.setTextFilterEnabled(true);
	}
	private int getDailyProgress() {
		int dailyScore = MemoryDbHelper.getTodayScore();
		// Integer percentage of dailyNorm, capped at 100. A score of 37 gives 37, and a score of
		// 250 gives 250, which is cut to 100. Values below zero are not clamped.
		int dailyPercentage = ((dailyScore * 100)/dailyNorm);
		if (dailyPercentage >= 100) {
				dailyPercentage = 100;
		}
		return dailyPercentage;
	}
	
	
	
	private void openActivity(View v) {
		SharedPreferences settings = getSharedPreferences(MemoryMainActivity.PREFS_NAME, MODE_PRIVATE);
		// This is the count before this launch. It is incremented and committed at once, so the
		// dialog check below sees 0 on the first launch and 13 on the fourteenth.
		final long count = settings.getLong("count", 0);
		// Any remtype other than perOne (compared ignoring case) selects the one-page trainer, and
		// a missing value counts as perOne.
		boolean isPerOne = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString("remtype", "perOne").equalsIgnoreCase("perOne");
		Intent myIntent;
		
		if (isPerOne) {
			 myIntent = new Intent(v.getContext(), MemoryTrainerActivity.class);

		} else {
			 myIntent = new Intent(v.getContext(),
					MemoryTrainerOnePageActivity.class);

		}
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("count", (1 + count));
		editor.commit();
		myIntent.putExtra("fromLevels", false);
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					if (Util.isOnline(getBaseContext())) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=com.memorytrainer"));
						StatsActivity.this.startActivity(intent);
					} else {
						noInternetToast();
					}
					break;

				// The trainer starts only when online. Offline, this button closes the dialog
				// without starting it or showing the toast.
				case DialogInterface.BUTTON_NEGATIVE:
					if (Util.isOnline(getBaseContext())) {
						StatsActivity.this.startActivity(myIntent);
					}
					break;
				}
			}
		};
		// Without the advert flag, or on any count that is not a positive multiple of 13, the
		// trainer starts directly.
		if (Util.isAdvOn(this)) {

			// every 13th launch shows the market dialog instead of starting right away
			if (count > 0 && count % 13 == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						StatsActivity.this);
				// Picks one message at random from the dialog_text array each time the dialog is
				// shown.
				int rand = new Random()
						.nextInt(getResources().getStringArray(
								R.array.dialog_text).length);

				String dialog_message = getResources().getStringArray(
						R.array.dialog_text)[rand];
				builder.setTitle(getString(R.string.dialog_title))
						.setMessage(dialog_message)
						.setPositiveButton(R.string.dialog_yes,
								dialogClickListener)
						.setNegativeButton(R.string.dialog_no,
								dialogClickListener).show();
			} else {
				StatsActivity.this.startActivity(myIntent);

			}
		} else {
			StatsActivity.this.startActivity(myIntent);

		}

	}
	private void noInternetToast() {
		Toast.makeText(
				StatsActivity.this,
				getString(R.string.inetconnection),
				Toast.LENGTH_SHORT).show();
	}
	
	
}
