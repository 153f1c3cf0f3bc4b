/*
 * Shows three study pages in a ViewPager with a title indicator, each inflated from its own layout
 * and carrying its title string as its view tag. Every page's startTrain view starts training
 * through openActivity. That method bumps the stored launch count and picks the trainer by the
 * remtype preference. With adverts on, it shows a market dialog instead when the previous count is
 * a positive multiple of 13.
 */
package com.galnetia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnetia.adapters.StudyAdapter;
import com.galnetia.pager.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StudyActivity extends AppCompatActivity {

	private List<View> mPages;

	/**
	 * Each block layout must contain a view with id startTrain, or findViewById returns null and
	 * setting the listener throws. Pages are appended in call order, which becomes their order in
	 * the pager.
	 */
	private void addPage(int block, int title) {
		final View page = LayoutInflater.from(this).inflate(block, null);
		page.setTag(getString(title));
		TextView startTraining = (TextView) page.findViewById(R.id.startTrain);
		startTraining.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openActivity(v);
			}
		});
		mPages.add(page);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps);
		// mPages has to exist before the addPage calls below, since each one appends to it.
		mPages = new ArrayList<View>();
		addPage(R.layout.mnemo1block, R.string.mnemo1);
		addPage(R.layout.mnemo2block, R.string.mnemo2);
		addPage(R.layout.mnemo3block, R.string.mnemo3);
		final StudyAdapter adapter = new StudyAdapter(mPages);
		
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
		TitlePageIndicator titleIndicator= (TitlePageIndicator)findViewById(R.id.indicator);
        titleIndicator.setViewPager(pager);
        titleIndicator.setCurrentItem(0);

	}

	private void openActivity(View v) {
		SharedPreferences settings = getSharedPreferences(MemoryMainActivity.PREFS_NAME, MODE_PRIVATE);
		// This is the count before this launch. The first launch reads 0, so the dialog check
		// below first passes when the stored value is 13, on the fourteenth launch.
		final long count = settings.getLong("count", 0);
		String trainerType = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext())
				.getString("remtype", "perOne");
		Intent myIntent;
		if (trainerType.equalsIgnoreCase("perOne")) {
			 myIntent = new Intent(v.getContext(),
					MemoryTrainerActivity.class);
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
						StudyActivity.this.startActivity(intent);
					} else {
						noInternetToast();
					}
					break;

				// Starting the trainer here depends on being online. Offline, nothing starts and
				// no toast is shown.
				case DialogInterface.BUTTON_NEGATIVE:
					if (Util.isOnline(getBaseContext())) {
						StudyActivity.this.startActivity(myIntent);
					}
					break;
				}
			}
		};
		// Without the advert flag, the trainer starts directly on every launch.
		if (Util.isAdvOn(this)) {

			// every 13th launch shows the market dialog instead of starting right away
			if (count > 0 && count % 13 == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						StudyActivity.this);

				// A random index within the dialog_text array picks the message shown.
				int rand = new Random().nextInt(getResources()
						.getStringArray(R.array.dialog_text).length);

				String dialog_message = getResources()
						.getStringArray(R.array.dialog_text)[rand];
				builder.setTitle(getString(R.string.dialog_title))
						.setMessage(dialog_message)
						.setPositiveButton(R.string.dialog_yes,
								dialogClickListener)
						.setNegativeButton(R.string.dialog_no,
								dialogClickListener).show();
			} else {
				StudyActivity.this.startActivity(myIntent);
			}
		} else {
			StudyActivity.this.startActivity(myIntent);
		}

	}

	private void noInternetToast() {
		Toast.makeText(StudyActivity.this,
				getString(R.string.inetconnection), Toast.LENGTH_SHORT).show();
	}
}
