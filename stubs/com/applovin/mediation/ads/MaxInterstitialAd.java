/* Stand-in for the AppLovin MAX SDK, which cannot be had here: only the members the app calls; it shows and fetches no ads. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

/** Never loads, so the listener is never called. */
public class MaxInterstitialAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
    }

    public void loadAd() {
    }
}
