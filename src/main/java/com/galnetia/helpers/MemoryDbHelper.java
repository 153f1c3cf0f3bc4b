/*
 * Static helpers over one SQLite database file at a fixed path; each method opens its own
 * connection, runs its queries and closes it, so no connection is shared between calls. Training
 * results go into a stats table under a zero-padded day string, which getTodayScore, getStats and
 * getTotalScore aggregate, and getFormatedStats turns getStats rows into styled text. A levels
 * table holds progress and lock flags per difficulty and level: updateLevelStatus reads it through
 * getLevel and may unlock the level chosen by nextLevel. migrateDb creates the levels and medals
 * tables when absent and rewrites older dates, recording finished steps in shared preferences.
 */
package com.galnetia.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;

import com.galnetia.R;
import com.galnetia.Scores;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MemoryDbHelper {
    /**
     * The file is opened by path with OPEN_READWRITE and no create flag, so it must already exist
     * or openDatabase throws.
     */
    private final static String DB_PATH = Environment.getDataDirectory() + "/data/com.galnetia/databases/";
    private final static String DB_NAME = "journal";

    /**
     * Inserts one stats row for the current local day. The booleans are stored as 1 or 0, and the
     * score comes from Scores.getScore using the same inputs.
     */
    public static void trackTraining(int rightCount, int totalCount, int level, boolean tips, boolean imageAnswers) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        GregorianCalendar clndr = new GregorianCalendar();
        // Calendar.MONTH is zero-based, hence the +1. On March 5th the raw string is year-3-5, and
        // formatDate turns it into year-03-05.
        String date = clndr.get(Calendar.YEAR) + "-" + (clndr.get(Calendar.MONTH) + 1) + "-" + clndr.get(Calendar.DAY_OF_MONTH);
        long score = Scores.getScore(rightCount, totalCount, level, tips, imageAnswers);
        ContentValues newValues = new ContentValues();
        newValues.put("rightCount", rightCount);
        newValues.put("totalCount", totalCount);
        newValues.put("level", level);
        newValues.put("tips", tips ? 1 : 0);
        newValues.put("imageAnswers", imageAnswers ? 1 : 0);
        newValues.put("date", formatDate(date));
        newValues.put("score", score);
        db.insert("stats", null, newValues);
        db.close();
    }

    /**
     * Expects three hyphen-separated numeric parts and pads month and day below 10 with a leading
     * zero; the year is kept as given. Because each part is parsed again, an already padded "03"
     * still yields "03", so re-running it on mixed rows is harmless. Padding lets string equality
     * and ORDER BY date match calendar order. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public static String formatDate(String date) {
        String[] dt = date.split("-");
        return (dt[0] + "-" + (Integer.valueOf(dt[1]) < 10 ? ("0" + Integer.valueOf(dt[1])) : dt[1]) + "-" + (Integer.valueOf(dt[2]) < 10 ? ("0" + Integer.valueOf(dt[2])) : dt[2]));
    }

    /**
     * Sums the scores of today's rows. With GROUP BY, a day that has no rows yields no result row,
     * so score stays 0.
     */
    public static int getTodayScore() {
        GregorianCalendar clndr = new GregorianCalendar();
        String date = clndr.get(Calendar.YEAR) + "-" + (clndr.get(Calendar.MONTH) + 1) + "-" + clndr.get(Calendar.DAY_OF_MONTH);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String query = "SELECT sum(score) FROM stats WHERE date = '" + formatDate(date) + "' GROUP BY date";
        Cursor result = db.rawQuery(query, null);
        int score = 0;
        if (result.moveToNext()) {
            score = result.getInt(0);
        }
        result.close();
        db.close();
        return score;
    }

    /**
     * Returns one "day;rights;score;total" string per day, newest first. For example, two rows on
     * one day with rightCount 7 and 9 give 16 as rights.
     */
    public static String[] getStats() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String query = "SELECT date, sum(rightCount), sum(score), sum(totalCount) FROM stats GROUP BY date ORDER BY date DESC";
        Cursor result = db.rawQuery(query, null);
        String[] res = new String[result.getCount()];
        int i = 0;
        // On an empty result, moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty array is returned.
        result.moveToFirst();
        while (!result.isAfterLast()) {
            String day = result.getString(0);
            int rights = result.getInt(1);
            int score = result.getInt(2);
            int total = result.getInt(3);
            res[i] = (day + ";" + rights + ";" + score + ";" + total);
            result.moveToNext();
            i++;
        }
        result.close();
        db.close();
        return res;
    }

    /**
     * Stores right only when it is at least the stored value, so the row keeps the best result. It
     * may then unlock the next level with its right reset to 0.
     */
    public static void updateLevelStatus(int difficult, int level, int right) {
        int[] currentLevel = getLevel(difficult, level);
        if (right >= currentLevel[0]) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            ContentValues newValues = new ContentValues();
            newValues.put("right", right);
            db.update("levels", newValues, "level = " + level + " AND difficult = " + difficult, null);
            int[] nextLevel = nextLevel(difficult, level);
            // Because && short-circuits, isLevelLocked, which opens another connection, runs only
            // when the grade meets the threshold. Past the last level, nextLevel gives {-1,-1};
            // getLevel finds no row and returns {0,0}, so the level does not count as locked and
            // nothing is updated.
            if (isLevelNeedToUnlock(difficult, right) && isLevelLocked(nextLevel) && nextLevel(difficult, level)[1] > -1) {
                // newValues is reused, so "right" is overwritten with 0 and "locked" is added for
                // the second update.
                newValues.put("right", 0);
                newValues.put("locked", 0);
                db.update("levels", newValues, "level=" + nextLevel(difficult, level)[1] + " AND difficult=" + nextLevel(difficult, level)[0], null);
            }
            db.close();
        }
    }

    /**
     * Thresholds are on the grade from getPassedOrFailed. Difficulty 1 needs grade 4 or more (8+
     * right), difficulty 2 needs grade 5 (exactly 10 right), and any other difficulty needs grade
     * 3 or more (6+ right).
     */
    private static boolean isLevelNeedToUnlock(int difficult, int right) {
        boolean toUnlock;
        switch (difficult) {
            case 1:
                toUnlock = getPassedOrFailed(right) > 3;
                break;
            case 2:
                toUnlock = getPassedOrFailed(right) > 4;
                break;
            default:
                toUnlock = getPassedOrFailed(right) > 2;
        }
        return toUnlock;
    }

    /**
     * Only flag value 1 counts as locked. Rows seeded with 2 are not, so this path never unlocks
     * them.
     */
    private static boolean isLevelLocked(int[] level) {
        return getLevel(level[0], level[1])[1] == 1;
    }

    /**
     * Returns {difficulty, level}. Difficulty 0 moves on to (1,1) after level 12, difficulty 1
     * moves on to (2,1) after level 9, and difficulty 2 ends after level 6 with {-1,-1}. For
     * example, (0,12) gives (1,1) and (2,6) gives (-1,-1).
     */
    private static int[] nextLevel(int difficult, int level) {
        if (difficult <= 2) {
            if (difficult == 0) {
                return level < 12 ? new int[]{difficult, level + 1} : new int[]{difficult + 1, 1};
            } else if (difficult == 1) {
                return level < 9 ? new int[]{difficult, level + 1} : new int[]{difficult + 1, 1};
            } else {
                return level < 6 ? new int[]{difficult, level + 1} : new int[]{-1, -1};
            }
        } else {
            return new int[]{-1, -1};
        }
    }

    /**
     * Returns {right, locked}. If no row matches, both stay 0; if several rows match, the last one
     * read wins.
     */
    public static int[] getLevel(int difficult, int level) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String query = "SELECT right, locked FROM levels WHERE difficult = " + difficult + " AND level = " + level;
        Cursor result = db.rawQuery(query, null);
        int[] res = new int[2];
        result.moveToFirst();
        while (!result.isAfterLast()) {
            res[0] = result.getInt(0);
            res[1] = result.getInt(1);
            result.moveToNext();
        }
        result.close();
        db.close();
        return res;
    }

    /**
     * Returns "level;status" strings in whatever order SQLite yields them, since the query has no
     * ORDER BY.
     */
    public static String[] getLevels(int difficult) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String query = "SELECT level, right, locked FROM levels WHERE difficult = " + difficult;
        Cursor result = db.rawQuery(query, null);
        String[] res = new String[result.getCount()];
        int i = 0;
        result.moveToFirst();
        while (!result.isAfterLast()) {
            res[i] = (result.getString(0) + ";" + getLevelStatus(result.getInt(2), result.getInt(1)));
            result.moveToNext();
            i++;
        }
        result.close();
        db.close();
        return res;
    }

    /**
     * Locked flag 1 maps to status 0 and flag 2 maps to status 1; otherwise the grade is 2 to 5,
     * so the codes never collide.
     */
    private static int getLevelStatus(int locked, int right) {
        int status;
        if (locked == 1) {
            status = 0;
        } else if (locked == 2) {
            status = 1;
        } else {
            status = getPassedOrFailed(right);
        }
        return status;
    }

    /**
     * 10 right gives 5, 8 or 9 gives 4, 6 or 7 gives 3, and anything else, including 0 for an
     * untouched level, gives 2.
     */
    private static int getPassedOrFailed(int right) {
        return right == 10 ? 5 : (right == 8 || right == 9 ? 4 : (right == 6 || right == 7 ? 3 : 2));
    }

    /**
     * An aggregate without GROUP BY always yields exactly one row, so getCount is 1 even for an
     * empty table and the else branch runs.
     */
    public static long getTotalScore() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String query = "SELECT sum(score) FROM stats";
        Cursor result = db.rawQuery(query, null);
        long total;
        if (result.getCount() == 0) {
            total = 0;
            result.close();
            db.close();
        } else {
            result.moveToFirst();
            total = result.getLong(0);
            result.close();
            db.close();
        }
        return total;
    }

    /**
     * Each getStats entry is split on ";", and its day, rights and score fields are used. The
     * total at index 3 is not shown. The markup is turned into styled text by Html.fromHtml.
     */
    public static Spanned[] getFormatedStats(Context context) {
        String[] stats = getStats();
        int count = stats.length;
        Spanned[] res = new Spanned[count];
        String strTmp;
        for (int i = 0; i < count; i++) {
            String[] tmp = stats[i].split(";");
            strTmp = "<font color='#7EA200'><b>" + dayToString(tmp[0], context) + "</b></font><br>" +
                    "<font color='#4D5355'>" + context.getString(R.string.wordsRemembered) + "<b>" + tmp[1] + "</b><br>" +
                    context.getString(R.string.pointsCollected) + "<b>" + tmp[2] + "</b></font>";
            res[i] = Html.fromHtml(strTmp);
        }
        return res;
    }

    /**
     * Replaces today's or yesterday's padded date with a localized word; any other date is
     * returned unchanged. Calendar.add rolls back across month and year, so on the 1st, yesterday
     * is the last day of the previous month.
     */
    private static String dayToString(String date, Context context) {
        GregorianCalendar clndr = new GregorianCalendar();
        String today = formatDate(clndr.get(Calendar.YEAR) + "-" + (clndr.get(Calendar.MONTH) + 1) + "-" + clndr.get(Calendar.DAY_OF_MONTH));
        if (date.equalsIgnoreCase(today)) {
            date = context.getString(R.string.today);
        } else {
            clndr.add(Calendar.DAY_OF_MONTH, -1);
            String yesterday = formatDate(clndr.get(Calendar.YEAR) + "-" + (clndr.get(Calendar.MONTH) + 1) + "-" + clndr.get(Calendar.DAY_OF_MONTH));
            if (date.equalsIgnoreCase(yesterday)) {
                date = context.getString(R.string.yesterday);
            }
        }
        return date;
    }

    /**
     * Clears only flag 1, so rows flagged 2 stay as they are.
     */
    public static void unlockAllLevels() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues newValues = new ContentValues();
        newValues.put("locked", 0);
        db.update("levels", newValues, "locked = 1", null);
        db.close();
    }

    /**
     * Steps run in ascending order, and each stores its version right after finishing. A fresh
     * install at 0 runs all three, and an interrupted run resumes at the next unfinished step.
     */
    public static void migrateDb(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int mVer = prefs.getInt("migrationVer", 0);

        if (mVer < 1) {
            migrateDates();
            SharedPreferences.Editor prefsEdit = prefs.edit();
            prefsEdit.putInt("migrationVer", 1);
            prefsEdit.commit();
        }

        if (mVer < 2) {
            createLevels();
            SharedPreferences.Editor prefsEdit = prefs.edit();
            prefsEdit.putInt("migrationVer", 2);
            prefsEdit.commit();
        }

        if (mVer < 3) {
            createMedals();
            SharedPreferences.Editor prefsEdit = prefs.edit();
            prefsEdit.putInt("migrationVer", 3);
            prefsEdit.commit();
        }
    }
    /* MIGRATION 0 -> 1 */

    private static void migrateDates() {
        // Pads every stored date. updateDate opens a separate connection for each row while this
        // cursor is still open.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String query = "SELECT id, date FROM stats";
        Cursor result = db.rawQuery(query, null);
        result.moveToFirst();
        while (!result.isAfterLast()) {
            updateDate(result.getInt(0), result.getString(1));
            result.moveToNext();
        }
        result.close();
        db.close();
    }

    private static void updateDate(int id, String date) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues newValues = new ContentValues();
        newValues.put("date", formatDate(date));
        db.update("stats", newValues, "id = " + id, null);
        db.close();
    }

     /* MIGRATION 1 -> 2 */

    private static void createLevels() {
        // Creates the table if it is missing and seeds it only when empty, so running it again
        // adds nothing.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("CREATE TABLE IF NOT EXISTS 'levels' ('difficult' INTEGER, 'level' INTEGER, 'right' INTEGER, 'locked' INTEGER)");
        String query = "SELECT * FROM levels";
        Cursor result = db.rawQuery(query, null);
        if (result.getCount() > 0) {
            result.close();
            db.close();
        } else {
            result.close();
            // Seeds 14 levels per difficulty. Only (0,1) starts unlocked; levels 13–14 of
            // difficulty 0, 10–14 of difficulty 1 and 7–14 of difficulty 2 get flag 2; the rest
            // get flag 1. String.split drops the trailing empty piece after the final semicolon.
            String[] queries = "INSERT INTO 'levels' VALUES ('0','1','0','0');INSERT INTO 'levels' VALUES ('0','2','0','1');INSERT INTO 'levels' VALUES ('0','3','0','1');INSERT INTO 'levels' VALUES ('0','4','0','1');INSERT INTO 'levels' VALUES ('0','5','0','1');INSERT INTO 'levels' VALUES ('0','6','0','1');INSERT INTO 'levels' VALUES ('0','7','0','1');INSERT INTO 'levels' VALUES ('0','8','0','1');INSERT INTO 'levels' VALUES ('0','9','0','1');INSERT INTO 'levels' VALUES ('0','10','0','1');INSERT INTO 'levels' VALUES ('0','11','0','1');INSERT INTO 'levels' VALUES ('0','12','0','1');INSERT INTO 'levels' VALUES ('0','13','0','2');INSERT INTO 'levels' VALUES ('0','14','0','2');INSERT INTO 'levels' VALUES ('1','1','0','1');INSERT INTO 'levels' VALUES ('1','2','0','1');INSERT INTO 'levels' VALUES ('1','3','0','1');INSERT INTO 'levels' VALUES ('1','4','0','1');INSERT INTO 'levels' VALUES ('1','5','0','1');INSERT INTO 'levels' VALUES ('1','6','0','1');INSERT INTO 'levels' VALUES ('1','7','0','1');INSERT INTO 'levels' VALUES ('1','8','0','1');INSERT INTO 'levels' VALUES ('1','9','0','1');INSERT INTO 'levels' VALUES ('1','10','0','2');INSERT INTO 'levels' VALUES ('1','11','0','2');INSERT INTO 'levels' VALUES ('1','12','0','2');INSERT INTO 'levels' VALUES ('1','13','0','2');INSERT INTO 'levels' VALUES ('1','14','0','2');INSERT INTO 'levels' VALUES ('2','1','0','1');INSERT INTO 'levels' VALUES ('2','2','0','1');INSERT INTO 'levels' VALUES ('2','3','0','1');INSERT INTO 'levels' VALUES ('2','4','0','1');INSERT INTO 'levels' VALUES ('2','5','0','1');INSERT INTO 'levels' VALUES ('2','6','0','1');INSERT INTO 'levels' VALUES ('2','7','0','2');INSERT INTO 'levels' VALUES ('2','8','0','2');INSERT INTO 'levels' VALUES ('2','9','0','2');INSERT INTO 'levels' VALUES ('2','10','0','2');INSERT INTO 'levels' VALUES ('2','11','0','2');INSERT INTO 'levels' VALUES ('2','12','0','2');INSERT INTO 'levels' VALUES ('2','13','0','2');INSERT INTO 'levels' VALUES ('2','14','0','2');".split(";");
            for (String quer : queries) {
                db.execSQL(quer);
            }
            db.close();
        }
    }

    /**
     * Follows the same create-then-seed-if-empty pattern, adding twelve medal rows with ids 0 to
     * 11 and status 0.
     */
    private static void createMedals() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("CREATE TABLE IF NOT EXISTS 'medals' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'status' INTEGER)");
        String query = "SELECT * FROM medals";
        Cursor result = db.rawQuery(query, null);
        if (result.getCount() > 0) {
            result.close();
            db.close();
        } else {
            result.close();
            String[] queries = "INSERT INTO 'medals' VALUES ('0','0');INSERT INTO 'medals' VALUES ('1','0');INSERT INTO 'medals' VALUES ('2','0');INSERT INTO 'medals' VALUES ('3','0');INSERT INTO 'medals' VALUES ('4','0');INSERT INTO 'medals' VALUES ('5','0');INSERT INTO 'medals' VALUES ('6','0');INSERT INTO 'medals' VALUES ('7','0');INSERT INTO 'medals' VALUES ('8','0');INSERT INTO 'medals' VALUES ('9','0');INSERT INTO 'medals' VALUES ('10','0');INSERT INTO 'medals' VALUES ('11','0')".split(";");
            for (String quer : queries) {
                db.execSQL(quer);
            }
            db.close();
        }
    }
}
