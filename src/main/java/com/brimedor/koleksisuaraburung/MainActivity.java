/*
 * On start it saves the content server's address and the share text to the default preferences,
 * builds the home menu from two parallel arrays, and then either runs the catalogue sync in the
 * background or, with no network, hands over to the offline screen and closes. The sync reads the
 * domain field that onCreate sets, so onCreate must run before it. The sync writes the album and
 * category totals to the preferences after every album is stored.
 */
package com.brimedor.koleksisuaraburung;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brimedor.koleksisuaraburung.Download.DownloadActivity;
import com.brimedor.koleksisuaraburung.activity.HotActivity;
import com.brimedor.koleksisuaraburung.activity.LastSeenActivity;
import com.brimedor.koleksisuaraburung.activity.TerbaruActivity;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launcher. It points sDOMAIN at the content server, stores the server's album catalogue in
 * the local database and shows one button for each screen that nothing else opens. Without a
 * network it opens the offline screen instead.
 */
public class MainActivity extends Activity {
    /**
     * Entry i pairs with JUDUL[i], so both arrays must keep the same length and order; otherwise a
     * button gets the wrong label or the loop fails on JUDUL.
     */
    private static final Class<?>[] LAYAR = {HomeKategori.class, DaftarAlbum.class, Pencarian.class,
            DaftarBookmark.class, DaftarTerakhirPutar.class, TerbaruActivity.class, HotActivity.class,
            LastSeenActivity.class, DownloadActivity.class, AsistenActivity.class};
    private static final String[] JUDUL = {"Kategori", "Daftar Album", "Pencarian", "Bookmark",
            "Terakhir Diputar", "Terbaru", "Hot", "Terakhir Dilihat", "Aplikasi Kami", "Asisten"};

    /**
     * Package-visible and read by AmbilAlbum only when its request runs, so a value set before
     * execute points the sync at another server.
     */
    String domain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        domain = getString(R.string.domain);
        savePreferences("sDOMAIN", domain);
        savePreferences("sSHARE", "https://play.google.com/store/apps/details?id=" + getPackageName());

        LinearLayout menu = (LinearLayout) findViewById(R.id.menu);
        for (int i = 0; i < LAYAR.length; i++) {
            // Copied to a final local so each listener opens its own screen instead of reading the
            // loop index later.
            final Class<?> layar = LAYAR[i];
            Button button = new Button(this);
            button.setText(JUDUL[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, layar));
                }
            });
            menu.addView(button);
        }

        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // && binds tighter than ||, so the sync runs when mobile exists and is connected or
        // connecting, or when wifi is connecting or connected; any other state leads to the
        // offline screen.
        if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            new AmbilAlbum().execute();
        } else {
            startActivity(new Intent(this, InternetMatiActivity.class));
            finish();
        }
    }

    /** Stores each album of the catalogue, its media encrypted, and counts albums and categories. */
    class AmbilAlbum extends AsyncTask<String, String, String> {
        protected String doInBackground(String... args) {
            JSONObject json = new JSONParser().makeHttpRequest(domain + "/mobile/album.php", "GET",
                    new ArrayList<NameValuePair>());
            // A failed request yields an empty object, which parses to no albums, so the loop is
            // skipped and both totals are stored as 0.
            List<HashMap<String, Object>> albums = new CountryJSONParser().parse(json);
            DbAlbumHandler db = new DbAlbumHandler(MainActivity.this);
            Encryption encryption = Encryption.getDefault("ENCRYPTION_PASSWORD", "Salt", new byte[16]);
            Set<Object> kategori = new HashSet<>();
            for (HashMap<String, Object> album : albums) {
                // Only the media field is encrypted; a null media value is stored as null, because
                // encryptOrNull returns null for null text.
                db.insertUserDetails((String) album.get("idalbum"), (String) album.get("judul"),
                        encryption.encryptOrNull((String) album.get("files")), (String) album.get("keterangan"),
                        (String) album.get("view"), (String) album.get("tgl"), (String) album.get("gambar_path"));
                // The set counts distinct keterangan values: 17 albums spread over 9 categories
                // give an sTOTALKATEGORI of 9.
                kategori.add(album.get("keterangan"));
            }
            savePreferences("sTOTALALBUM", String.valueOf(albums.size()));
            // Written last, after every album insert, so anything that waits for this key sees the
            // albums already stored.
            savePreferences("sTOTALKATEGORI", String.valueOf(kategori.size()));
            return null;
        }
    }

    /**
     * commit writes before it returns, so later reads in this process see the value at once.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putString(key, value);
        edit.commit();
    }
}
