/*
 * Helpers for the memory-training screens. They collect picture ids from R.mipmap by reflection,
 * pick random subsets of them, turn ids into words (the resource entry name or its translation),
 * and read settings, network state and the fromLevels extra. getAllResourceIDs is the shared
 * source of ids for getRandomWords and getShowedIds. Both draw from that pool without repeats by
 * swapping used slots out of range. getShowedIds also shuffles the training ids together with ten
 * extra pictures.
 */
package com.galnetia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

public class Util {
    public static boolean isEngMainLang(Context context) {
        String mainLang = null;
        // Russian is chosen only when the default locale's display language contains the localized
        // system-language string; every other locale counts as English.
        if(Locale.getDefault().getDisplayLanguage().contains(context.getString(R.string.SystemLanguageRus))) mainLang = Properties.LANG_RUS;
        else mainLang = Properties.LANG_ENG;
        return mainLang.equalsIgnoreCase(Properties.LANG_ENG);
    }

    /**
     * Precondition: each training id occurs exactly once in pics, so the kept ids fill the result
     * exactly.
     */
    private static int[] removeTrainingPics(int[] pics, int[] trainingPics) {
        int[] res = new int[pics.length - trainingPics.length];

        // Starts at -1 so the pre-increment writes the first kept id at index 0.
        int idx = -1;
        for(int showedId: pics) {
            if(!isValueInArray(showedId, trainingPics)) res[++idx] = showedId;
        }
        return res;
    }

    private static boolean isValueInArray(int value, int[] array) {
        boolean bcontains = false;
        for(int iter: array) {
            if(value == iter) {
                bcontains = true;
                break;
            }
        }
        return bcontains;
    }

    /**
     * lineCount must not exceed the pool size, or the bound passed to nextInt drops to zero and
     * the call throws.
     */
    public static int[] getRandomWords(int lineCount, Context context) {
        int[] tmpWords = getAllResourceIDs(R.mipmap.class, context);
        int[] words = new int[lineCount];
        Random rand = new Random();
        for(int i=0; i<words.length; i++) {
            int ticket = rand.nextInt(tmpWords.length - i);
            words[i] = tmpWords[ticket];
            // Moves the last still-unused id into the picked slot, shrinking the pool by one. For
            // example, with [a,b,c,d,e] and ticket 1, b is taken and the array becomes
            // [a,e,c,d,e], so the next draw only sees indexes 0 to 3.
            tmpWords[ticket] = tmpWords[tmpWords.length - 1 - i];
        }
        return words;
    }

    public static String[] getWordsByIds(int[] wordIds, Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String[] words = new String[wordIds.length];
        // Defaults to Russian when "wordlang" was never saved; a name missing from the translation
        // map yields null.
        String wordLang = sharedPrefs.getString("wordlang", Properties.LANG_RUS);
        HashMap<String, String> translations = Translations.getTranslations(context);
        for(int i=0; i<wordIds.length; i++) {
            if(wordLang.equalsIgnoreCase(Properties.LANG_ENG))
                words[i] = context.getResources().getResourceEntryName(wordIds[i]);
            else words[i] = translations.get(context.getResources().getResourceEntryName(wordIds[i]));
        }
        return words;
    }

    /**
     * Returns trainWords.length + 10 ids: every training picture plus ten distinct other pictures,
     * in random order.
     */
    public static int[] getShowedIds(Context context, int[] trainWords) {
        int learnAddLines = 10;
        int lineCountWithPics = trainWords.length + learnAddLines;
        int[] tmpWords = getAllResourceIDs(R.mipmap.class, context);
        // Training ids are removed first so the ten extras can never duplicate an answer.
        tmpWords = removeTrainingPics(tmpWords, trainWords);
        int[] words = new int[lineCountWithPics];
        Random rand = new Random();
        for(int i=0; i<learnAddLines; i++) {
            int ticket = rand.nextInt(tmpWords.length - i);
            words[i] = tmpWords[ticket];
            tmpWords[ticket] = tmpWords[tmpWords.length - 1 - i];
        }
        for(int i=learnAddLines; i<lineCountWithPics; i++) {
            words[i] = trainWords[i - learnAddLines];
        }
        sortRandomly(words);
        return words;
    }

    /**
     * Shuffles in place: from the last slot down, each slot swaps with a random one at or before it.
     */
    private static void sortRandomly(int[] words) {
        Random rand = new Random();
        for(int i=words.length - 1; i>0; i--) {
            int ticket = rand.nextInt(i + 1);
            int tmp = words[i];
            words[i] = words[ticket];
            words[ticket] = tmp;
        }
    }

    /**
     * Takes every public field of the class; any field whose value cannot be read as an int or
     * resolved to a resource name is skipped by the catch.
     */
    private static int[] getAllResourceIDs(Class<?> clazz, Context mainContext) throws IllegalArgumentException {
        final Field[] all = clazz.getFields();
        ArrayList<Integer> used = new ArrayList<>(all.length);
        for (int i = 0; i < all.length; i++) {
            try {
                int id = all[i].getInt(null);
                String name = mainContext.getResources().getResourceEntryName(id);
                // Drops any name containing "sys_" (such as the sys_right and sys_wrong verdict
                // icons) and the launcher icon, so these never appear as quiz pictures.
                if(!name.contains("sys_") && !name.equalsIgnoreCase("ic_launcher")) used.add(id);
            } catch (Exception e) {
                continue;
            }
        }
        int[] ids= new int[used.size()];
        int j=0;
        Iterator<Integer> iter = used.iterator();
        while (iter.hasNext()) {
            ids[j++] = iter.next();
        }
        return ids;
    }

    /**
     * Same mapping as the preference-based overload, but the caller chooses the language.
     */
    public static String[] getWordsByIds(int[] wordIds, Context context, boolean isEng) {
        HashMap<String, String> translations = Translations.getTranslations(context);
        String[] words = new String[wordIds.length];
        for(int i=0; i<wordIds.length; i++) {
            if(isEng)
                words[i] = context.getResources().getResourceEntryName(wordIds[i]);
            else words[i] = translations.get(context.getResources().getResourceEntryName(wordIds[i]));
        }
        return words;
    }

    public static boolean isAdvOn(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Ads are treated as on until the "advOn" preference is saved as false.
        return preferences.getBoolean("advOn",true);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which is reported as offline.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static boolean isFromLevels(Intent intent) {
        // A missing "fromLevels" key reads as false.
        return intent.getExtras().getBoolean("fromLevels", false);
    }
}
