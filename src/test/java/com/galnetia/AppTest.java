package com.galnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

/** What the screen tests share: a journal the app itself creates, and the started screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final File JOURNAL = new File(Environment.getDataDirectory(), "data/com.galnetia/databases/journal");

    private final int[] timer = Properties.timer.clone();

    /** A picture every 100 ms, a one-page run of one second, so that a run ends within the test. */
    @Before
    public void fastTimer() {
        Arrays.fill(Properties.timer, 100);
    }

    @After
    public void restoreTimer() {
        System.arraycopy(timer, 0, Properties.timer, 0, timer.length);
    }

    Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Deletes the journal and opens the main screen, which creates it anew. */
    MemoryMainActivity freshJournal() {
        JOURNAL.delete();
        return Robolectric.buildActivity(MemoryMainActivity.class).setup().get();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(context(), type)).setup().get();
    }

    /** The intent of the screen that the activity last started, which must be the expected one. */
    static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Lets a trainer's timing thread run until the condition holds. */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("the run did not get there");
    }

    /** Lets a trainer's timing thread run until the trainer starts another screen. */
    static Intent runUntilStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Presses a button of the dialog shown last. */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    void putSetting(String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context()).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    /** The padded date of the given day, as the journal stores it. */
    static String day(int daysAgo) {
        GregorianCalendar day = new GregorianCalendar();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return String.format("%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    /** The first number that the query gives on the journal. */
    static int count(String query, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(JOURNAL.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery(query, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }
}
