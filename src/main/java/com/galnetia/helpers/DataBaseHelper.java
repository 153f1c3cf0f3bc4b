package com.galnetia.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * Creates a database where MemoryDbHelper and MedalDbHelper open it, with the stats table that
 * they write and read. The levels and medals tables come from MemoryDbHelper.migrateDb.
 */
public class DataBaseHelper {
    private static final String DB_PATH = Environment.getDataDirectory() + "/data/com.galnetia/databases/";
    private final String name;

    public DataBaseHelper(Context context, String name) {
        this.name = name;
    }

    /**
     * Creates the database only when it is not there yet, so a journal already kept is left as it is.
     */
    public void createWithoutRewrite() {
        File file = new File(DB_PATH + name);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE stats (id INTEGER PRIMARY KEY AUTOINCREMENT, rightCount INTEGER, totalCount INTEGER, "
                + "level INTEGER, tips INTEGER, imageAnswers INTEGER, score INTEGER, date TEXT)");
        db.close();
    }
}
