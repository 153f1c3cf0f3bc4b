/*
 * Checks that the settings screen lists its preferences with titles and fresh defaults, and that
 * values changed through it are read by the next quick start on the main screen. The test edits
 * every listed setting, follows the quick start into the one-page trainer and its hand-off to
 * verification, then switches the remember type back to reach the picture-at-a-time trainer.
 */
package com.galnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTest {

    @Test
    @SuppressWarnings("deprecation")
    public void storedSettingsDriveTheNextQuickStart() throws Exception {
        MemoryMainActivity main = freshJournal();
        PropertiesActivity settings = Robolectric.buildActivity(PropertiesActivity.class).setup().get();
        // The key is the assertion message, so a failure names the preference that has no title.
        for (String key : new String[]{"wordlang", "remtype", "tips", "exerLevel", "picsAnswers"}) {
            Preference setting = settings.findPreference(key);
            assertTrue(key, setting.getTitle().length() > 0);
        }
        assertNull(settings.findPreference("advOn"));
        ListPreference wordlang = (ListPreference) settings.findPreference("wordlang");
        ListPreference remtype = (ListPreference) settings.findPreference("remtype");
        CheckBoxPreference tips = (CheckBoxPreference) settings.findPreference("tips");
        CheckBoxPreference picsAnswers = (CheckBoxPreference) settings.findPreference("picsAnswers");
        // These are the expected defaults on a fresh journal: English words, one picture at a
        // time, and tips and picture answers both on.
        assertEquals("eng", wordlang.getValue());
        assertEquals("perOne", remtype.getValue());
        assertTrue(tips.isChecked() && picsAnswers.isChecked());

        wordlang.setValue("rus");
        remtype.setValue("onePage");
        tips.setChecked(false);
        ((ListPreference) settings.findPreference("exerLevel")).setValue(settings.getResources().getStringArray(R.array.levelValues)[1]);
        picsAnswers.setChecked(false);

        // The static timer entry is written before the trainer is created so that the page reads
        // it; with 300 the countdown text ends in 3, as with 200 giving 2 in TrainingTest.
        Properties.timer[Properties.DIFF_HARD] = 300;
        main.findViewById(R.id.quickStartTrain).performClick();
        MemoryTrainerOnePageActivity page = Robolectric.buildActivity(MemoryTrainerOnePageActivity.class,
                next(main, MemoryTrainerOnePageActivity.class)).create().get();
        assertEquals(page.getString(R.string.timeForRemember) + 3, ((TextView) page.findViewById(R.id.timer)).getText().toString());
        // Child 2 of the first block is its word; each block holds number, picture, word.
        String word = ((TextView) ((LinearLayout) ((LinearLayout) page.findViewById(R.id.trainerContainer)).getChildAt(0)).getChildAt(2)).getText().toString();
        assertTrue(Translations.getTranslations(page).containsValue(word));
        Intent verify = runUntilStarted(page);
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(word, verify.getStringArrayExtra("answers")[0]);
        // The default of true makes a missing extra fail as well as a true one.
        assertFalse(verify.getBooleanExtra("tipson", true));
        assertEquals(Properties.DIFF_HARD, verify.getIntExtra("difficult", -1));

        // The same ListPreference object is reused, so the next click reads "perOne" and opens
        // MemoryTrainerActivity.
        remtype.setValue("perOne");
        main.findViewById(R.id.quickStartTrain).performClick();
        MemoryTrainerActivity pictures = start(MemoryTrainerActivity.class, next(main, MemoryTrainerActivity.class));
        runUntilStarted(pictures);
        // Tips were unchecked earlier, so the tips block must stay hidden.
        assertEquals(View.GONE, pictures.findViewById(R.id.tipsBlock).getVisibility());
    }
}
