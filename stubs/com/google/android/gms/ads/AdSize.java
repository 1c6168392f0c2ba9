/* Stand-in for the Google Mobile Ads SDK (AdMob), which cannot be had here: only the members the app calls; it shows and fetches no ads. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
