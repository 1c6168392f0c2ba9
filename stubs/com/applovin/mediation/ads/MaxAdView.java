/* Stand-in for the AppLovin MAX SDK, which cannot be had here: only the members the app calls; it shows and fetches no ads. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

/** A plain, empty banner view. */
public class MaxAdView extends View {
    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
    }

    public void loadAd() {
    }
}
