/*
 * Shows three swipeable pages of level grids, one per difficulty 0 to 2, and starts a training run
 * when an unlocked level is tapped. addPage inflates each grid, fills it from
 * MemoryDbHelper.getLevels for its difficulty and attaches a click listener. The pages then go to
 * a StudyAdapter behind the ViewPager and its title indicator. A tap reads the level's lock status
 * from the database list of the page now shown and the level's mode flags from LEVEL_DETAILS, then
 * passes them as extras to one of the two trainer screens. A locked level gets a dialog instead,
 * whose positive button opens a store page when online.
 */
package com.galnetia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galnetia.adapters.LevelAdapter;
import com.galnetia.adapters.StudyAdapter;
import com.galnetia.helpers.MemoryDbHelper;
import com.galnetia.pager.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LevelsActivity extends AppCompatActivity {

    /**
     * Inflated grid pages in the order they were added, so a page's index here is also its pager
     * position.
     */
    private List<View> mPages;
    private ViewPager mPager;
    /**
     * Level rows from MemoryDbHelper.getLevels. Each addPage call overwrites it, and
     * getLevelStatus reloads it for the shown page, so it always holds the list loaded last. Field
     * 1 of each ';'-separated row is the status compared with LevelAdapter.LOCKED and LOCKED_P.
     */
    static String[] LEVELS;
    /**
     * Set in onCreate so the click handlers can pass the activity to AlertDialog.Builder and
     * Util.isOnline.
     */
    private Context context;
    // levelDetails where first digit is a order,
    // second digit "1" means that game is list (one page) and "0" separate pages,
    // third digit "1" level with tips, "0" - without tips
    // fourth digit "1" level with english words, "0" - with russian words
    // fifth digit "1" level with words as answers, "0" - with pictures
    static final String[] LEVEL_DETAILS = { "1;1;0;0;1","2;1;0;0;0","3;0;0;0;1",
            "4;0;1;0;1","5;0;1;0;0","6;0;0;0;0",
            "7;1;0;0;1","8;1;0;0;0","9;0;0;0;1",
            "10;0;1;0;1","11;0;1;0;0","12;0;0;0;0"};

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levels_main);
        context = this;

        mPages = new ArrayList<View>();

        // getLevelStatus looks levels up by pager position, so each page's difficulty argument
        // here equals the position the page gets from its place in the call order.
        addPage(R.layout.levels_grid, R.string.level1, 0);
        addPage(R.layout.levels_grid, R.string.level2, 1);
        addPage(R.layout.levels_grid, R.string.level3, 2);

        // The adapter is built over mPages only after all three pages exist.
        StudyAdapter adapter = new StudyAdapter(mPages);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(0);

        TitlePageIndicator mTitleIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
        // The indicator is bound after the pager has its adapter, and both start on the first
        // page.
        mTitleIndicator.setViewPager(mPager);
        mTitleIndicator.setCurrentItem(0);
	}

    /**
     * Each call inflates one page, tags it with its title text, loads its levels for the given
     * difficulty and appends it to mPages.
     */
    private void addPage(int mnemoBlock, int mnemoTitle, final int difficult) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        final View mnemoPage = mInflater.inflate(mnemoBlock, null);
        mnemoPage.setTag(getString(mnemoTitle));

        LEVELS=MemoryDbHelper.getLevels(difficult);
        GridView gridView = (GridView) mnemoPage.findViewById(R.id.gridView1);
        gridView.setAdapter(new LevelAdapter(this, LEVELS));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid item id serves as the level index into both LEVELS and LEVEL_DETAILS,
                // so it has to lie in 0..11 to fit the detail table.
                if (isLevelAvailable((int) id)) {
                    Intent myIntent;
                    // Example: id 0 has the details "1;1;0;0;1". Field 1 is "1", so the one-page
                    // trainer opens. Field 2 is "0", so tips are off. Field 4 is "1", so the
                    // answers are words. Field 3 is "0", so on a Russian system the words are
                    // Russian.
                    if (isList((int) id)){
                        myIntent = new Intent(v.getContext(), MemoryTrainerOnePageActivity.class);
                    }
                    else {
                        myIntent = new Intent(v.getContext(), MemoryTrainerActivity.class);
                    }
                    myIntent.putExtra("fromLevels", true);
                    myIntent.putExtra("lang", isEngLanguage((int) id) ? Properties.LANG_ENG : Properties.LANG_RUS);
                    myIntent.putExtra("picsAnswers", isPicsAnswers((int) id));
                    myIntent.putExtra("tipson", isTipsOn((int) id));
                    myIntent.putExtra("level", (int) id);
                    // Example: on the page with difficulty 1, level id 2 gets timing index 2 and
                    // level id 7 gets timing index 3.
                    myIntent.putExtra("difficult", difficult);
                    // levels 1-6 use a lower timing index than the rest
                    myIntent.putExtra("timingForLevels", id < 6 ? difficult*2 : difficult*2+1);
                    startActivity(myIntent);
                } else {
                    DialogInterface.OnClickListener locked_dialogClickListener =
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            if (Util.isOnline(context)){
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse("market://details?id=com.memorytrainer"));
                                                startActivity(i);
                                            }
                                            else {
                                                noInternetToast();
                                            }
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // No button clicked
                                            break;
                                    }
                                }
                            };
                    DialogInterface.OnClickListener locked_p_dialogClickListener =
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            if (Util.isOnline(context)){
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse("market://details?id=com.memorytrainer"));
                                                startActivity(i);
                                            }
                                            else {
                                                noInternetToast();
                                            }
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // No button clicked
                                            break;
                                    }
                                }
                            };

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // LOCKED_P gets the locked_p texts and LOCKED the plain locked texts. In
                    // both dialogs the positive button opens the store page only when online, and
                    // the negative button does nothing.
                    if (getLevelStatus((int) id) == LevelAdapter.LOCKED_P){
                        builder.setTitle(getString(R.string.locked_p_dialog_title))
                                .setMessage(R.string.locked_p_dialog_message)
                                .setPositiveButton(R.string.locked_p_dialog_yes, locked_p_dialogClickListener)
                                .setNegativeButton(R.string.locked_p_dialog_no, locked_p_dialogClickListener);
                    }
                    else {
                        builder.setTitle(getString(R.string.locked_dialog_title))
                                .setMessage(R.string.locked_dialog_message)
                                .setPositiveButton(R.string.locked_dialog_yes, locked_dialogClickListener)
                                .setNegativeButton(R.string.locked_dialog_no, locked_dialogClickListener);
                    }
                    builder.show();
                }
            }
        });
        // Pages are appended in call order, which fixes their pager positions.
        mPages.add(mnemoPage);
    }

    private void noInternetToast(){
        Toast.makeText(this, getString(R.string.inetconnection), Toast.LENGTH_SHORT).show();
    }

    // get status of level on the current page, LOCKED_P and LOCKED mean locked
    private int getLevelStatus(int level){
        // Reloads the list for the page shown now rather than using the tapped page's difficulty,
        // and overwrites LEVELS as it does so. Integer.valueOf throws NumberFormatException if
        // field 1 is not numeric.
        LEVELS = MemoryDbHelper.getLevels(mPager.getCurrentItem());
        return Integer.valueOf(LEVELS[level].split(";")[1]);
    }

    // return true unless the level status is LOCKED_P or LOCKED
    private boolean isLevelAvailable(int level){
        // getLevelStatus, and so the database read, can run twice in one check.
        return !(getLevelStatus(level) == LevelAdapter.LOCKED_P || getLevelStatus(level) == LevelAdapter.LOCKED);
    }

    private boolean isPicsAnswers(int level){
        // Returns true for any field 4 value other than "1", so "0" means picture answers.
        // Example: id 1, "2;1;0;0;0", gives true.
        return LEVEL_DETAILS[level].split(";")[4].equalsIgnoreCase("1") ? false : true;
    }

    // if level without tips - false, with tips - true
    private boolean isTipsOn(int level){
        // Any field 2 value other than "0" counts as tips on. Example: id 3, "4;0;1;0;1", gives
        // true.
        return LEVEL_DETAILS[level].split(";")[2].equalsIgnoreCase("0") ? false : true;
    }

    // if system rus and level without rus - false, else true
    private boolean isEngLanguage(int level){
        // This parses as (Russian system && field 3 is "0") ? false : true, so on a non-Russian
        // system every level returns true. Russian is detected by the default locale's display
        // language containing the SystemLanguageRus string.
        return Locale.getDefault().getDisplayLanguage().contains(getString(R.string.SystemLanguageRus))
                && LEVEL_DETAILS[level].split(";")[3].equalsIgnoreCase("0") ? false : true;
    }

    // if level with separate pages - false, with one page - true
    public static boolean isList(int level){
        // Static, so it needs no instance. It reads field 1. Example: id 2, "3;0;0;0;1", gives
        // false, which opens the paged trainer.
        return LEVEL_DETAILS[level].split(";")[1].equalsIgnoreCase("0") ? false : true;
    }
}
