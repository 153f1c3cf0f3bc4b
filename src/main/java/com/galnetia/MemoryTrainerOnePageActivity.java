/*
 * Runs a one-page memorisation round. All ten random pictures are laid out at once, numbered and
 * with their words, while a countdown of time seconds runs; at zero the round hands off to a
 * verify screen. A background thread posts mUpdateUI to the main-thread handler once a second, and
 * each run takes one off time and refreshes the timer text. When time reaches zero the thread
 * posts mVerifyActivity. Settings come from the level extras or the stored settings, and onPause
 * and onResume toggle a flag that halts the countdown while the screen is not in front.
 */
package com.galnetia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * MemoryTrainer shows the random mnemo areas in one page.
 *
 * @see Handler
 * @see Runnable
 * @see Thread
 *
 */
public class MemoryTrainerOnePageActivity extends AppCompatActivity {

    Context context;
    int count = 10;
    /**
     * Remaining seconds. It is set once in onCreate, decremented only by updateUI on the main
     * thread, and read by the background thread as its stop condition.
     */
    int time;
    private int[] picsIds;
    private HashMap<String,String> translations;
    final Handler mHandler = new Handler();
    private TextView timer;
    private Properties props;
    boolean isEducationStopped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainer_one_page);
        translations = Translations.getTranslations(this);
        timer = (TextView) findViewById(R.id.timer);
        context = getBaseContext();

        if (isFromLevels()){
            props = new Properties(context,getIntent().getExtras());
        } else {
            props = new Properties(context);
        }
        // Only level runs (from LevelsActivity or a restart) supply timingForLevels; without it the
        // time comes from the settings.
        if (getIntent().getExtras().containsKey("timingForLevels")){
            int timing = getIntent().getExtras().getInt("timingForLevels");
            time = props.getTime(timing);
        } else {
            time = props.getTime();
        }
        // Example: a starting time of 30 shows the timeForRemember text followed by 30, and the
        // round then lasts about 30 seconds of resumed time.
        timer.setText(getString(R.string.timeForRemember) + time);
        picsIds = Util.getRandomWords(count,this);

        LinearLayout mainContainer = (LinearLayout) findViewById(R.id.trainerContainer);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout container;
        // Each block is inflated without a parent and added in order, so block i shows the number
        // i+1.
        for (int i = 0; i < count; i++) {
            // get container for each block
            container = (LinearLayout) inflater.inflate(R.layout.trainer_block,null);
            // view for number
            TextView positionTV = (TextView) container.getChildAt(0);
            // view for picture
            ImageView imageIV = (ImageView) container.getChildAt(1);
            // view for text
            TextView textTV = (TextView) container.getChildAt(2);

            int resId = picsIds[i];
            // The resource entry name is the English word and the key into the translation map.
            String txt = this.getResources().getResourceEntryName(resId);
            positionTV.setText((i + 1) + ".");
            imageIV.setImageResource(resId);

            if (!props.isEngLang()) {
                txt = translations.get(txt);
            }
            textTV.setText(txt);
            mainContainer.addView(container);
        }
        // Posts one decrement per second until time reaches 0, then posts verification. A starting
        // value of 0 or less goes straight to verification. While paused the decrement is skipped,
        // so the countdown halts instead of running out; once the screen is destroyed it ends,
        // verifying nothing.
        Thread t = new Thread() {
            public void run() {
                while (time > 0 && !isDestroyed()) {
                    mHandler.post(mUpdateUI);
                    try {
                        Thread.sleep(1000);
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

    final Runnable mVerifyActivity = new Runnable() {
        public void run() {
            if (!isDestroyed()) verifyResults();
        }
    };

    final Runnable mUpdateUI = new Runnable() {
        public void run() {
            if (!isEducationStopped)
            updateUI();
        }
    };

    private void updateUI() {
        // One decrement per posted run. Because the thread sleeps 1000 ms between posts, time
        // counts seconds.
        time = time - 1;
        timer.setText(getString(R.string.timeForRemember) + time);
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
        // Only level, timingForLevels and the values from props.putValues are passed on. getInt
        // gives 0 for either key when it is absent.
        myIntent.putExtra("level",this.getIntent().getExtras().getInt("level",0));
        myIntent.putExtra("timingForLevels", getIntent().getExtras().getInt("timingForLevels"));
        props.putValues(myIntent);
        startActivity(myIntent);
    }

    private boolean isFromLevels(){
        // Returns false when the key is absent, and throws if the intent has no extras.
        return this.getIntent().getExtras().getBoolean("fromLevels",false);
    }
}
