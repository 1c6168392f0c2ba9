/*
 * Checks which ad library's banner HomeKategori and HotActivity place in their ad slot for two
 * spellings of the sIKLAN setting.
 */
package com.brimedor.koleksisuaraburung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.brimedor.koleksisuaraburung.activity.HotActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

/** The banner goes into R.id.iklan, AdMob when sIKLAN is "Admob", else AppLovin. */
public class AdsTest extends AppTest {

    /**
     * Starts the screen fresh and returns the single view in its ad slot.
     */
    private static Object banner(Class<? extends Activity> screen) {
        LinearLayout iklan = start(screen).findViewById(R.id.iklan);
        // Exactly one banner view is expected in the slot, not one per network.
        assertEquals(1, iklan.getChildCount());
        return iklan.getChildAt(0);
    }

    @Test
    public void bannerFollowsTheChosenNetwork() {
        put("sIKLAN", "Admob");
        assertTrue(banner(HomeKategori.class) instanceof AdView);
        assertTrue(banner(HotActivity.class) instanceof AdView);
        // The match is case-sensitive: lowercase admob falls through to AppLovin on both screens.
        put("sIKLAN", "admob");
        assertTrue(banner(HomeKategori.class) instanceof MaxAdView);
        assertTrue(banner(HotActivity.class) instanceof MaxAdView);
    }
}
