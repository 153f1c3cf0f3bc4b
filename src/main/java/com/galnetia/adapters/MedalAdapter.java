/*
 * Fills a grid with one cell per medal picture, using earned flags loaded once from the medals
 * table when the adapter is built. Each cell shows its medal picture and name, replaced by an
 * inactive picture for unearned medals and by an unavailable picture for positions 4 to 7.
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
import com.galnetia.helpers.MedalDbHelper;

public class MedalAdapter extends BaseAdapter {

	private Context context;
	private int[] pics = { R.mipmap.sys_newbie, R.mipmap.sys_experienced,
			R.mipmap.sys_znaika, R.mipmap.sys_caesar, R.mipmap.sys_pifagor,
			R.mipmap.sys_champion, R.mipmap.sys_napoleon, R.mipmap.sys_einstein,
			R.mipmap.sys_intern, R.mipmap.sys_diamond, R.mipmap.sys_expert,
			R.mipmap.sys_trud };
	/**
	 * Twelve flags in medals-table row order, matching the twelve pictures, where 0 means not
	 * earned; read only in the constructor, so later changes appear only in a new adapter.
	 */
	private int[] medals; // Status of the medals

	public MedalAdapter(Context context) {

		this.context = context;
		medals = MedalDbHelper.getMedalStatus();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The name array is indexed by the same position, so it must hold at least as many entries
		// as pics.
		String[] medals_str = context.getResources().getStringArray(
				R.array.medals);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView;

		if (convertView == null) {

			gridView = inflater.inflate(R.layout.medal, null);
		} else {

			gridView = convertView;
		}

		Drawable bkg = context.getResources().getDrawable(pics[position]);
		LinearLayout iconLayout = (LinearLayout) gridView
				.findViewById(R.id.medal_grid_item_container);
		TextView textView = (TextView) gridView
				.findViewById(R.id.medal_grid_item_label);
		textView.setText(medals_str[position]);

		// If the medal hasn't been earned yet
		if (medals[position] == 0) {

			textView.setText("");
			bkg = context.getResources().getDrawable(R.mipmap.sys_inactive);
		}

		// These medals are always shown as unavailable
		if ((position >= 4) && (position <= 7)) {

			textView.setText("");
			bkg = context.getResources().getDrawable(R.mipmap.sys_unavailable);
		}

		iconLayout.setBackgroundDrawable(bkg);

		return gridView;
	}

	@Override
	public int getCount() {
		return pics.length;
	}

	@Override
	public Object getItem(int position) {
		return pics[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
