// Stand-in for the Google Mobile Ads SDK's full-screen ad. No ad network is reachable here, so an
// ad never finishes loading and isLoaded() answers false.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("InterstitialAd", "no ad network: " + adUnitId + " does not load");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.i("InterstitialAd", "shown");
    }
}
