package com.galnetia.helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.galnetia.Scores;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Static helpers over the "journal" database. Each method opens and closes its own connection.
 */
public class MedalDbHelper {

	private static final String DB_PATH = Environment.getDataDirectory()
			+ "/data/com.galnetia/databases/";
	private static final String DB_NAME = "journal";

	/**
	 * These values are the id column of the medals table and the positions used by MedalAdapter.
	 */
	private static int MEDAL_BEGINNER = 0;
	private static int MEDAL_EXPERIENCED = 1;
	private static int MEDAL_KNOWIT_ALL = 2;
	private static int MEDAL_CAESAR = 3;
	private static int MEDAL_PIFAGOR = 4;
	private static int MEDAL_CHAMPION = 5;
	private static int MEDAL_NAPOLEON = 6;
	private static int MEDAL_EINSTEIN = 7;
	private static int MEDAL_INTERN = 8;
	private static int MEDAL_ADVANCED = 9;
	private static int MEDAL_EXPERT = 10;
	private static int MEDAL_WORKER = 11;

	/*
	 * Updates medals in Database, according to trainings results. Returns true if
	 * any of the medals has been changed (need notification for user)
	 */
	public static boolean updateMedals(int correctAnswersCnt,
			int questionsCnt, int difficultyLevel, boolean isDigit,
			boolean isEnglish) {

		boolean isChanged = false;
		boolean temp = false;
		Scores score = new Scores();
		long totalScore = 0;
		long lastScore = 0;
		long todayScore = 0;

		totalScore = MemoryDbHelper.getTotalScore();
		lastScore = MedalDbHelper.getLastTrainingScore();
		todayScore = getTodayScore();

		// If user has reached a new level
		if ((score.getLevel(totalScore) - score.getLevel(totalScore - lastScore)) > 0) {

			// 'Beginner' medal
			temp = updateMedalStatus(MEDAL_BEGINNER);

			// isChanged only ever goes from false to true, so a medal already held cannot hide an
			// earlier new one. Every check still runs, so all qualifying medals are stored in one
			// call.
			if (!isChanged)
				isChanged = temp;
		}

		Log.e("MEMORY-DBG", "Yesterday level: " + score.getLevel(totalScore - todayScore));
		Log.e("MEMORY-DBG", "Current level: " + score.getLevel(totalScore));
		
		// If user has reached 3 or more new levels during a day
		if ((score.getLevel(totalScore) - score.getLevel(totalScore - todayScore)) >= 3) {

			// 'Experienced' medal
			temp = updateMedalStatus(MEDAL_EXPERIENCED);

			if (!isChanged)
				isChanged = temp;
		}

		// All questions answered correctly
		if (correctAnswersCnt == questionsCnt) {

			// 'Pithagoras' medal - math
			if (isDigit) {

				temp = updateMedalStatus(MEDAL_PIFAGOR);

				if (!isChanged)
					isChanged = temp;
			}

			// 'Caeser' medal - English
			else if (isEnglish) {

				temp = updateMedalStatus(MEDAL_CAESAR);

				if (!isChanged)
					isChanged = temp;
			}

			// 'Knowit-all' medal (other subjects)
			else {

				temp = updateMedalStatus(MEDAL_KNOWIT_ALL);

				if (!isChanged)
					isChanged = temp;
			}
		}

		// User got more than 15 correct answers at once
		if (correctAnswersCnt > 15) {

			// 'Einstein medal - math'
			if (isDigit) {

				temp = updateMedalStatus(MEDAL_EINSTEIN);

				if (!isChanged)
					isChanged = temp;
			}

			// 'Napoleon' medal - English
			else if (isEnglish) {

				temp = updateMedalStatus(MEDAL_NAPOLEON);

				if (!isChanged)
					isChanged = temp;
			}

			// 'Champion' medal (other subjects)
			else {

				temp = updateMedalStatus(MEDAL_CHAMPION);

				if (!isChanged)
					isChanged = temp;
			}
		}

		// If user has passed more than 10 good trainings of level 1
		if (getGoodTrainingCount(Scores.LEVEL_EASY) > 10) {

			// 'Intern' medal
			temp = updateMedalStatus(MEDAL_INTERN);

			if (!isChanged)
				isChanged = temp;
		}

		// If user has passed more than 10 good trainings of level 2
		if (getGoodTrainingCount(Scores.LEVEL_MEDIUM) > 10) {

			// 'Advanced' medal
			temp = updateMedalStatus(MEDAL_ADVANCED);

			if (!isChanged)
				isChanged = temp;
		}

		// If user has passed more than 10 good trainings of level 3
		if (getGoodTrainingCount(Scores.LEVEL_HARD) > 10) {

			// 'Expert' medal
			temp = updateMedalStatus(MEDAL_EXPERT);

			if (!isChanged)
				isChanged = temp;
		}

		// If user has got more then 1000 points a day
		if (getTodayScore() > 1000) {

			// 'Worker' medal
			temp = updateMedalStatus(MEDAL_WORKER);

			if (!isChanged)
				isChanged = temp;
		}

		return isChanged;
	}

