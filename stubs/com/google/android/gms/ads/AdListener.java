/* Stand-in for the Google Mobile Ads SDK (AdMob), which cannot be had here: only the members the app calls; it shows and fetches no ads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
