/*
 * Supplies grid cells for a list of levels, each given as a "label;status" string. getView reuses
 * or inflates a cell, parses its entry, picks a background by status and hides the label for
 * locked levels, while getCount, getItem and getItemId index the same array by position.
 */
package com.galnetia.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnetia.R;

public class LevelAdapter extends BaseAdapter {

	/**
	 * Status codes expected after the semicolon in each entry; LOCKED and LOCKED_P also hide the
	 * label.
	 */
	public static final int LOCKED = 0;
	public static final int LOCKED_P = 1;
	public static final int FAILED = 2;
	public static final int PASSED_1 = 3;
	public static final int PASSED_2 = 4;
	public static final int PASSED_3 = 5;

	private Context context;
	private final String[] levels;

	public LevelAdapter(Context context, String[] levels) {

		this.context = context;
		this.levels = levels;
	}

	/**
	 * Every path sets both the background and the text, so a recycled cell never keeps the
	 * previous level's look.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		String msgLabel = "";
		int levelStatus = 0;
		View gridView;
		Drawable background = null;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			gridView = inflater.inflate(R.layout.level, null);
		} else {

			gridView = convertView;
		}
		
		// Each level entry is "label;status"
		msgLabel = levels[position].split(";")[0];
		// For "7;4" the label is "7" and the status is 4 (PASSED_2); an entry without a semicolon
		// or with a non-numeric status throws here.
		levelStatus = Integer.valueOf(levels[position].split(";")[1]);

		switch (levelStatus) {
		case LOCKED_P:
			background = context.getResources().getDrawable(
					R.mipmap.sys_level_locked_p);
			break;

		case FAILED:
			background = context.getResources().getDrawable(
					R.mipmap.sys_level_failed);
			break;

		case PASSED_1:
			background = context.getResources().getDrawable(
					R.mipmap.sys_level_passed_1);
			break;

		case PASSED_2:
			background = context.getResources().getDrawable(
					R.mipmap.sys_level_passed_2);
			break;

		case PASSED_3:
			background = context.getResources().getDrawable(
					R.mipmap.sys_level_passed_3);
			break;

		case LOCKED:
		// An unknown status such as 9 also gets the locked background, yet its label stays visible
		// since only 0 and 1 are blanked below.
		default:
			background = context.getResources().getDrawable(
					R.mipmap.sys_level_locked);
			break;
		}

		LinearLayout iconLayout = (LinearLayout) gridView
				.findViewById(R.id.grid_item_container);
		iconLayout.setBackgroundDrawable(background);

		TextView textView = (TextView) gridView
				.findViewById(R.id.grid_item_label);

		if ((levelStatus == LOCKED) || (levelStatus == LOCKED_P)) {

			textView.setText("");
		} else {

			textView.setText(msgLabel);
		}

		return gridView;
	}

	public int getCount() {
		return levels.length;
	}

	public Object getItem(int position) {
		return levels[position];
	}

	public long getItemId(int position) {
		return position;
	}
}