	/*
	 * Changes medal status to 'showing' if necessary. Returns true for successful
	 * operation, false if nothing changed
	 */
	private static boolean updateMedalStatus(int medalId) {

		boolean isChanged = false;
		SQLiteDatabase db;

		db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);

		// A row must exist for every id. With no row, moveToFirst fails and getInt throws.
		String query = "SELECT status FROM medals WHERE id = " + (medalId);

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();

		int status = c.getInt(0);

		if (status == 1) {

			c.close();
			db.close();
		} else {

			ContentValues cv = new ContentValues();
			cv.put("status", 1);
			// Returns true only on the call that first sets status 1, so each medal is reported
			// once.
			db.update("medals", cv, "id = " + medalId, null);

			c.close();
			db.close();
			isChanged = true;
		}

		return isChanged;
	}

	/*
	 * Gets how many trainings of specified difficulty level were passed by user
	 * with more than half of the answers correct
	 */
	private static int getGoodTrainingCount(int diffLevel) {

		SQLiteDatabase db;
		db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);

		// If both columns hold integers, SQLite divides as integers: totalCount 5 gives 2, so 3
		// right answers count as good.
		String query = "SELECT * FROM stats WHERE rightCount > totalCount / 2 AND level = "
				+ diffLevel;

		Cursor c = db.rawQuery(query, null);
		int count = c.getCount();

		c.close();
		db.close();

		return count;
	}

	/*
	 * Gets total amount of points, gained today.
	 */
	private static int getTodayScore() {

		int score = 0;
		String todayDate = "";
		GregorianCalendar clndr = new GregorianCalendar();
		SQLiteDatabase db;

		// Calendar months are zero-based, hence +1. formatDate must produce exactly the text
		// stored in stats.date, because the query compares strings.
		todayDate = clndr.get(Calendar.YEAR) + "-"
				+ (clndr.get(Calendar.MONTH) + 1) + "-"
				+ clndr.get(Calendar.DAY_OF_MONTH);
		todayDate = MemoryDbHelper.formatDate(todayDate);

		db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
		String query = "SELECT SUM(score) FROM stats WHERE date = '"
				+ todayDate + "'";
		Log.e("MEMORY-DBG", "SQL: "+query);
		Cursor c = db.rawQuery(query, null);

		// If no trainings passed today
		if (c.getCount() == 0) {
			c.close();
			db.close();
		} else {
			c.moveToFirst();
			score = c.getInt(0);

			c.close();
			db.close();
			Log.e("MEMORY-DBG", "Score: " + score);
		}

		return score;
	}

	/*
	 * Gets points gained in last training
	 */
	private static long getLastTrainingScore() {

		long score = 0;
		SQLiteDatabase db;

		db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
		// The highest id is taken as the most recent training.
		String query = "SELECT score FROM stats ORDER BY id DESC LIMIT 1";

		Cursor c = db.rawQuery(query, null);

		// If no trainings passed yet
		if (c.getCount() == 0) {

			c.close();
			db.close();
		} else {

			c.moveToFirst();
			score = c.getLong(0);

			c.close();
			db.close();
		}

		return score;
	}

	/*
	 * Returns array of all statuses(which basically are integers) of all medals
	 */
	public static int[] getMedalStatus() {

		// Slot i gets the status of the i-th row returned. More than 12 rows throws
		// ArrayIndexOutOfBoundsException, and missing rows leave 0 (not earned).
		int[] medals = new int[12];
		SQLiteDatabase db;

		db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
		String query = "SELECT status FROM medals";

		Cursor c = db.rawQuery(query, null);
		int i = 0;

		c.moveToFirst();

		while (!c.isAfterLast()) {

			medals[i] = c.getInt(0);
			c.moveToNext();
			++i;
		}

		c.close();
		db.close();

		return medals;
	}
}
