/* Stand-in for the AppLovin MAX SDK, which cannot be had here: only the members the app calls; it shows and fetches no ads. */
package com.applovin.mediation;

public interface MaxAd {
}
