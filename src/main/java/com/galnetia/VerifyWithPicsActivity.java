/*
 * Checks a picture-answer round in which each of ten galleries must end on the image the user
 * remembers for that position. onCreate reads trainedIds from the intent and builds showedIds with
 * Util.getShowedIds. That list holds the trained pictures plus ten others, shuffled, and feeds
 * every gallery. While the user chooses, a listener dims every visible image except the selected
 * one. verifyClick compares gallery i's selection with trainedIds[i] through verifyAnswer, which
 * swaps the gallery's contents for a verdict icon, the user's pick and the right picture.
 * Recording, toasts and the verify-to-restart toggle of the button then work as on the text
 * screen.
 */
package com.galnetia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galnetia.helpers.MedalDbHelper;
import com.galnetia.helpers.MemoryDbHelper;

public class VerifyWithPicsActivity extends AppCompatActivity {

    /**
     * Answer key in training order: trainedIds[i] is the correct picture for gallery i, so it
     * needs at least ten entries.
     */
    private int[] trainedIds;
    /**
     * Built again on each onCreate with fresh randomness; gallery positions index into it.
     */
    private int[] showedIds;
    private Properties props;
    private int rightAnswers = 0;

    private InterstitialAd interstitial;
    /**
     * gallery[i] and galleryIds[i] are parallel; row i of the layout is question i.
     */
    private Gallery[] gallery = new Gallery[10];
    private int[] galleryIds = new int[] {
            R.id.n1Gallery,
            R.id.n2Gallery,
            R.id.n3Gallery,
            R.id.n4Gallery,
            R.id.n5Gallery,
            R.id.n6Gallery,
            R.id.n7Gallery,
            R.id.n8Gallery,
            R.id.n9Gallery,
            R.id.n10Gallery,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_pics);
        if(Util.isAdvOn(this)) {
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            interstitial.loadAd(adRequest);
        }

        trainedIds = getIntent().getExtras().getIntArray("trainedIds");
        // Always holds trainedIds.length + 10 ids, so the ten starting selections below stay in
        // range.
        showedIds = Util.getShowedIds(this, trainedIds);

        setVerified(false);

        if(Util.isFromLevels(getIntent()))
            props = new Properties(getBaseContext(), getIntent().getExtras());
        else props = new Properties(getBaseContext());

        // Gallery

        for(int i = 0; i < gallery.length; i++) {
            gallery[i] = (Gallery) findViewById(galleryIds[i]);
            // Each gallery gets its own adapter over the same shuffled array, so selection
            // positions mean the same id in every row.
            gallery[i].setAdapter(new AddImgAdp(this, showedIds));
            gallery[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    Gallery glry = (Gallery) parent;
                    // Dims every visible child to alpha 50, then brings the selected view back to
                    // 255, marking the current choice.
                    for (int i = 0; i < glry.getChildCount(); i++) {
                        ((ImageView)glry.getChildAt(i)).setAlpha(50);
                    }

                    ((ImageView) view).setAlpha(255);

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            // Each gallery starts at a different index, so the rows do not all open on the same
            // picture.
            gallery[i].setSelection(i);
        }

        // End Gallery
    }

    public void verifyClick(View v) {
        // Galleries are checked in layout order against the key, so row i is always graded against
        // trainedIds[i].
        for(int i = 0; i < gallery.length; i++) {
            gallery[i] = (Gallery) findViewById(galleryIds[i]);
            verifyAnswer(gallery[i], trainedIds[i]);
        }
        TextView openLevels = (TextView) findViewById(R.id.openLevels);
        openLevels.setVisibility(View.VISIBLE);
        if(Util.isFromLevels(getIntent())) {
            final int level = getIntent().getExtras().getInt("level");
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

        // The last argument is true here, marking a picture round; the text screen passes false.
        MemoryDbHelper.trackTraining(rightAnswers, 10, props.getDifficult()+1, props.isTipsOn(), true);

        String toastText = getString(R.string.pointsGot) +
                Scores.getScore(rightAnswers, 10, props.getDifficult()+1, props.isTipsOn(), true);

        Toast toastScores = Toast.makeText(getBaseContext(),
                toastText,
                Toast.LENGTH_LONG);
        toastScores.show();
        if(MedalDbHelper.updateMedals(rightAnswers, 10, props.getDifficult()+1, false, props.isEngLang()))
            Toast.makeText(getBaseContext(), getString(R.string.newMedal),
                Toast.LENGTH_LONG).show();
    }

    private void verifyAnswer(Gallery gal, int rightId) {
        // Runs once per gallery, but show is attempted only while the ad reports loaded.
        if(interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
        // Slot 0 gets the verdict icon, slot 1 the user's pick and slot 2 the right picture. The
        // pick is read now, because the adapter is replaced below and the position would then
        // index the new triple.
        int[] yourAndRightIds = {0, showedIds[gal.getSelectedItemPosition()], rightId};
        // Replaces the dimming listener so the verdict row shows at full opacity.
        gal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Gallery glry = (Gallery) parent;
                for (int i = 0; i < glry.getChildCount(); i++) {
                    ((ImageView)glry.getChildAt(i)).setAlpha(255);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Compares resource ids, not positions; any position holding the right id counts as
        // correct.
        if(showedIds[gal.getSelectedItemPosition()] == rightId) {
            yourAndRightIds[0] = R.mipmap.sys_right;
            rightAnswers += 1;
        }
        else {
            yourAndRightIds[0] = R.mipmap.sys_wrong;
        }
        gal.setAdapter(new AddImgAdp(this, yourAndRightIds));
        // Position 1 centres the user's own pick, with the verdict on one side and the right
        // picture on the other.
        gal.setSelection(1);

        TextView verifyResultText = (TextView) findViewById(R.id.verifyResultText);
        // Recomputed after each gallery; 3 correct rows display as 30%.
        verifyResultText.setText(getString(R.string.yourResult) + ": " + rightAnswers*10 + "%");
        verifyResultText.setVisibility(View.VISIBLE);
    }

    /**
     * Item and item id are both the position. getView builds a new ImageView on every call and
     * never reuses convertView.
     */
    public class AddImgAdp extends BaseAdapter {
        private Context cont;

        private int[] imgids;

        public AddImgAdp(Context _c, int[] ids) {
            cont = _c;
            imgids = ids;
        }

        @Override
        public int getCount() {
            return imgids.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView imgView = new ImageView(cont);

            imgView.setImageResource(imgids[position]);
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            return imgView;
        }
    }

    /**
     * Same two-state button as on the text screen. The restart forwards the level extras in levels
     * mode and otherwise follows the "remtype" preference.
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
                        else myIntent = new Intent(v.getContext(), MemoryTrainerActivity.class);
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
                    // verifyClick must run before the rewire, so the galleries are graded exactly
                    // once.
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
