/*
 * Serves as the main menu and sets up the question database in the background. onCreate starts the
 * Mobile Ads SDK, launches DatabaseSetupAsyncTask, and wires buttons for the test list, cramming
 * list, starred cards and help. The three navigation buttons read isDBReady, which only the task's
 * onPostExecute sets; until then they show a wait toast instead. TEST and CRAMMING open the same
 * MultipleTestList screen with a different TESTMODE extra, and STARRED opens StarredCards.
 */
package com.fenrezo.akdriving;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class MainMenuScreen extends Activity {

    /**
     * Written in onPostExecute and read in the click handlers, both on the main thread; it stays
     * false if setup fails or the activity goes away first.
     */
    private Boolean isDBReady = false;
    /**
     * Toast text shown by each navigation button while the database is not ready.
     */
    private String waitMsg = "Please wait a few more seconds. App is still setting up now.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_menu);
        // Starts the ads SDK before the banner requests an ad at the end of onCreate.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        // set up the database in the background
        new DatabaseSetupAsyncTask(this).execute();

        final Button bt36 = (Button) findViewById (R.id.test_36);
        bt36.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(isDBReady){
                    Intent myIntent = new Intent(MainMenuScreen.this, MultipleTestList.class);
                    // This extra is all that tells the TEST and CRAMMING buttons apart, since both
                    // open MultipleTestList.
                    myIntent.putExtra("TESTMODE", "TEST");
                    MainMenuScreen.this.startActivity(myIntent);
                }else{
                    Toast.makeText(MainMenuScreen.this, waitMsg, Toast.LENGTH_SHORT).show();
                }

            }
        });

        final Button allAnswers = (Button) findViewById (R.id.all_answers);
        allAnswers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(isDBReady){
                    Intent myIntent = new Intent(MainMenuScreen.this, MultipleTestList.class);
                    myIntent.putExtra("TESTMODE", "CRAMMING");
                    MainMenuScreen.this.startActivity(myIntent);
                }else{
                    Toast.makeText(MainMenuScreen.this, waitMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        final Button starredCards = (Button) findViewById (R.id.starred);
        starredCards.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(isDBReady){
                    Intent myIntent = new Intent(MainMenuScreen.this, StarredCards.class);
                    // StarredCards receives mode "ALL".
                    myIntent.putExtra("TESTMODE", "ALL");
                    MainMenuScreen.this.startActivity(myIntent);
                }else{
                    Toast.makeText(MainMenuScreen.this, waitMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Help information.
        final Button help = (Button) findViewById (R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMessage("Help", "TEST - many question sets available for you to practice.\n\n" +
                        "STARRED - When you click on the star in TEST or CRAMMING, the question will be saved here.\n\n" +
                        "CRAMMING - All available multiple-choice questions and answers revealed.");
            }//end onClick
        });

        //Google Admob Advertising
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);

    }
    /**
     * The OK handler is empty; AlertDialog buttons dismiss the dialog on their own, so OK only
     * closes it.
     */
    public void showMessage(String title,String message){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    /**
     * Static nested class with a weak reference, so a running setup does not keep a closed menu
     * activity in memory.
     */
    private static class DatabaseSetupAsyncTask extends AsyncTask<Void, Integer, Boolean> {

        private WeakReference<MainMenuScreen> activityWeakReference;

        DatabaseSetupAsyncTask(MainMenuScreen activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MainMenuScreen activity = activityWeakReference.get();
            if(activity == null || activity.isFinishing()){
                return;
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The reference may already be cleared; then no database work is done and false is
            // returned.
            MainMenuScreen activity = activityWeakReference.get();

            if(activity != null && !activity.isFinishing()){
                // The helper is built with the activity as context while the activity is still
                // reachable.
                DatabaseHelper myDbHelper = new DatabaseHelper(activity);

                // runs on a separate thread
                try {
                    // Runs on the background thread, so a slow first-time copy does not block the
                    // menu.
                    myDbHelper.createDataBase();   // creating database
                }catch(IOException ioe){
                    // A failed setup returns false, so isDBReady stays false and the menu
                    // buttons keep asking the user to wait.
                    return false;
                }

            }else{
                // The activity is gone or finishing, so setup is skipped and reported as not done.
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the main thread, so the flag set below is seen by the click handlers without
            // extra synchronization.
            super.onPostExecute(aBoolean);
            MainMenuScreen activity = activityWeakReference.get();
            // The activity may have gone or be finishing by the time setup completes, or setup may
            // have failed. Then nothing is flagged.
            if(aBoolean && activity != null && !activity.isFinishing()){
                activity.isDBReady = true;
            }
        }
    }
}
