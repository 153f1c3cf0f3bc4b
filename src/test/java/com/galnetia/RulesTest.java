/*
 * Checks the app's rules directly through its helpers: the score formula, the results that open
 * the next level, the medal rules and their one-time award, the mix of picture answers, and the
 * word language chosen under a Russian locale. The journal tests start from freshJournal, because
 * levels, medals and stats all live in the journal.
 */
package com.galnetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.galnetia.helpers.MedalDbHelper;
import com.galnetia.helpers.MemoryDbHelper;

import org.junit.Test;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class RulesTest extends AppTest {

    @Test
    public void scoreGrowsWithDifficultyAPerfectRunAndHarderAnswers() {
        // The base case, 8 of 10 on easy with both flags set, scores 24. Difficulty 2 doubles that
        // to 48, clearing both flags raises it to 54, and a perfect 10 of 10 gives 60.
        assertEquals(24, Scores.getScore(8, 10, 1, true, true));
        assertEquals(48, Scores.getScore(8, 10, 2, true, true));
        assertEquals(54, Scores.getScore(8, 10, 1, false, false));
        assertEquals(60, Scores.getScore(10, 10, 1, true, true));
    }

    /** Easy levels open the next one from 6 right, medium from 8, hard from 10 only. */
    @Test
    public void nextLevelOpensForAGoodEnoughBestResult() {
        freshJournal();
        // Each run is difficulty, level and right answers. Each after row holds the expected
        // locked flag of level 2 and the best result of level 1. On easy, 5 keeps level 2 locked,
        // 6 opens it, and a later 4 leaves the best at 6 with level 2 still open.
        int[][] runs = {{0, 1, 5}, {0, 1, 6}, {0, 1, 4}, {1, 1, 7}, {1, 1, 8}, {2, 1, 9}, {2, 1, 10}};
        int[][] after = {{0, 1, 5}, {0, 0, 6}, {0, 0, 6}, {1, 1, 7}, {1, 0, 8}, {2, 1, 9}, {2, 0, 10}};
        for (int i = 0; i < runs.length; i++) {
            MemoryDbHelper.updateLevelStatus(runs[i][0], runs[i][1], runs[i][2]);
            assertEquals(after[i][1], MemoryDbHelper.getLevel(after[i][0], 2)[1]);
            assertEquals(after[i][2], MemoryDbHelper.getLevel(after[i][0], 1)[0]);
        }
        // The last easy level opens the first medium one; the full-version levels stay shut.
        MemoryDbHelper.updateLevelStatus(0, 12, 10);
        // Easy level 13 keeps status 2, the full-version lock, even after a best of 10 on level
        // 12.
        assertEquals(2, MemoryDbHelper.getLevel(0, 13)[1]);
        MemoryDbHelper.updateLevelStatus(2, 6, 10);
        // The same holds on the hard page, from level 6 to level 7.
        assertEquals(2, MemoryDbHelper.getLevel(2, 7)[1]);
    }

    @Test
    public void medalsAreAwardedOnceEachByTheirRules() {
        freshJournal();
        MemoryDbHelper.trackTraining(10, 10, 2, true, true);
        // updateMedals returns true when it awards a new medal. Repeating the same call returns
        // false, since each medal is awarded only once.
        assertTrue(MedalDbHelper.updateMedals(10, 10, 2, false, true));
        assertFalse(MedalDbHelper.updateMedals(10, 10, 2, false, true));
        assertArrayEquals(new int[]{1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0}, MedalDbHelper.getMedalStatus());
        // Clearing the last flag lets the same result earn a further medal.
        assertTrue(MedalDbHelper.updateMedals(10, 10, 2, false, false));
        // Eleven good easy trainings in a day: intern, and three levels up in a day: experienced.
        for (int i = 0; i < 11; i++) {
            MemoryDbHelper.trackTraining(6, 10, 1, true, true);
        }
        assertTrue(MedalDbHelper.updateMedals(6, 10, 1, false, false));
        assertArrayEquals(new int[]{1, 1, 1, 1, 0, 0, 0, 0, 1, 0, 0, 0}, MedalDbHelper.getMedalStatus());
        // Over 1000 points in a day: worker.
        for (int i = 0; i < 3; i++) {
            MemoryDbHelper.trackTraining(10, 10, 3, false, false);
        }
        assertTrue(MedalDbHelper.updateMedals(10, 10, 3, false, false));
        // That medal sits at index 11 of the status array.
        assertEquals(1, MedalDbHelper.getMedalStatus()[11]);
    }

    @Test
    public void pictureAnswersMixEachTrainedPictureWithTenOthers() {
        int[] trained = Util.getRandomWords(10, context());
        int[] showed = Util.getShowedIds(context(), trained);
        Set<Integer> distinct = new HashSet<>();
        for (int id : showed) {
            distinct.add(id);
            assertTrue(Translations.getTranslations(context()).containsKey(context().getResources().getResourceEntryName(id)));
        }
        // Ten trained pictures give 20 distinct ids, each named after a translation key.
        assertEquals(20, distinct.size());
        for (int id : trained) {
            assertTrue(distinct.contains(id));
        }
        // Trained pictures are built last; a full shuffle puts half of them in the first ten rows.
        int early = 0;
        for (int run = 0; run < 200; run++) {
            int[] ids = Util.getShowedIds(context(), trained);
            for (int i = 0; i < 10; i++) {
                for (int id : trained) {
                    early += ids[i] == id ? 1 : 0;
                }
            }
        }
        // 200 runs of 10 trained ids give 2000 checks. Under a full shuffle about half, 1000, land
        // in the first ten of twenty slots, so the 850 floor leaves a margin against chance.
        assertTrue(early > 850);
    }

    @Test
    public void russianSystemGetsRussianWords() {
        Locale system = Locale.getDefault();
        try {
            // The locale is set before freshJournal so the main screen sees a Russian system on
            // its first start. The finally block restores it for the other tests.
            Locale.setDefault(new Locale("ru", "RU"));
            freshJournal();
            assertEquals("rus", PreferenceManager.getDefaultSharedPreferences(context()).getString("wordlang", ""));
            assertFalse(new Properties(context()).isEngSysLang());
        } finally {
            Locale.setDefault(system);
        }
    }
}
