// Stand-in for the Appnext SDK's interstitial (ad service): showAd logs that it was shown.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

public class Interstitial {

    private final String placementId;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void showAd() {
        Log.i("Appnext", "Interstitial shown: " + placementId);
    }
}
