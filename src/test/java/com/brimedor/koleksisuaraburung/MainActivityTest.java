/*
 * Covers the launcher: the totals and encrypted content that the sync stores, its behaviour when
 * no server answers, each menu button, the offline and wifi-only network cases, and the buttons of
 * the About and offline screens. Network states are set through Robolectric's connectivity shadow
 * before the launcher starts, since onCreate reads them.
 */
package com.brimedor.koleksisuaraburung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brimedor.koleksisuaraburung.Download.DownloadActivity;
import com.brimedor.koleksisuaraburung.activity.HotActivity;
import com.brimedor.koleksisuaraburung.activity.LastSeenActivity;
import com.brimedor.koleksisuaraburung.activity.TerbaruActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The start and home screen, About and Offline. */
public class MainActivityTest extends AppTest {

    @Test
    public void startSyncsTheCatalogue() {
        MainActivity main = sync();
        assertEquals(DOMAIN, pref("sDOMAIN"));
        // 17 albums over 9 distinct categories, matching the stub server's catalogue.
        assertEquals("17", pref("sTOTALALBUM"));
        assertEquals("9", pref("sTOTALKATEGORI"));
        assertEquals("https://play.google.com/store/apps/details?id=com.brimedor.koleksisuaraburung", pref("sSHARE"));
        // the album's media is stored encrypted and the player's store lookup decrypts it
        assertEquals(DOMAIN + "/media/kacer-1.mp3", new DbAlbumHandler(main).PencarianIsi("3").get(0).get("isi"));
        // GetUsers pages 1 to 3 together hold all 17 albums.
        assertEquals(17, new DbAlbumHandler(main).GetUsers(1).size() + new DbAlbumHandler(main).GetUsers(2).size()
                + new DbAlbumHandler(main).GetUsers(3).size());
    }

    @Test
    public void unansweredServerStoresNothing() {
        MainActivity main = sync();
        // the sync again, with nothing listening at the domain
        main.domain = "http://127.0.0.1:9";
        // The totals from the first sync are removed so that the wait below sees the new writes.
        prefs().edit().remove("sTOTALALBUM").remove("sTOTALKATEGORI").commit();
        main.new AmbilAlbum().execute();
        waitUntil(() -> pref("sTOTALKATEGORI") != null);
        assertEquals("0", pref("sTOTALALBUM"));
        // A failed sync stores zero totals rather than leaving the keys unset, and the launcher
        // stays open.
        assertEquals("0", pref("sTOTALKATEGORI"));
        assertFalse(main.isFinishing());
        click(main, "Daftar Album");
        // An album list opened with a zero total doesn't close itself.
        assertFalse(Robolectric.buildActivity(DaftarAlbum.class, next(main)).setup().get().isFinishing());
    }

    @Test
    public void homeOpensEachScreen() {
        MainActivity main = sync();
        Class<?>[] screens = {HomeKategori.class, DaftarAlbum.class, Pencarian.class, DaftarBookmark.class,
                DaftarTerakhirPutar.class, TerbaruActivity.class, HotActivity.class, LastSeenActivity.class,
                DownloadActivity.class, AsistenActivity.class};
        String[] labels = {"Kategori", "Daftar Album", "Pencarian", "Bookmark", "Terakhir Diputar", "Terbaru", "Hot",
                "Terakhir Dilihat", "Aplikasi Kami", "Asisten"};
        for (int i = 0; i < screens.length; i++) {
            // Each click pops one started intent, so the i-th label must open the i-th screen.
            click(main, labels[i]);
            assertEquals(screens[i].getName(), nextClass(main));
        }
    }

    @Test
    public void offlineOpensInternetMati() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With mobile disconnected and wifi untouched, the launcher goes to the offline screen,
        // finishes and never syncs, so sTOTALALBUM stays unset.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        MainActivity main = start(MainActivity.class);
        assertEquals(InternetMatiActivity.class.getName(), nextClass(main));
        assertTrue(main.isFinishing());
        assertNull(pref("sTOTALALBUM"));
    }

    @Test
    public void wifiOnlyDeviceOpensTheScreens() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Missing mobile network info exercises the null guards; wifi alone being connected still
        // starts the sync.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        sync();
        put("sISI", DOMAIN + "/media/kacer-1.mp3");
        put("sIDALBUM", "3");
        // Opening the player on album 3 and bookmarking it gives the bookmark and last-played
        // lists a row to show.
        start(SoundMp3Activity.class).findViewById(R.id.bookmark).performClick();
        for (Class<? extends android.app.Activity> screen : java.util.List.of(DaftarAlbum.class, DaftarBookmark.class,
                DaftarTerakhirPutar.class)) {
            android.app.Activity list = start(screen);
            assertTrue(screen.getName(), count(list, R.id.lv_countries) > 0);
            // Paging forward must not throw on these lists.
            click(list, "Berikutnya");
        }
    }

    @Test
    public void aboutAndOfflineButtons() {
        for (Class<? extends android.app.Activity> screen : java.util.List.of(AboutActivity.class, InternetMatiActivity.class)) {
            android.app.Activity activity = start(screen);
            click(activity, "Play");
            // Play makes the device vibrate on both screens.
            assertTrue(shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
            click(activity, "About");
            assertEquals(AboutActivity.class.getName(), nextClass(activity));
            // A new instance is started for Home, which opens the launcher and finishes the
            // screen.
            activity = start(screen);
            click(activity, "Home");
            assertEquals(MainActivity.class.getName(), nextClass(activity));
            assertTrue(activity.isFinishing());
        }
    }
}
