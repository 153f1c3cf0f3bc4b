/*
 * Grades ten typed answers against the "answers" string array from the launching intent. onCreate
 * may start loading an interstitial, makes the startTrain button a verify button through
 * setVerified(false), and builds Properties from the intent extras in levels mode or from defaults
 * otherwise. A click runs verifyClick, which grades boxes n1 to n10 through verifyAnswer, each
 * adding to rightAnswers. It then records the level result or turns the link into a main-page
 * link, tracks the training, and shows the score and any new medal. setVerified(true) then turns
 * the same button into a restart that launches a trainer again.
 */
package com.galnetia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galnetia.helpers.MedalDbHelper;
import com.galnetia.helpers.MemoryDbHelper;

public class VerifyActivity extends AppCompatActivity {

    /**
     * Incremented only in verifyAnswer and never reset; grading happens once because the button is
     * rewired right after the first verify.
     */
    private int rightAnswers = 0;
    private InterstitialAd interstitial;
    private Properties props;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify);
        if(Util.isAdvOn(this)) {
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            interstitial.loadAd(adRequest);
        }
        // Must follow setContentView, because it looks up the startTrain view.
        setVerified(false);

        if(Util.isFromLevels(getIntent()))
            props = new Properties(getBaseContext(), getIntent().getExtras());
        else props = new Properties(getBaseContext());
    }

    /**
     * answers needs at least ten entries, in the same order as boxes n1 to n10.
     */
    public void verifyClick(View v) {
        if(interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
        String[] answers = getIntent().getExtras().getStringArray("answers");
        EditText n1EditBox = (EditText) findViewById(R.id.n1EditBox);
        verifyAnswer(n1EditBox, answers[0]);
        EditText n2EditBox = (EditText) findViewById(R.id.n2EditBox);
        verifyAnswer(n2EditBox, answers[1]);
        EditText n3EditBox = (EditText) findViewById(R.id.n3EditBox);
        verifyAnswer(n3EditBox, answers[2]);
        EditText n4EditBox = (EditText) findViewById(R.id.n4EditBox);
        verifyAnswer(n4EditBox, answers[3]);
        EditText n5EditBox = (EditText) findViewById(R.id.n5EditBox);
        verifyAnswer(n5EditBox, answers[4]);
        EditText n6EditBox = (EditText) findViewById(R.id.n6EditBox);
        verifyAnswer(n6EditBox, answers[5]);
        EditText n7EditBox = (EditText) findViewById(R.id.n7EditBox);
        verifyAnswer(n7EditBox, answers[6]);
        EditText n8EditBox = (EditText) findViewById(R.id.n8EditBox);
        verifyAnswer(n8EditBox, answers[7]);
        EditText n9EditBox = (EditText) findViewById(R.id.n9EditBox);
        verifyAnswer(n9EditBox, answers[8]);
        EditText n10EditBox = (EditText) findViewById(R.id.n10EditBox);
        verifyAnswer(n10EditBox, answers[9]);
        TextView openLevels = (TextView) findViewById(R.id.openLevels);
        // Shown only after grading. In levels mode its text and click behaviour stay as the layout
        // defines them.
        openLevels.setVisibility(View.VISIBLE);

        if(Util.isFromLevels(getIntent())) {
            final int level = getIntent().getExtras().getInt("level");
            // Stores the total number of correct answers under level + 1, keyed by difficulty.
            MemoryDbHelper.updateLevelStatus(props.getDifficult(), level + 1, rightAnswers);
        }
        else {
            openLevels.setText(R.string.main_page);
            openLevels.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent myIntent = new Intent(v.getContext(), MemoryMainActivity.class);
                    startActivity(myIntent);
                }
            });

        }

        // Ten is the question count and difficulty is shifted by one; the last argument is false
        // here, while the picture screen passes true.
        MemoryDbHelper.trackTraining(rightAnswers, 10, props.getDifficult()+1, props.isTipsOn(), false);
        String toastText = getString(R.string.pointsGot)+
                Scores.getScore(rightAnswers, 10, props.getDifficult()+1, props.isTipsOn(), false);
        Toast toastScores = Toast.makeText(getBaseContext(),
                toastText,
                Toast.LENGTH_LONG);
        toastScores.show();
        // The medal toast appears only when updateMedals reports true.
        if(MedalDbHelper.updateMedals(rightAnswers, 10, props.getDifficult()+1, false, props.isEngLang()))
        Toast.makeText(getBaseContext(), getString(R.string.newMedal),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Disables the box so a graded answer cannot be edited. Compares case-insensitively, with ё and
     * Ё folded to е on both sides and only the typed text trimmed, so "елка " matches "Ёлка".
     */
    private void verifyAnswer(EditText editText, String rightAnswer) {
        editText.setEnabled(false);
        if(rightAnswer.replaceAll("[ёЁ]","е").equalsIgnoreCase(editText.getText().toString()
                .replaceAll("[ёЁ]","е").trim())) {
            editText.setTextColor(Color.GREEN);
            rightAnswers += 1;
        }
        else {
            editText.setTextColor(Color.RED);
            // A wrong box keeps the typed text and appends the expected answer, for example "ель -
            // ёлка".
            editText.setText(editText.getText().toString() + " - " + rightAnswer);
        }

        TextView verifyResultText = (TextView) findViewById(R.id.verifyResultText);
        // Rewritten after each box, so the last call shows the final result; 7 correct answers
        // display as 70%.
        verifyResultText.setText(getString(R.string.yourResult) + ": " + rightAnswers*10 + "%");
        verifyResultText.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the startTrain button between a verify action and a restart action.
     */
    private void setVerified(boolean isVerified) {
        TextView startTrain = (TextView) findViewById(R.id.startTrain);
        if(isVerified) {
            startTrain.setText(R.string.restart);
            startTrain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent myIntent;
                    if(Util.isFromLevels(getIntent())) {
                        // isList on the level picks the one-page trainer; other levels use the
                        // one-by-one trainer.
                        if(LevelsActivity.isList(getIntent().getExtras().getInt("level")))
                            myIntent = new Intent(v.getContext(), MemoryTrainerOnePageActivity.class);
                        else
                            myIntent = new Intent(v.getContext(), MemoryTrainerActivity.class);
                        // Forwards the level settings unchanged, so a restart replays the same
                        // level with the same options.
                        myIntent.putExtra("fromLevels", true);
                        myIntent.putExtra("lang", getIntent().getExtras().getString("lang"));
                        myIntent.putExtra("picsAnswers", getIntent().getExtras().getBoolean("picsAnswers"));
                        myIntent.putExtra("tipson", getIntent().getExtras().getBoolean("tipson"));
                        myIntent.putExtra("level", getIntent().getExtras().getInt("level"));
                        myIntent.putExtra("difficult", getIntent().getExtras().getInt("difficult"));
                        myIntent.putExtra("timingForLevels", getIntent().getExtras().getInt("timingForLevels"));
                    }
                    else {
                        SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                        // With "remtype" unset or "perOne", the one-by-one trainer is used; any
                        // other value opens the one-page trainer.
                        if(sPreferences.getString("remtype", "perOne").equalsIgnoreCase("perOne"))
                            myIntent = new Intent(v.getContext(), MemoryTrainerActivity.class);
                        else
                            myIntent = new Intent(v.getContext(), MemoryTrainerOnePageActivity.class);
                        myIntent.putExtra("fromLevels", false);
                    }
                    startActivity(myIntent);
                }
            });
        }
        else {
            startTrain.setText(R.string.verify);
            startTrain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Grades first, then rewires the button to restart, so a second click cannot
                    // grade again and add to rightAnswers twice.
                    verifyClick(v);
                    setVerified(true);
                }
            });
        }
    }

    /**
     * Takes the clicked View, matching the signature a layout click handler needs.
     */
    public void openLevels(View v) {
        Intent myIntent = new Intent(v.getContext(), LevelsActivity.class);
        startActivity(myIntent);
    }

}
