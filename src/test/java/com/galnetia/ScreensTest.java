/*
 * Checks the study, stats and medals screens. Study pages must switch the indicator title and
 * start a trainer. The stats test writes dated rows straight into the stats table with
 * addTraining, then reads what the two ArcProgress gauges draw through a Canvas subclass that
 * records sweeps and texts, and checks the per-day list. The medals test marks two medals earned
 * in the table and checks the picture and name of three cells.
 */
package com.galnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ScreensTest extends AppTest {

    @Test
    public void studyPagesFollowTheIndicatorAndStartTraining() {
        freshJournal();
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        ViewPager pager = study.findViewById(R.id.pager);
        TextView indicator = study.findViewById(R.id.indicator);
        int[] titles = {R.string.mnemo1, R.string.mnemo2, R.string.mnemo3};
        for (int i = 0; i < titles.length; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(study.getString(titles[i]), indicator.getText().toString());
            // Each page is found by its title tag, and its own start button must open the trainer.
            pager.findViewWithTag(study.getString(titles[i])).findViewById(R.id.startTrain).performClick();
            next(study, MemoryTrainerActivity.class);
        }
    }

    /** Writes a training of the given day, as trackTraining does for today. */
    private static void addTraining(int daysAgo, int right, int score) {
        ContentValues row = new ContentValues();
        row.put("rightCount", right);
        row.put("totalCount", 10);
        row.put("level", 1);
        row.put("score", score);
        // The date uses the journal's padded format, so these rows group by day with the rows the
        // app writes.
        row.put("date", day(daysAgo));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(JOURNAL.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.insert("stats", null, row);
        db.close();
    }

    /** Keeps what an arc draws. */
    private static class Drawn extends Canvas {
        final List<Float> sweeps = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        /**
         * Only the sweep is recorded and nothing is drawn, so onDraw runs without a bitmap.
         */
        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            sweeps.add(sweepAngle);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    /**
     * onDraw is protected, but this test is in the same package, so it can call it on the gauge
     * found by id.
     */
    private static Drawn draw(StatsActivity stats, int arc) {
        Drawn canvas = new Drawn();
        ((ArcProgress) stats.findViewById(arc)).onDraw(canvas);
        return canvas;
    }

    @Test
    public void statsShowTheDayTheLevelAndOneLinePerDay() {
        freshJournal();
        addTraining(3, 4, 100);
        addTraining(1, 9, 500);
        addTraining(0, 5, 40);
        addTraining(0, 7, 30);
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();

        Drawn daily = draw(stats, R.id.dailyProgress);
        // Index 1 is the green arc; index 0 is the full grey ring. Today's points are 40 + 30 =
        // 70, and the gauge is expected at 70%.
        assertEquals(270f * 70 / 100, daily.sweeps.get(1), 0.01);
        assertEquals("70%", daily.texts.get(0));
        assertEquals(stats.getString(R.string.today), daily.texts.get(1));
        // 670 points: level 5 runs from 500 to 750.
        Drawn total = draw(stats, R.id.totalProgress);
        // (670 - 500) / (750 - 500) = 0.68, shown as 68%.
        assertEquals("68%", total.texts.get(0));
        assertEquals(stats.getString(R.string.lvl) + 5, total.texts.get(1));

        ListAdapter days = ((ListView) stats.findViewById(R.id.statsContainer)).getAdapter();
        // One line per day with trainings, newest first: today, yesterday, then three days ago.
        assertEquals(3, days.getCount());
        // Today's line sums 5 + 7 = 12 words and 40 + 30 = 70 points.
        assertEquals(stats.getString(R.string.today) + "\n" + stats.getString(R.string.wordsRemembered) + "12\n"
                + stats.getString(R.string.pointsCollected) + "70", days.getItem(0).toString());
        assertTrue(days.getItem(1).toString().startsWith(stats.getString(R.string.yesterday) + "\n"));
        // Older days show a date, and only its first eight characters, year and month, are
        // compared.
        assertTrue(days.getItem(2).toString().startsWith(day(3).substring(0, 8)));

        stats.findViewById(R.id.startTrain).performClick();
        next(stats, MemoryTrainerActivity.class);
        addTraining(0, 10, 50);
        // A third training brings today to 120 points, yet the gauge shows 100%. A new screen is
        // built so that it picks up the added row.
        assertEquals("100%", draw(Robolectric.buildActivity(StatsActivity.class).setup().get(), R.id.dailyProgress).texts.get(0));
        // Past the last threshold (242550 points) the last level shows full.
        addTraining(5, 10, 242550);
        Drawn top = draw(Robolectric.buildActivity(StatsActivity.class).setup().get(), R.id.totalProgress);
        assertEquals("100%", top.texts.get(0));
        assertEquals(stats.getString(R.string.lvl) + 98, top.texts.get(1));
    }

    @Test
    public void medalsShowWhatIsEarned() {
        freshJournal();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(JOURNAL.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE medals SET status = 1 WHERE id IN (?, ?)", new Object[]{0, 5});
        db.close();
        MedalsActivity medals = Robolectric.buildActivity(MedalsActivity.class).setup().get();
        GridView grid = medals.findViewById(R.id.medalsGrid);
        assertEquals(12, grid.getAdapter().getCount());
        int[] pictures = {R.mipmap.sys_newbie, R.mipmap.sys_inactive, R.mipmap.sys_unavailable};
        String[] names = {medals.getResources().getStringArray(R.array.medals)[0], "", ""};
        // Cell 0 is earned and shows its picture and name. Cell 1 is unearned and shows the
        // inactive picture with no name. Cell 5 is earned in the table, yet the test expects the
        // unavailable picture and no name.
        int[] positions = {0, 1, 5};
        for (int i = 0; i < positions.length; i++) {
            View medal = grid.getAdapter().getView(positions[i], null, grid);
            assertEquals(pictures[i], shadowOf(medal.findViewById(R.id.medal_grid_item_container).getBackground()).getCreatedFromResId());
            assertEquals(names[i], ((TextView) medal.findViewById(R.id.medal_grid_item_label)).getText().toString());
        }
    }
}
