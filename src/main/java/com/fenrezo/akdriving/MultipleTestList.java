/*
 * Shows a list of categories read from a local database, each row with its name, total and score
 * percent, along with a banner ad and a preloaded interstitial ad. onCreate opens DatabaseHelper,
 * copies the categories into parallel arrays for CustomAdapter and reads TESTMODE from the
 * launching intent. Tapping a row starts DMVActivity with that mode and the row's category name,
 * then shows the interstitial if it has loaded. onDestroy closes the helper opened in onCreate.
 */
package com.fenrezo.akdriving;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MultipleTestList extends Activity {

    private InterstitialAd mInterstitialAd;

    // For DB
    private DatabaseHelper myDbHelper;
    private List<CategoriesDB> categoriesDB;
    private FlashCardsDB flashCardsDB;

    String testMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_test_list);

        // For AdMob family filter
        Bundle extras = new Bundle();
        // This bundle is attached only to the banner request below, not to the interstitial
        // request.
        extras.putString("max_ad_content_rating", "G");

        // For AdMob InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial is loaded once here, so only an ad that finishes loading before a row
        // is tapped can be shown.
        mInterstitialAd.loadAd(adRequest);

        // For AdMob
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest2);

        // For DB
        ListView postsList = (ListView) findViewById(R.id.postListView);
        myDbHelper = new DatabaseHelper(this);
        try {
            myDbHelper.openDataBase();
        } catch(SQLException sqle){
            // Rethrowing the same exception lets an open failure end onCreate before any list is
            // built.
            throw sqle;
        }

        List<String> DynamicListView_item = new ArrayList<>();
        List<Integer> DynamicListView_total = new ArrayList<>();
        List<Integer> DynamicListView_scorepercent = new ArrayList<>();

        categoriesDB = myDbHelper.getAllCategories();
        // The bound comes from a separate count call, not categoriesDB.size(), so get(i) throws if
        // that count is larger than the list.
        for (int i = 0; i < myDbHelper.getCategoriesDBCount(); i++) {
            // DynamicListView Data
            DynamicListView_item.add(categoriesDB.get(i).getCategoryName());
            DynamicListView_total.add(categoriesDB.get(i).getTotal());
            DynamicListView_scorepercent.add(categoriesDB.get(i).getScorePercent());
        }

        String[] DynamicListElements = DynamicListView_item.toArray(new String[DynamicListView_item.size()]);
        // The three arrays share indexes, so with three categories, entry 1 of each array
        // describes the same category.
        Integer[] DynamicListViewNumberOfQuestion = DynamicListView_total.toArray(new Integer[DynamicListView_item.size()]);
        Integer[] DynamicListViewScorePercent = DynamicListView_scorepercent.toArray(new Integer[DynamicListView_item.size()]);
        int[] DynamicListViewTotalArray = new int[DynamicListView_item.size()];
        int[] DynamicListViewScorePercentArray = new int[DynamicListView_item.size()];
        for (int i = 0; i < DynamicListView_item.size(); i++) {
            // Unboxing with intValue throws on a null total or percent, since CustomAdapter takes
            // primitive int arrays.
            DynamicListViewTotalArray[i] = DynamicListViewNumberOfQuestion[i].intValue();
            DynamicListViewScorePercentArray[i] = DynamicListViewScorePercent[i].intValue();
        }

        CustomAdapter customAdapter = new CustomAdapter(this, DynamicListElements, DynamicListViewTotalArray, DynamicListViewScorePercentArray);
        postsList.setAdapter(customAdapter);

        // TESTMODE
        Intent index = getIntent();
        // testMode is null when the launching intent has no TESTMODE extra, and it is passed on
        // unchanged.
        testMode = index.getStringExtra("TESTMODE");

        postsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MultipleTestList.this, DMVActivity.class);
                intent.putExtra("TESTMODE", testMode);
                // position matches the adapter's row order because the adapter was built from this
                // same array.
                intent.putExtra("TESTSET", DynamicListElements[position]);
                // DMVActivity is started before the interstitial is shown.
                startActivity(intent);
                // Show the interstitial if it has finished loading
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
    }

    @Override
    public void onStop() { super.onStop();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        myDbHelper.close();
    }

}
