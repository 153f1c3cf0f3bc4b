package com.galnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** What the screen tests share: a journal the app itself creates, and the started screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final File JOURNAL = new File(Environment.getDataDirectory(), "data/com.galnetia/databases/journal");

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

    /** Starts the screen that the activity last started, with the same intent. */
    <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    /** Lets a trainer's timing thread run until the trainer starts another screen. */
    Intent runUntilStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    void putSetting(String key, Object value) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context()).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    static int count(String query) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(JOURNAL.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }
}
