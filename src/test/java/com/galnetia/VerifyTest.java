/*
 * Checks the two verification screens: typed answers graded against the handed-over words, level
 * runs that update levels and medals, and picture galleries graded by selection. Each path asserts
 * the result text, the toast and the rows written to the stats table, then follows the buttons
 * that lead on. LaidOutSpinner replaces Robolectric's spinner selection for the whole class so
 * that gallery selections reach the activity the way the gallery test expects.
 */
package com.galnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetia.helpers.MemoryDbHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowToast;


/**
 * Installs the spinner shadow for every test in this class.
 */
@Config(shadows = VerifyTest.LaidOutSpinner.class)
public class VerifyTest extends AppTest {
    /**
     * Robolectric's spinner tells its listener of a new selection at once and with no view; a
     * device, as here, lays the spinner out first and hands on the selected view.
     */
    @Implements(AbsSpinner.class)
    public static class LaidOutSpinner extends ShadowAbsSpinner {
        @RealObject
        private AbsSpinner spinner;

        @Implementation
        @Override
        protected void setSelection(int position) {
            // The @Direct reflector calls AbsSpinner's own setSelection rather than this shadow's,
            // which would otherwise call itself again.
            reflector(SpinnerReflector.class, spinner).setSelection(position);
        }
    }

