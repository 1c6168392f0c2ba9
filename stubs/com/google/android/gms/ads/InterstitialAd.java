/* Stand-in for the Google Mobile Ads SDK (AdMob), which cannot be had here: only the members the app calls; it shows and fetches no ads. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loads, so isLoaded() is always false and the listener is never called. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
