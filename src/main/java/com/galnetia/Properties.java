/*
 * Holds one training session's settings (word language, tips, answer pictures, difficulty and a
 * fixed count of 10), built either from Intent extras or from the default shared preferences.
 * putValues copies them back into an Intent. The extra keys it writes match those the Bundle
 * constructor reads, except fromLevels, which that constructor always sets to true. Difficulty
 * doubles as an index into timer, from which getTimer and getTime derive their values.
 */
package com.galnetia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Locale;

public class Properties {
	private int difficult;
	private int count;
	/**
	 * Indexed by difficulty, so an index outside 0..5 throws ArrayIndexOutOfBoundsException.
	 * DIFF_MEDIUM and DIFF_HARD are both 2, so they share 4000.
	 */
	public static final int[] timer = { 6000, 5000, 4000, 3000, 2000, 1000 };
	private boolean isFromLevels;
	private boolean isTipsOn;
	private String lang;
	private boolean isEngSysLang;
	private boolean isAnswerPics;

	public Properties(Context context, Bundle extras) {


			// True unless the default locale's display language contains the SystemLanguageRus
			// string resource.
			setEngSysLang(!Locale.getDefault().getDisplayLanguage().contains(context.getString(R.string.SystemLanguageRus)));
			setFromLevels(true);
	        setLang(extras.getString("lang"));
	        setTipsOn(extras.getBoolean("tipson"));
	        setCount(10);
	        setDifficult(extras.getInt("difficult"));
	        setAnswerPics(extras.getBoolean("picsAnswers"));
	}

	public Properties(Context context) {

			setEngSysLang(!Locale.getDefault().getDisplayLanguage().contains(context.getString(R.string.SystemLanguageRus)));
			setFromLevels(false);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			setLang(prefs.getString("wordlang", LANG_RUS));
			setTipsOn(prefs.getBoolean("tips", true));
			setCount(10);
			String[] levelValues = context.getResources().getStringArray(
					R.array.levelValues);
			// A missing exerLevel reads as levelValues[0] and gives DIFF_EASY. Any other stored
			// value gives DIFF_HARD, whether it matches levelValues[1] or not.
			if (prefs.getString("exerLevel", levelValues[0]).equalsIgnoreCase(
					levelValues[0])) {
				setDifficult(DIFF_EASY);
			} else if (prefs.getString("exerLevel", levelValues[1])
					.equalsIgnoreCase(levelValues[1])) {
				setDifficult(DIFF_HARD);
			} else {
				setDifficult(DIFF_HARD);
			}
	        setAnswerPics(prefs.getBoolean("picsAnswers",true));
	}
	public Intent putValues(Intent intent) {
		intent.putExtra("fromLevels", isFromLevels());
		intent.putExtra("lang", getLang());
		intent.putExtra("tipson", isTipsOn());
		intent.putExtra("difficult", getDifficult());
		intent.putExtra("picsAnswers", isAnswerPics());
		return intent;
	}
	public int getTimer(int i){
		return timer[i];
	}	
	public int getTimer(){
		return timer[getDifficult()];
	}
	/**
	 * Example: DIFF_EASY picks 5000, times count 10 gives 50000, divided by 1000 gives 50. Integer
	 * division drops any remainder.
	 */
	public int getTime() {

		return (getTimer() * getCount()) / 1000;
	}

	public int getTime(int i) {

		return (timer[i] * getCount()) / 1000;
	}

	public boolean isEngSysLang() {
		return isEngSysLang;
	}

	public void setEngSysLang(boolean isEngSysLang) {
		this.isEngSysLang = isEngSysLang;
	}

	public boolean isFromLevels() {
		return isFromLevels;
	}

	public void setFromLevels(boolean isFromLevels) {
		this.isFromLevels = isFromLevels;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
	public boolean isEngLang() {
		// Needs lang to be non-null, or equalsIgnoreCase is called on null and throws.
		return getLang().equalsIgnoreCase(Properties.LANG_ENG);
	}
	public boolean isTipsOn() {
		return isTipsOn;
	}

	public void setTipsOn(boolean isTipsOn) {
		this.isTipsOn = isTipsOn;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDifficult() {
		return difficult;
	}

	public void setDifficult(int difficult) {
		this.difficult = difficult;
	}

	public boolean isAnswerPics() {
		return isAnswerPics;
	}

	public void setAnswerPics(boolean isAnswerPics) {
		this.isAnswerPics = isAnswerPics;
	}

	public static final String LANG_RUS = "rus";
	public static final String LANG_ENG = "eng";

	public static final int DIFF_BEGINNER = 0;
	public static final int DIFF_EASY = 1;
	public static final int DIFF_HARD = 2;
	public static final int DIFF_MEDIUM = 2;
	public static final int DIFF_VERY_HARD = 4;
	public static final int DIFF_IMPOSIBLE = 5;

}
