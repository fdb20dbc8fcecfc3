/*
 * Shows the result screen at the end of a run. onCreate reads the "score" and "questionTotal"
 * strings from the launching intent, turns them into a percentage and shows it, then loads a
 * banner ad limited to the G content rating. It also wires three buttons: retry opens
 * MainMenuScreen, rate opens MyDialogFragment through showRating, and the Facebook button shares a
 * link to this app's Google Play page. The lifecycle overrides below onCreate only call super.
 */
package com.fenrezo.akdriving;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the final score and offers retry, rating and sharing.
 */

public class FinishMenuScreen extends AppCompatActivity{

    private static final String TAG = "MainFragment";
    /**
     * Play Store link for this app, built in onCreate from the package name and used only by the
     * share button.
     */
    String GOOGLE_URL;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    private TextView mScoreTextView;
    private float scorePercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView on the next lines adds content,
        // or Android throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        setContentView(R.layout.finish_menu);

        Bundle extras = new Bundle();
        // Passed to AdMob as network extras so the banner only serves ads rated for general
        // audiences.
        extras.putString("max_ad_content_rating", "G");
        GOOGLE_URL = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

        // Precondition: the launching intent must carry both extras as numeric strings, or
        // getExtras and parseFloat fail here.
        String score = getIntent().getExtras().getString("score");
        String questionTotal = getIntent().getExtras().getString("questionTotal");
        // Float division, so 18 of 20 gives 0.9 * 100 = 90.0; a total of "0" gives Infinity, or
        // NaN when the score is also 0, rather than an exception.
        scorePercent = (Float.parseFloat(score)/Float.parseFloat(questionTotal))*100;

        mScoreTextView = (TextView) findViewById(R.id.finish_screen);
        // For score "18" and total "20" this shows "Score: 18/20=90.0%", with one decimal
        // formatted in the default locale.
        mScoreTextView.setText("Score: " + score + "/" + questionTotal + "=" + (String.format("%.1f", scorePercent)) + "%");

        // Google Admob Advertising
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);

        // Retry button returns to the main menu
        final Button retry = (Button) findViewById (R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts a new main menu without finishing this screen, so it stays on the back
                // stack.
                Intent myIntent = new Intent(FinishMenuScreen.this, MainMenuScreen.class);
                FinishMenuScreen.this.startActivity(myIntent);
            }
        });

        //Rating App
        final Button rate_us = (Button) findViewById (R.id.rate_us);
        rate_us.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showRating();
            }
        });

        final Button facebook = (Button) findViewById (R.id.facebook_btn);
        facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both objects are recreated on every click, replacing the ones built in onCreate.
                callbackManager = CallbackManager.Factory.create();
                shareDialog = new ShareDialog(FinishMenuScreen.this);
                // When the share dialog cannot show link content, the click does nothing.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(GOOGLE_URL))
                            .build();
                    shareDialog.show(linkContent);
                }
            }//end onClick
        });

    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Shows the rating dialog under the fragment tag "Rate Us", with an empty arguments bundle.
     */
    private void showRating() {
        FragmentManager fm = getSupportFragmentManager();
        MyDialogFragment myDialogFragment = new MyDialogFragment();
        Bundle args = new Bundle();
        myDialogFragment.setArguments(args);
        myDialogFragment.show(fm, "Rate Us");

    }
}