    /**
     * Gives typed access to AbsSpinner methods for the reflector call above.
     */
    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }

    /**
     * Box i is where answer i is typed; GALLERIES is ordered the same way.
     */
    private static final int[] BOXES = {R.id.n1EditBox, R.id.n2EditBox, R.id.n3EditBox, R.id.n4EditBox, R.id.n5EditBox,
            R.id.n6EditBox, R.id.n7EditBox, R.id.n8EditBox, R.id.n9EditBox, R.id.n10EditBox};
    private static final int[] GALLERIES = {R.id.n1Gallery, R.id.n2Gallery, R.id.n3Gallery, R.id.n4Gallery, R.id.n5Gallery,
            R.id.n6Gallery, R.id.n7Gallery, R.id.n8Gallery, R.id.n9Gallery, R.id.n10Gallery};
    private static final String[] ANSWERS = {"яблоко", "тёрка", "дом", "ёж", "лев", "чай", "мех", "нож", "таз", "сыр"};

    /** Types the answers into the boxes and presses verify. */
    private VerifyActivity answer(Intent handOff, String... typed) {
        // The answers extra is put last, so it replaces any answers the hand-off already carried.
        VerifyActivity verify = start(VerifyActivity.class, handOff.putExtra("answers", ANSWERS));
        // Only the first typed.length boxes are filled; the rest stay empty and count as wrong.
        for (int i = 0; i < typed.length; i++) {
            ((EditText) verify.findViewById(BOXES[i])).setText(typed[i]);
        }
        assertEquals(verify.getString(R.string.verify), ((TextView) verify.findViewById(R.id.startTrain)).getText().toString());
        verify.findViewById(R.id.startTrain).performClick();
        return verify;
    }

    @Test
    public void typedAnswersAreGradedAndRecorded() {
        MemoryMainActivity main = freshJournal();
        putSetting("wordlang", "rus");
        // Worked grading: " Яблоко " matches яблоко despite spaces and case, "терка" matches
        // тёрка, "дым" misses дом, "Ёж" matches ёж, and six boxes are empty, so 3 of 10 are right.
        VerifyActivity verify = answer(new Properties(main).putValues(new Intent()), " Яблоко ", "терка", "дым", "Ёж");

        EditText right = verify.findViewById(R.id.n2EditBox);
        EditText wrong = verify.findViewById(R.id.n3EditBox);
        assertEquals(Color.GREEN, right.getCurrentTextColor());
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        // A wrong box is rewritten as "typed - expected".
        assertEquals("дым - дом", wrong.getText().toString());
        assertFalse(right.isEnabled() || wrong.isEnabled());
        assertEquals(verify.getString(R.string.yourResult) + ": 30%", ((TextView) verify.findViewById(R.id.verifyResultText)).getText().toString());
        // Points come from the same Scores call the screen should make: 3 right of 10, DIFF_EASY +
        // 1, tips on, picture answers off; the stats row must hold this score and day(0) as its
        // date.
        long points = Scores.getScore(3, 10, Properties.DIFF_EASY + 1, true, false);
        assertEquals(verify.getString(R.string.pointsGot) + points, ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("SELECT count(*) FROM stats WHERE rightCount = 3 AND totalCount = 10 AND level = 2 AND tips = 1"
                + " AND imageAnswers = 0 AND score = ? AND date = ?", String.valueOf(points), day(0)));

        TextView openLevels = verify.findViewById(R.id.openLevels);
        // On a quick-start run this button reads main page and opens MemoryMainActivity, while the
        // start button has become restart.
        assertEquals(verify.getString(R.string.main_page), openLevels.getText().toString());
        openLevels.performClick();
        next(verify, MemoryMainActivity.class);
        TextView restart = verify.findViewById(R.id.startTrain);
        assertEquals(verify.getString(R.string.restart), restart.getText().toString());
        restart.performClick();
        next(verify, MemoryTrainerActivity.class);
    }

    @Test
    public void levelRunUpdatesItsLevelAndAwardsMedals() {
        freshJournal();
        Bundle level = new Bundle();
        level.putString("lang", "rus");
        level.putInt("difficult", 0);
        // A level run carries lang, difficult 0, level 0 and timingForLevels 1 in its hand-off.
        Intent handOff = new Properties(context(), level).putValues(new Intent()).putExtra("level", 0).putExtra("timingForLevels", 1);
        VerifyActivity verify = answer(handOff, ANSWERS);

        assertEquals(verify.getString(R.string.newMedal), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("SELECT status FROM medals WHERE id = 0"));
        assertEquals(1, count("SELECT status FROM medals WHERE id = 2"));
        // After ten right answers, getLevel(0, 1) holds 10 in its first slot and getLevel(0, 2)
        // holds 0 in its second.
        assertEquals(10, MemoryDbHelper.getLevel(0, 1)[0]);
        assertEquals(0, MemoryDbHelper.getLevel(0, 2)[1]);
        assertEquals(1, count("SELECT count(*) FROM stats WHERE level = 1"));

        verify.findViewById(R.id.openLevels).performClick();
        next(verify, LevelsActivity.class);
        verify.findViewById(R.id.startTrain).performClick();
        // Restarting a level run opens the one-page trainer and passes its level extras on
        // unchanged.
        Intent again = next(verify, MemoryTrainerOnePageActivity.class);
        assertTrue(again.getBooleanExtra("fromLevels", false));
        assertEquals("rus", again.getStringExtra("lang"));
        assertEquals(0, again.getIntExtra("level", -1));
        assertEquals(1, again.getIntExtra("timingForLevels", -1));
    }

    private static int shownId(Gallery gallery, int position) {
        // Builds the item view at the position straight from the adapter, so the drawable can be
        // read without laying the gallery out.
        ImageView view = (ImageView) gallery.getAdapter().getView(position, null, gallery);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickedPicturesAreGradedAndRecorded() {
        freshJournal();
        int[] trained = Util.getRandomWords(10, context());
        Intent handOff = new Properties(context()).putValues(new Intent()).putExtra("trainedIds", trained);
        VerifyWithPicsActivity verify = start(VerifyWithPicsActivity.class, handOff);
        Gallery[] galleries = new Gallery[10];
        int[] showed = new int[20];
        for (int i = 0; i < 10; i++) {
            galleries[i] = verify.findViewById(GALLERIES[i]);
            // Gallery i starts with position i selected.
            assertEquals(i, galleries[i].getSelectedItemPosition());
        }
        // The order of gallery 0's twenty items is read once and used for every row below.
        for (int k = 0; k < 20; k++) {
            showed[k] = shownId(galleries[0], k);
        }
        // Rows 0 to 6 pick their trained picture, rows 7 to 9 another one.
        for (int i = 0; i < 10; i++) {
            for (int k = 0; k < 20; k++) {
                // For rows below 7 this picks the position holding that row's trained picture; for
                // rows 7 to 9 it picks the first position that does not hold it.
                if ((showed[k] == trained[i]) == (i < 7)) {
                    galleries[i].setSelection(k);
                    break;
                }
            }
        }
        // Draining the main looper lets the selections reach their listeners before verify is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        verify.findViewById(R.id.startTrain).performClick();

        // After grading, a right or wrong mark sits at position 0; in gallery 9 the wrongly picked
        // picture is at 1 and stays selected, and its trained picture is at 2.
        assertEquals(R.mipmap.sys_right, shownId(galleries[0], 0));
        assertEquals(trained[0], shownId(galleries[0], 1));
        assertEquals(R.mipmap.sys_wrong, shownId(galleries[9], 0));
        assertEquals(trained[9], shownId(galleries[9], 2));
        assertEquals(1, galleries[9].getSelectedItemPosition());
        // Worked result: 7 of 10 rows are right, so the text shows 70%.
        assertEquals(verify.getString(R.string.yourResult) + ": 70%", ((TextView) verify.findViewById(R.id.verifyResultText)).getText().toString());
        assertEquals(1, count("SELECT count(*) FROM stats WHERE rightCount = 7 AND imageAnswers = 1"));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.openLevels).getVisibility());
        // Pressed a second time, the start button starts a new run.
        verify.findViewById(R.id.startTrain).performClick();
        next(verify, MemoryTrainerActivity.class);
    }
}
