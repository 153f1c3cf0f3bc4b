/*
 * Checks the main screen. The manifest launcher resolves to it, its five start buttons and its
 * menu items open the matching screens, and a first start creates the journal with its levels and
 * medals and sets the word language. Each test begins from a deleted journal so the screen's
 * creation path runs, and the second start in createsJournalOnceAndSetsWordLanguage shows that
 * later starts keep the data.
 */
package com.galnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

public class MainScreenTest extends AppTest {

    /** The README's start command: the manifest's launcher, drawn to target/main-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherStartsMainScreen() throws Exception {
        // Resolving the launch intent proves that the manifest's launcher activity is the main
        // screen.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage("com.galnetia");
        assertEquals(MemoryMainActivity.class.getName(), launch.getComponent().getClassName());
        // The journal is deleted first, so the launch creates it as a first install would.
        JOURNAL.delete();
        MemoryMainActivity main = Robolectric.buildActivity(MemoryMainActivity.class, launch).setup().get();
        // isShown is true only when the view and all its ancestors are visible.
        for (int id : new int[]{R.id.quickStartTrain, R.id.levelsStartTrain, R.id.studyStartTrain, R.id.statsStartTrain, R.id.medalsStartTrain}) {
            assertTrue(main.findViewById(id).isShown());
        }
        View screen = main.getWindow().getDecorView();
        // The width and height come from the layout pass run by setup. Drawing into a real ARGB
        // bitmap needs the NATIVE graphics mode set on this test.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must exist there or
        // opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void createsJournalOnceAndSetsWordLanguage() {
        freshJournal();
        assertEquals(0, count("SELECT count(*) FROM stats"));
        // The expected state is 42 levels with only the first open, and 12 medals all unearned.
        assertEquals(42, count("SELECT count(*) FROM levels"));
        assertEquals(1, count("SELECT count(*) FROM levels WHERE locked = 0"));
        assertEquals(12, count("SELECT count(*) FROM medals WHERE status = 0"));
        // With an English system locale the word language defaults to eng; RulesTest covers the
        // Russian case.
        assertEquals("eng", PreferenceManager.getDefaultSharedPreferences(context()).getString("wordlang", ""));

        // A second start keeps the journal and a word language chosen before.
        com.galnetia.helpers.MemoryDbHelper.trackTraining(5, 10, 1, true, true);
        putSetting("wordlang", "rus");
        Robolectric.buildActivity(MemoryMainActivity.class).setup();
        // The one training written before the restart is still there, so the journal was not
        // rewritten.
        assertEquals(1, count("SELECT count(*) FROM stats"));
        assertEquals(42, count("SELECT count(*) FROM levels"));
        assertEquals("rus", PreferenceManager.getDefaultSharedPreferences(context()).getString("wordlang", ""));
    }

    @Test
    public void buttonsStartTheirScreens() {
        MemoryMainActivity main = freshJournal();
        int[] buttons = {R.id.quickStartTrain, R.id.levelsStartTrain, R.id.studyStartTrain, R.id.statsStartTrain, R.id.medalsStartTrain};
        Class<?>[] screens = {MemoryTrainerActivity.class, LevelsActivity.class, StudyActivity.class, StatsActivity.class, MedalsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent next = next(main, screens[i]);
            // Index 0, the quick start, is only checked for its intent. The other screens are also
            // started, to show they open on a fresh journal.
            if (i > 0) {
                start(screens[i].asSubclass(Activity.class), next);
            }
        }
    }

    @Test
    public void menuItemsStartTheirScreens() {
        MemoryMainActivity main = freshJournal();
        // The options menu is inflated into a MenuBuilder so that each item can be fired through
        // performItemAction.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        int[] items = {R.id.quickstart_menu, R.id.levels_menu, R.id.stats_menu, R.id.study_menu, R.id.medals_menu, R.id.properties_menu};
        Class<?>[] screens = {MemoryTrainerActivity.class, LevelsActivity.class, StatsActivity.class, StudyActivity.class, MedalsActivity.class, PropertiesActivity.class};
        for (int i = 0; i < items.length; i++) {
            // A flags value of 0 runs the item's default action, which reaches the activity's item
            // handler.
            menu.performItemAction(menu.findItem(items[i]), 0);
            next(main, screens[i]);
        }

        menu.performItemAction(menu.findItem(R.id.vote_menu), 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.galnetia", store.getDataString());

        // With no active network the vote item starts nothing and shows the connection toast.
        goOffline();
        menu.performItemAction(menu.findItem(R.id.vote_menu), 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.inetconnection), ShadowToast.getTextOfLatestToast());
    }
}
