/*
 * Checks the levels screen against the journal: three pager pages, one per difficulty, each a grid
 * of level tiles whose picture and label show whether a level is locked, open or passed. page
 * switches the pager, confirms the indicator title, and then finds that page's grid by the tag
 * equal to its title. tile builds a cell through the adapter, and tap clicks it the way the grid
 * would. Each test sets up the journal through freshJournal and MemoryDbHelper before it builds
 * the activity.
 */
package com.galnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galnetia.helpers.MemoryDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LevelsTest extends AppTest {

    private static GridView page(LevelsActivity levels, int difficulty) {
        ViewPager pager = levels.findViewById(R.id.pager);
        // Setting the item leaves work queued on the main looper. Idling the looper lets the page
        // change and the indicator update before the title is checked.
        pager.setCurrentItem(difficulty);
        shadowOf(Looper.getMainLooper()).idle();
        int[] titles = {R.string.level1, R.string.level2, R.string.level3};
        assertEquals(levels.getString(titles[difficulty]), ((TextView) levels.findViewById(R.id.indicator)).getText().toString());
        return pager.findViewWithTag(levels.getString(titles[difficulty])).findViewById(R.id.gridView1);
    }

    private static View tile(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private static int background(View tile) {
        // Robolectric's shadow records the resource id the background drawable was created from,
        // so each state can be checked by its mipmap.
        return shadowOf(tile.findViewById(R.id.grid_item_container).getBackground()).getCreatedFromResId();
    }

    private static String label(View tile) {
        return ((TextView) tile.findViewById(R.id.grid_item_label)).getText().toString();
    }

    private static void tap(GridView grid, int position) {
        // The position is passed as both the position and the id of the clicked item.
        grid.performItemClick(tile(grid, position), position, position);
    }

    @Test
    public void threePagesOfTilesFromTheJournal() {
        freshJournal();
        // With a best of 8 recorded for easy level 1, the asserts expect tile 0 passed, tile 1
        // open but not passed (the failed picture), tile 2 locked, and tile 12 one of the
        // full-version locked tiles.
        MemoryDbHelper.updateLevelStatus(0, 1, 8);
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        // The three pages are easy, medium and hard, titled level1 to level3.
        assertEquals(3, ((ViewPager) levels.findViewById(R.id.pager)).getAdapter().getCount());
        GridView easy = page(levels, 0);
        assertEquals(14, easy.getAdapter().getCount());
        assertEquals(R.mipmap.sys_level_passed_2, background(tile(easy, 0)));
        assertEquals("1", label(tile(easy, 0)));
        assertEquals(R.mipmap.sys_level_failed, background(tile(easy, 1)));
        assertEquals(R.mipmap.sys_level_locked, background(tile(easy, 2)));
        assertEquals("", label(tile(easy, 2)));
        assertEquals(R.mipmap.sys_level_locked_p, background(tile(easy, 12)));
        // The hard page's first tile is still locked, since only easy progress was recorded.
        assertEquals(R.mipmap.sys_level_locked, background(tile(page(levels, 2), 0)));
        // The medium page is visited only to check its indicator title.
        page(levels, 1);
    }

    @Test
    public void lockedTilesOfferTheFullVersion() {
        freshJournal();
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        GridView easy = page(levels, 0);
        // On a fresh journal tile 1 is locked, so the tap shows the locked dialog instead of
        // starting a trainer, and its positive button opens a store listing.
        tap(easy, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(levels.getString(R.string.locked_dialog_title), shadowOf(dialog).getTitle().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.memorytrainer", shadowOf(levels).getNextStartedActivity().getDataString());

        // Tile 13 is a full-version tile with its own dialog title. The negative button only
        // dismisses that dialog.
        tap(easy, 13);
        assertEquals(levels.getString(R.string.locked_p_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // With no active network, the positive button starts nothing and shows the connection
        // toast instead.
        goOffline();
        tap(easy, 13);
        click(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(levels).getNextStartedActivity());
        assertEquals(levels.getString(R.string.inetconnection), ShadowToast.getTextOfLatestToast());
    }

    /** Level 7 of the medium page: one page, English words, word answers, no tips, timing 3. */
    @Test
    public void openTileStartsItsTrainerWithTheLevelsSettings() throws Exception {
        freshJournal();
        MemoryDbHelper.unlockAllLevels();
        // unlockAllLevels leaves no level at 1, but 15 levels still carry status 2, the
        // full-version lock.
        assertEquals(0, count("SELECT count(*) FROM levels WHERE locked = 1"));
        assertEquals(15, count("SELECT count(*) FROM levels WHERE locked = 2"));
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        tap(page(levels, 1), 6);
        Intent run = next(levels, MemoryTrainerOnePageActivity.class);
        assertTrue(run.getBooleanExtra("fromLevels", false));
        assertEquals("eng", run.getStringExtra("lang"));
        assertFalse(run.getBooleanExtra("picsAnswers", true));
        assertFalse(run.getBooleanExtra("tipson", true));
        assertEquals(6, run.getIntExtra("level", -1));
        assertEquals(1, run.getIntExtra("difficult", -1));
        assertEquals(3, run.getIntExtra("timingForLevels", -1));

        // Timing 3 indexes Properties.timer. At 300 ms per picture the run ends within the test,
        // and the timer label is expected to end in 3.
        Properties.timer[3] = 300;
        MemoryTrainerOnePageActivity trainer = Robolectric.buildActivity(MemoryTrainerOnePageActivity.class, run).create().get();
        assertEquals(trainer.getString(R.string.timeForRemember) + 3, ((TextView) trainer.findViewById(R.id.timer)).getText().toString());
        Intent verify = runUntilStarted(trainer);
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(6, verify.getIntExtra("level", -1));
        assertEquals(1, verify.getIntExtra("difficult", -1));
        assertEquals(3, verify.getIntExtra("timingForLevels", -1));
        assertTrue(verify.getBooleanExtra("fromLevels", false));
        // Picture answers are off, so the first answer must be one of the translation words.
        assertTrue(Translations.getTranslations(trainer).containsKey(verify.getStringArrayExtra("answers")[0]));
    }
}
