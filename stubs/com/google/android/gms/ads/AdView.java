/* Stand-in for the Google Mobile Ads SDK (AdMob), which cannot be had here: only the members the app calls; it shows and fetches no ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain, empty banner view. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
