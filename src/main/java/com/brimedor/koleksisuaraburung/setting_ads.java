package com.brimedor.koleksisuaraburung;

/**
 * Ad unit ids the screens hand to the ad SDKs. Empty: no ad units are configured for this build.
 */
public class setting_ads {
    public static final String AD_INTER = "";
    public static final String AD_BANNER = "";
    public static final String APPLOVIN_INTER = "";
    public static final String APPLOVIN_BANNER = "";
}
