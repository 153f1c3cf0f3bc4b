/*
 * Drives the trainers from the quick start and from the Study and Stats screens. It checks which
 * trainer opens, the launch counter kept in shared preferences, the offer of the full version at
 * multiples of 13, what each trainer shows and hands to verification, and how the trainers' timing
 * threads behave on pause, resume and destroy. counter() and quickStarts() read the "count" long
 * that each start click raises; tests preset it to force the offer. Tests lower Properties.timer
 * entries before a trainer starts so that runs finish while the test polls for them.
 */
package com.galnetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrainingTest extends AppTest {
    /**
     * Mode 0 opens the main activity's preferences file privately.
     */
    private SharedPreferences counter() {
        return context().getSharedPreferences(MemoryMainActivity.PREFS_NAME, 0);
    }

    private long quickStarts() {
        // Answers 0 while the key has never been written.
        return counter().getLong("count", 0);
    }

    @Test
    public void quickStartPicksTheTrainerOfRemtypeAndCounts() {
        MemoryMainActivity main = freshJournal();
        main.findViewById(R.id.quickStartTrain).performClick();
        // The extra must be present and false; the default of true fails if it is absent.
        assertFalse(next(main, MemoryTrainerActivity.class).getBooleanExtra("fromLevels", true));
        assertEquals(1, quickStarts());

        // The main screen is not rebuilt, so the click reads the new remtype at click time.
        putSetting("remtype", "onePage");
        main.findViewById(R.id.quickStartTrain).performClick();
        assertFalse(next(main, MemoryTrainerOnePageActivity.class).getBooleanExtra("fromLevels", true));
        assertEquals(2, quickStarts());
    }

    /** Main screen, Study and Stats: the start that finds 13, 26, ... asks for the full version first. */
    @Test
    public void everyThirteenthStartOffersTheFullVersion() {
        MemoryMainActivity main = freshJournal();
        List<String> texts = Arrays.asList(main.getResources().getStringArray(R.array.dialog_text));
        Activity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        Activity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
        // Buttons and screens are paired by index, so the intents are looked up on the screen that
        // owns the button.
        View[] starts = {main.findViewById(R.id.quickStartTrain), study.findViewById(R.id.startTrain), stats.findViewById(R.id.startTrain)};
        Activity[] screens = {main, study, stats};
        for (int i = 0; i < starts.length; i++) {
            // Presetting 13 makes this click find a multiple of 13, so a dialog appears instead of
            // a trainer.
            counter().edit().putLong("count", 13).commit();
            starts[i].performClick();
            assertNull(shadowOf(screens[i]).getNextStartedActivity());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(texts.contains(shadowOf(dialog).getMessage().toString()));
            click(DialogInterface.BUTTON_POSITIVE);
            // The positive button opens the store page for the full app.
            assertEquals("market://details?id=com.memorytrainer", shadowOf(screens[i]).getNextStartedActivity().getDataString());
            starts[i].performClick();
            // Worked count: the preset is 13, the click that raised the dialog makes 14, and this
            // click makes 15 and starts the trainer, so a click that shows the offer is still
            // counted.
            assertEquals(15, quickStarts());
            next(screens[i], MemoryTrainerActivity.class);

            counter().edit().putLong("count", 26).commit();
            starts[i].performClick();
            // At 26 the offer appears again; declining it lets the trainer start.
            click(DialogInterface.BUTTON_NEGATIVE);
            next(screens[i], MemoryTrainerActivity.class);
        }

        // While offline, the positive button shows only the connection toast; after the negative
        // click nothing is expected to start from the main screen.
        goOffline();
        counter().edit().putLong("count", 39).commit();
        starts[0].performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.inetconnection), ShadowToast.getTextOfLatestToast());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pictureAtATimeShowsTenWordsWithTipsThenAsksForThem() throws Exception {
        MemoryMainActivity main = freshJournal();
        // With picture answers off, the run must hand off to the typed-answer VerifyActivity.
        putSetting("wordlang", "rus");
        putSetting("picsAnswers", false);
        main.findViewById(R.id.quickStartTrain).performClick();
        MemoryTrainerActivity trainer = start(MemoryTrainerActivity.class, next(main, MemoryTrainerActivity.class));
        String[] tips = trainer.getResources().getStringArray(R.array.rhymeTipsText);
        TextView word = trainer.findViewById(R.id.memText);
        // Polls until the first word is shown.
        runUntil(() -> word.getText().length() > 0);
        assertEquals(View.VISIBLE, trainer.findViewById(R.id.tipsBlock).getVisibility());
        // The tip shown is rhymeTipsText[j - 1], so j counts the words shown so far, starting at
        // 1.
        assertEquals(tips[trainer.j - 1], ((TextView) trainer.findViewById(R.id.tipsText)).getText().toString());
        assertTrue(Translations.getTranslations(trainer).containsValue(word.getText().toString()));

        Intent verify = runUntilStarted(trainer);
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        String[] answers = verify.getStringArrayExtra("answers");
        // The ten answers are all different.
        assertEquals(10, new HashSet<>(Arrays.asList(answers)).size());
        assertTrue(Translations.getTranslations(trainer).values().containsAll(Arrays.asList(answers)));
        // After the run the screen still shows the tenth word and tip, which equal answers[9] and
        // tips[9].
        assertEquals(answers[9], word.getText().toString());
        assertEquals(tips[9], ((TextView) trainer.findViewById(R.id.tipsText)).getText().toString());
        assertEquals("rus", verify.getStringExtra("lang"));
        assertFalse(verify.getBooleanExtra("fromLevels", true));
    }

    @Test
    public void onePageShowsTenNumberedBlocksAndCountsDown() throws Exception {
        MemoryMainActivity main = freshJournal();
        putSetting("remtype", "onePage");
        putSetting("tips", false);
        // With timer[1] set to 200 the countdown starts at 2 and is polled down to 1; index 1 is
        // the difficulty the hand-off later reports as DIFF_EASY.
        Properties.timer[1] = 200;
        main.findViewById(R.id.quickStartTrain).performClick();
        MemoryTrainerOnePageActivity trainer = Robolectric.buildActivity(MemoryTrainerOnePageActivity.class,
                next(main, MemoryTrainerOnePageActivity.class)).create().get();
        TextView timerText = trainer.findViewById(R.id.timer);
        assertEquals(trainer.getString(R.string.timeForRemember) + 2, timerText.getText().toString());
        LinearLayout blocks = trainer.findViewById(R.id.trainerContainer);
        assertEquals(10, blocks.getChildCount());
        String[] words = new String[10];
        for (int i = 0; i < 10; i++) {
            LinearLayout block = (LinearLayout) blocks.getChildAt(i);
            // Each block reads "n." for 1 to 10, then a picture with a drawable, then its word.
            assertEquals((i + 1) + ".", ((TextView) block.getChildAt(0)).getText().toString());
            assertTrue(((ImageView) block.getChildAt(1)).getDrawable() != null);
            words[i] = ((TextView) block.getChildAt(2)).getText().toString();
        }
        runUntil(() -> timerText.getText().toString().equals(trainer.getString(R.string.timeForRemember) + 1));

        Intent verify = runUntilStarted(trainer);
        // Picture answers are on by default, so the one-page run hands off to
        // VerifyWithPicsActivity.
        assertEquals(VerifyWithPicsActivity.class.getName(), verify.getComponent().getClassName());
        int[] ids = verify.getIntArrayExtra("trainedIds");
        String[] names = new String[10];
        for (int i = 0; i < 10; i++) {
            names[i] = trainer.getResources().getResourceEntryName(ids[i]);
        }
        // trainedIds are resource ids whose entry names equal the shown words, in block order.
        assertArrayEquals(words, names);
        assertFalse(verify.getBooleanExtra("tipson", true));
        assertEquals(Properties.DIFF_EASY, verify.getIntExtra("difficult", -1));
    }

    /** The trainers' timing threads that are running now. */
    private static Set<Thread> timingThreads() {
        // Snapshots every live thread, then keeps only those whose class is nested in one of the
        // two trainer classes.
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        threads.removeIf(t -> t.getClass().getEnclosingClass() != MemoryTrainerActivity.class
                && t.getClass().getEnclosingClass() != MemoryTrainerOnePageActivity.class);
        return threads;
    }

    @Test
    public void pausedRunsWaitAndLeftRunsEnd() throws Exception {
        freshJournal();
        // Both trainers below read timer[1] when created.
        Properties.timer[1] = 300;
        // One intent serves both trainers; fromLevels false marks a quick-start run.
        Intent quickStart = new Intent().putExtra("fromLevels", false);
        ActivityController<MemoryTrainerActivity> pictures = Robolectric.buildActivity(MemoryTrainerActivity.class, quickStart).setup();
        ActivityController<MemoryTrainerOnePageActivity> page = Robolectric.buildActivity(MemoryTrainerOnePageActivity.class, quickStart).setup();
        // Waits until both runs are part-way: at least one picture shown and the page countdown
        // below 3.
        runUntil(() -> pictures.get().j > 0 && page.get().time < 3);
        pictures.pause();
        page.pause();
        int shown = pictures.get().j;
        int time = page.get().time;
        // Thirty 50 ms sleeps with the main looper drained each time give about 1.5 s of real time
        // in which, while paused, neither counter may move and nothing may start.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(shown, pictures.get().j);
        assertEquals(time, page.get().time);
        assertNull(shadowOf(pictures.get()).getNextStartedActivity());
        assertNull(shadowOf(page.get()).getNextStartedActivity());

        pictures.resume();
        page.resume();
        // After resume both runs go on to start their verification.
        runUntilStarted(pictures.get());
        runUntilStarted(page.get());

        // A run that is left for good ends its timing thread and starts no verification.
        Set<Thread> earlier = timingThreads();
        ActivityController<MemoryTrainerActivity> leftPictures = Robolectric.buildActivity(MemoryTrainerActivity.class, quickStart).setup();
        ActivityController<MemoryTrainerOnePageActivity> leftPage = Robolectric.buildActivity(MemoryTrainerOnePageActivity.class, quickStart).setup();
        Set<Thread> left = timingThreads();
        left.removeAll(earlier);
        // The set difference holds only the threads of these two new runs, one for each trainer.
        assertEquals(2, left.size());
        leftPictures.pause().stop().destroy();
        leftPage.pause().stop().destroy();
        // Polls until both threads have ended after their activities are destroyed.
        runUntil(() -> left.stream().noneMatch(Thread::isAlive));
        assertNull(shadowOf(leftPictures.get()).getNextStartedActivity());
        assertNull(shadowOf(leftPage.get()).getNextStartedActivity());
    }
}
