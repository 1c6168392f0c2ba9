/*
 * Drives the catalogue screens against the albums that the stub server's sync stores: paging of
 * categories and albums, opening an item, searching, sharing, and the DbAlbumHandler calls they
 * rest on. Every test except the last syncs first, and the last gets its store from sync as well,
 * so the counts follow from 17 albums in 9 categories.
 */
package com.brimedor.koleksisuaraburung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brimedor.koleksisuaraburung.activity.KategoriListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Categories, albums, search and the local store calls, on the synced catalogue. */
public class AlbumScreensTest extends AppTest {

    @Test
    public void categoriesPageAndOpenTheirItems() {
        sync();
        HomeKategori home = start(HomeKategori.class);
        // Seven rows to a page: 9 categories give 7 rows on page 1 and 2 rows on page 2.
        assertEquals(7, count(home, R.id.lv_countries));
        click(home, "Sebelumnya");
        // Going back from the first page is refused with a toast, and so is going past the last
        // page further down.
        assertEquals("Halaman awal", toast());
        click(home, "Berikutnya");
        assertEquals(2, count(home, R.id.lv_countries));
        assertEquals(" Page: 2/2", ((TextView) home.findViewById(R.id.txtHalaman)).getText().toString());
        click(home, "Berikutnya");
        assertEquals("Halaman habis", toast());

        String sub = text(row(home, R.id.lv_countries, 0), R.id.txtKeterangan);
        tap(home, R.id.lv_countries, 0);
        assertEquals(KategoriListActivity.class.getName(), nextClass(home));
        // The tapped category is saved with its spaces as %20 before the category list opens.
        assertEquals(sub.replace(" ", "%20"), pref("sSUBKATEGORI"));

        ((EditText) home.findViewById(R.id.editSearch)).setText("Kacer");
        click(home, "Cari");
        assertEquals(DaftarAlbumPencarian.class.getName(), nextClass(home));
        assertEquals("Kacer", pref("sPENCARIAN"));
    }

    @Test
    public void albumsPageAndOpenThePlayer() {
        sync();
        DaftarAlbum albums = start(DaftarAlbum.class);
        // 17 albums at 7 to a page give pages of 7, 7 and 3 rows, and the side list shows 3 items.
        assertEquals(7, count(albums, R.id.lv_countries));
        assertEquals(3, count(albums, R.id.lv_random));
        // The first row holds the highest id, so page 2 starts at id 10 and its second row is id
        // 9.
        assertEquals("17", text(row(albums, R.id.lv_countries, 0), R.id.txtID));
        tap(albums, R.id.lv_countries, 0);
        // The saved sISI is the plain media address, not the cipher text that the store keeps.
        assertEquals(DOMAIN + "/media/jalak-bali-1.mp3", pref("sISI"));
        click(albums, "Berikutnya");
        click(albums, "Berikutnya");
        assertEquals(3, count(albums, R.id.lv_countries));
        assertEquals(" Page: 3/3", ((TextView) albums.findViewById(R.id.txtHalaman)).getText().toString());
        click(albums, "Berikutnya");
        assertEquals("Halaman habis", toast());
        click(albums, "Sebelumnya");
        assertEquals("10", text(row(albums, R.id.lv_countries, 0), R.id.txtID));

        tap(albums, R.id.lv_countries, 1);
        assertEquals(PersetujuanActivity.class.getName(), nextClass(albums));
        assertEquals("9", pref("sIDALBUM"));
        assertEquals("Suara Pleci 1", pref("sJUDUL"));
        String id = text(row(albums, R.id.lv_random, 0), R.id.txtID);
        tap(albums, R.id.lv_random, 0);
        assertEquals(PersetujuanActivity.class.getName(), nextClass(albums));
        // The media saved for a side-list item matches what the store lookup returns for the same
        // id.
        assertEquals(new DbAlbumHandler(albums).PencarianIsi(id).get(0).get("isi"), pref("sISI"));
    }

    @Test
    public void searchShowsTheQueryAndRefinesAsTyped() {
        sync();
        Pencarian pencarian = start(Pencarian.class);
        ((EditText) pencarian.findViewById(R.id.editSearch)).setText("Kacer");
        click(pencarian, "Cari");
        DaftarAlbumPencarian hasil = Robolectric.buildActivity(DaftarAlbumPencarian.class, next(pencarian)).setup().get();
        assertEquals("Kacer", ((EditText) hasil.findViewById(R.id.editSearch)).getText().toString());
        // The results screen gets the query in its field and shows both Kacer albums.
        assertEquals(2, count(hasil, R.id.lv_countries));

        ((EditText) hasil.findViewById(R.id.editSearch)).setText("Kacer 2");
        // Typing alone refines the list; no Cari click is needed.
        assertEquals(1, count(hasil, R.id.lv_countries));
        tap(hasil, R.id.lv_countries, 0);
        assertEquals(PersetujuanActivity.class.getName(), nextClass(hasil));
        assertEquals("4", pref("sIDALBUM"));
        assertEquals(DOMAIN + "/media/kacer-2.mp3", pref("sISI"));

        // Cari runs the typed search again, finding an album stored since
        new DbAlbumHandler(hasil).insertUserDetails("18", "Suara Kacer 2 Baru", "", "Kacer", "0", "2026-12-01", "x.png");
        click(hasil, "Cari");
        // The new album also matches the typed text, so redoing the search gives 2 rows where the
        // typed refinement gave 1.
        assertEquals(2, count(hasil, R.id.lv_countries));
    }

    @Test
    public void shareSendsTheShareText() {
        sync();
        for (Class<? extends Activity> screen : List.of(HomeKategori.class, DaftarAlbum.class, Pencarian.class,
                DaftarAlbumPencarian.class)) {
            Activity activity = start(screen);
            click(activity, "Share");
            Intent chooser = next(activity);
            // The screen's name is the assertion message, so a failure names the screen it
            // happened on.
            assertEquals(screen.getName(), Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(pref("sSHARE"), share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void storeCallsWorkOnTheSchema() {
        MainActivity main = sync();
        DbAlbumHandler db = new DbAlbumHandler(main);
        ArrayList<HashMap<String, String>> kacer = db.PencarianKategori("Kacer");
        assertEquals(2, kacer.size());
        // PencarianKategori returns rows keyed by name and isi, and the first row is album 1.
        assertEquals("Suara Kacer 1", kacer.get(0).get("name"));

        HashMap<String, String> first = db.GetUserByUserId(1).get(0);
        assertEquals("1", first.get("idalbum"));
        // One row is changed: the update sets the content, category and image of album 1, which is
        // then found under the new category.
        assertEquals(1, db.UpdateUserDetails("isi baru", "Kategori Baru", "baru.png", 1));
        assertEquals("isi baru", db.PencarianKategori("Kategori Baru").get(0).get("isi"));

        db.DeleteUser(1);
        assertTrue(db.GetUserByUserId(1).isEmpty());
        // DeleteUser and HapusDatabase each remove only the given id, and album 3 stays.
        db.HapusDatabase(2);
        assertTrue(db.GetUserByUserId(2).isEmpty());
        assertEquals(1, db.GetUserByUserId(3).size());
    }
}
