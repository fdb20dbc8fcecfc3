// Stand-in for the Google Mobile Ads SDK's banner: a View the layouts hold. No ad network is
// reachable here, so it takes the request, logs it and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "banner request taken");
    }
}
