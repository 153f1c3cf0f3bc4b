/*
 * Runs a paged memorisation round. Ten random pictures from Util.getRandomWords are shown one at a
 * time, each with its word and a rhyme tip for its position, and then the round hands off to a
 * verify screen. A background thread posts mUpdateUI to the main-thread handler once every timer
 * milliseconds, and once all ten are shown it posts mVerifyActivity. Settings come from the level
 * extras or the stored settings. onPause and onResume toggle a flag that holds the round while the
 * screen is not in front.
 */
package com.galnetia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnetia.helpers.TipsHelper;

import java.util.HashMap;

/**
 *
 * MemoryTrainer shows the random mnemo areas.
 *
 * @see Handler
 * @see Runnable
 * @see Thread
 *
 */
public class MemoryTrainerActivity extends AppCompatActivity {

    Context context;
    /**
     * Index of the next picture to show. Only updateUI on the main thread advances it, while the
     * background thread reads it as its stop condition.
     */
    int j;
    final Handler mHandler = new Handler();
    boolean isEducationStopped = false;
    /**
     * Pictures per round; also the length of picsIds.
     */
    int count = 10;
    private int[] picsIds;
    private HashMap<String,String> translations;
    private Properties props;
    /**
     * Delay in milliseconds between pictures, since it is passed to Thread.sleep.
     */
    private int timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainer);
        translations = Translations.getTranslations(this);
        j = 0;
        context = getBaseContext();
        // Extras must be non-null here and below; both callers shown put at least fromLevels.
        if (isFromLevels()){
            props = new Properties(context,getIntent().getExtras());
        } else {
            props = new Properties(context);
        }
        // Only level runs (from LevelsActivity or a restart) supply timingForLevels; without it the
        // timer comes from the settings.
        if (getIntent().getExtras().containsKey("timingForLevels")){
            int timing = getIntent().getExtras().getInt("timingForLevels");
            timer = props.getTimer(timing);
        } else {
            timer = props.getTimer();
        }
        picsIds = Util.getRandomWords(count,this);
        // Posts one update every timer milliseconds until j reaches count, then posts
        // verification. While paused, the updates are skipped without advancing j, so the loop
        // keeps waiting instead of finishing; once the screen is destroyed it ends, verifying nothing.
        Thread t = new Thread() {
            public void run() {
                while (j < count && !isDestroyed()) {
                    mHandler.post(mUpdateUI);
                    try {
                        Thread.sleep(timer);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                mHandler.post(mVerifyActivity);
            }
        };

        t.start();
    }

    @Override
    public void onPause(){
        super.onPause();
        isEducationStopped = true;
    }

    @Override
    public void onResume(){
        super.onResume();
        isEducationStopped = false;
    }

    final Runnable mUpdateUI = new Runnable() {
        public void run() {
            if (!isEducationStopped){
                updateUI();
            }
        }
    };

    final Runnable mVerifyActivity = new Runnable() {
        public void run() {
            if (!isDestroyed()) verifyResults();
        }
    };

    private void updateUI() {
        // Once tips are on, the block is made visible and is never hidden here.
        if (props.isTipsOn()){
            final RelativeLayout tipsBlock = (RelativeLayout) findViewById(R.id.tipsBlock);
            tipsBlock.setVisibility(View.VISIBLE);
        }
        // Guards picsIds, so an extra queued update after the tenth picture changes nothing.
        if (j < count) {
            ImageView tipsImg = (ImageView) findViewById(R.id.tipsImage);
            tipsImg.setImageResource(TipsHelper.getTipByPosition(j));
            TextView tipsTxt = (TextView) findViewById(R.id.tipsText);
            // The tip image and rhyme text follow the position j, so rhymeTipsText needs at least
            // count entries.
            tipsTxt.setText(this.getResources().getStringArray(R.array.rhymeTipsText)[j]);

            // j is advanced only here, after the tip has read it, so the tip and the picture share
            // one position.
            int resId = picsIds[j++];
            ImageView imageIV = (ImageView) findViewById(R.id.memImage);
            imageIV.setImageResource(resId);

            // The resource entry name is the English word and the key into the translation map.
            String txt = this.getResources().getResourceEntryName(resId);
            TextView textTV = (TextView) findViewById(R.id.memText);
            // check language and translate if need
            if (!props.isEngLang()) {
                txt = translations.get(txt);
            }
            textTV.setText(txt);
        }
    }

    private void verifyResults() {
        final Intent myIntent;
        if (props.isAnswerPics()){
            myIntent = new Intent(context, VerifyWithPicsActivity.class);
            myIntent.putExtra("trainedIds", picsIds);
        }
        else {
            myIntent = new Intent(context, VerifyActivity.class);
            String[] words = Util.getWordsByIds(picsIds,this,props.isEngLang());
            myIntent.putExtra("answers",words);
        }
        myIntent.putExtra("level",this.getIntent().getExtras().getInt("level",0));
        // getInt gives 0 when the key is absent, so the verify screen always receives a
        // timingForLevels value.
        myIntent.putExtra("timingForLevels", getIntent().getExtras().getInt("timingForLevels"));
        // Level runs forward their level extras so the next screen gets the same settings.
        if (isFromLevels()){
            myIntent.putExtra("fromLevels", true);
            myIntent.putExtra("lang", getIntent().getExtras().getString("lang"));
            myIntent.putExtra("picsAnswers", getIntent().getExtras().getBoolean("picsAnswers"));
            myIntent.putExtra("tipson", getIntent().getExtras().getBoolean("tipson"));
            myIntent.putExtra("level", getIntent().getExtras().getInt("level"));
            myIntent.putExtra("difficult", getIntent().getExtras().getInt("difficult"));
        }
        props.putValues(myIntent);
        startActivity(myIntent);
    }

    /**
     * Returns false when the key is absent, and throws if the intent has no extras.
     */
    private boolean isFromLevels(){
        return this.getIntent().getExtras().getBoolean("fromLevels",false);
    }
}
