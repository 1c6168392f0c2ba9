/*
 * Checks the list screens that load rows from the content server: the order of rows, paging with
 * "Muat lagi", and the values a tap passes on to the player. column() and waitRows() read
 * R.id.listview and wait on it. tapCarriesRow() taps that list's first row and compares the row's
 * id, title and content with the values the tap stores. Loads run in the background, so each test
 * waits for the expected row count before it reads anything.
 */
package com.brimedor.koleksisuaraburung.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brimedor.koleksisuaraburung.AppTest;
import com.brimedor.koleksisuaraburung.DaftarAlbum;
import com.brimedor.koleksisuaraburung.DbAlbumHandler;
import com.brimedor.koleksisuaraburung.HomeKategori;
import com.brimedor.koleksisuaraburung.JSONParser;
import com.brimedor.koleksisuaraburung.PersetujuanActivity;
import com.brimedor.koleksisuaraburung.R;
import com.brimedor.koleksisuaraburung.SoundMp3Activity;
import com.brimedor.koleksisuaraburung.Download.DownloadActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The list screens that show the content server's rows. */
public class ServerListsTest extends AppTest {

    /**
     * Collects one text field from every row of R.id.listview, top to bottom; an empty list gives
     * an empty result.
     */
    private static List<String> column(Activity activity, int id) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < count(activity, R.id.listview); i++) {
            values.add(text(row(activity, R.id.listview, i), id));
        }
        return values;
    }

    /**
     * Waits for exactly this many rows; a count of 0 is also met by a list that has not loaded
     * yet.
     */
    private static void waitRows(Activity activity, int rows) {
        waitUntil(() -> count(activity, R.id.listview) == rows);
    }

    /** The tap carries the row's values on to the player through PersetujuanActivity. */
    private static void tapCarriesRow(Activity activity) {
        // The row is read before the tap so its texts can be compared with the values the tap
        // stores.
        View row = row(activity, R.id.listview, 0);
        tap(activity, R.id.listview, 0);
        assertEquals(PersetujuanActivity.class.getName(), nextClass(activity));
        assertEquals(text(row, R.id.txtId), pref("sIDALBUM"));
        assertEquals(text(row, R.id.txtJudul), pref("sJUDUL"));
        assertEquals(text(row, R.id.txtIsi), pref("sISI"));
        // The content must be a full media URL under DOMAIN.
        assertTrue(pref("sISI").startsWith(DOMAIN + "/media/"));
    }

    @Test
    public void categoryItemsOfTheTappedCategory() {
        sync();
        // an album of another category opened first leaves its category in sKATEGORI
        DaftarAlbum albums = start(DaftarAlbum.class);
        String other = text(row(albums, R.id.lv_countries, 0), R.id.txtKeterangan);
        tap(albums, R.id.lv_countries, 0);
        assertEquals(other, pref("sKATEGORI"));
        HomeKategori home = start(HomeKategori.class);
        String sub = text(row(home, R.id.lv_countries, 0), R.id.txtKeterangan);
        // The tapped category must differ from the one left over; otherwise the title check below
        // could pass with a stale sKATEGORI.
        assertTrue(!sub.equals(other));
        tap(home, R.id.lv_countries, 0);
        // The list is built from the intent the tap started, so it gets what the tap put into that
        // intent.
        KategoriListActivity list = Robolectric.buildActivity(KategoriListActivity.class, next(home)).setup().get();
        waitRows(list, 2);
        // Each title must start with "Suara " followed by the tapped category.
        for (String judul : column(list, R.id.txtJudul)) {
            assertTrue(judul, judul.startsWith("Suara " + sub));
        }
        assertEquals(3, count(list, R.id.lv_random));
        tapCarriesRow(list);
        String id = text(row(list, R.id.lv_random, 0), R.id.txtID);
        // sISI is cleared, so its value after the tap must come from the local album table, looked
        // up with PencarianIsi for that id.
        put("sISI", "");
        tap(list, R.id.lv_random, 0);
        assertEquals(PersetujuanActivity.class.getName(), nextClass(list));
        assertEquals(id, pref("sIDALBUM"));
        assertEquals(new DbAlbumHandler(list).PencarianIsi(id).get(0).get("isi"), pref("sISI"));
        // the player shows that album's stored content
        SoundMp3Activity player = start(SoundMp3Activity.class);
        assertTrue(text(row(player, R.id.lv_isi, 0), R.id.txtIsi).startsWith(DOMAIN + "/media/"));
    }

    @Test
    public void categoryItemsLoadMore() {
        // An empty sSUBKATEGORI with "Kicau" gives the category's first five items, ids 1 to 5.
        put("sKATEGORI", "Kicau");
        put("sSUBKATEGORI", "");
        KategoriListActivity list = start(KategoriListActivity.class);
        waitRows(list, 5);
        assertEquals(List.of("1", "2", "3", "4", "5"), column(list, R.id.txtId));
        click(list, "Muat lagi");
        // "Muat lagi" replaces the rows with the next page, so this waits for five rows that start
        // at id 6.
        waitUntil(() -> count(list, R.id.listview) == 5 && text(row(list, R.id.listview, 0), R.id.txtId).equals("6"));
        assertEquals(List.of("6", "7", "8", "9", "10"), column(list, R.id.txtId));
    }

    @Test
    public void newestFirst() {
        TerbaruActivity list = start(TerbaruActivity.class);
        waitRows(list, 5);
        List<String> page1 = column(list, R.id.txtTanggal);
        assertEquals("2026-12-22", page1.get(0));
        click(list, "Muat lagi");
        // Waits for a page of five that differs from the first page.
        waitUntil(() -> count(list, R.id.listview) == 5 && !column(list, R.id.txtTanggal).equals(page1));
        // Both pages together must be in descending order; comparing strings works because the
        // dates are written year first.
        List<String> all = new ArrayList<>(page1);
        all.addAll(column(list, R.id.txtTanggal));
        List<String> sorted = new ArrayList<>(all);
        sorted.sort((a, b) -> b.compareTo(a));
        assertEquals(sorted, all);
        tapCarriesRow(list);
    }

    @Test
    public void hotMostViewedFirst() {
        HotActivity list = start(HotActivity.class);
        waitRows(list, 5);
        List<String> views = column(list, R.id.txtView);
        // Each view count on page one must be at least the one after it.
        for (int i = 1; i < views.size(); i++) {
            assertTrue(views.toString(), Integer.parseInt(views.get(i - 1)) >= Integer.parseInt(views.get(i)));
        }
        click(list, "Muat lagi");
        waitUntil(() -> count(list, R.id.listview) == 5 && !column(list, R.id.txtView).equals(views));
        // The first count on page two must not exceed the last count on page one, so the order
        // also holds across pages.
        assertTrue(Integer.parseInt(column(list, R.id.txtView).get(0)) <= Integer.parseInt(views.get(4)));
        tapCarriesRow(list);
    }

    @Test
    public void lastSeenMostRecentFirst() {
        // Records views of 12 and then 5; each request must answer success 1.
        for (String id : new String[]{"12", "5"}) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", id));
            assertEquals(1, new JSONParser().makeHttpRequest(DOMAIN + "/mobile/artikel_v3_view.php", "GET", params)
                    .optInt("success"));
        }
        LastSeenActivity list = start(LastSeenActivity.class);
        // Other rows may be present; 5, viewed last, must come before 12.
        waitUntil(() -> count(list, R.id.listview) >= 2);
        assertEquals("5", column(list, R.id.txtId).get(0));
        assertEquals("12", column(list, R.id.txtId).get(1));
        tapCarriesRow(list);
    }

    @Test
    public void ourAppsOpenTheStorePage() {
        DownloadActivity list = start(DownloadActivity.class);
        waitRows(list, 3);
        assertEquals("Suara Burung Kicau", column(list, R.id.txtJudul).get(0));
        // Row 1 opens its store page with an ACTION_VIEW intent.
        tap(list, R.id.listview, 1);
        Intent store = next(list);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.brimedor.suaraayamhutan",
                store.getData().toString());
        // Loading more leaves the list empty.
        click(list, "Muat lagi");
        waitRows(list, 0);
        // an answer with an incomplete entry still shows the entries before it
        list.parseJsonResponse("{\"book_array\":[{\"id_data\":\"1\",\"judul\":\"j\",\"image\":\"i\",\"links\":\"l\","
                + "\"isi\":\"s\",\"tanggal\":\"t\",\"view\":\"1\",\"gambar\":\"g\"},{\"id_data\":\"2\"}]}");
        assertEquals(1, ((android.widget.ListView) list.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void unreachableServerLeavesTheListEmpty() throws Exception {
        // Points sDOMAIN at a loopback port, so every fetch fails.
        put("sDOMAIN", "http://127.0.0.1:9");
        TerbaruActivity list = start(TerbaruActivity.class);
        // the refused fetch ends at once; let its task finish and deliver what it has
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, count(list, R.id.listview));
        // A request to that address gives an empty JSON object instead of throwing.
        assertEquals(0, new JSONParser().makeHttpRequest("http://127.0.0.1:9/mobile/album.php", "GET",
                new ArrayList<NameValuePair>()).length());
    }
}
