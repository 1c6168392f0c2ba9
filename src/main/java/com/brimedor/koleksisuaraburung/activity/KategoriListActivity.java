/*
 * Shows one page at a time of a category's items, fetched as JSON from the saved domain, next to
 * three random rows from the local album database, with a banner ad underneath. Category,
 * subcategory, server and domain come from default SharedPreferences, and clicking a row in either
 * list writes that row's fields back to the same store before opening PersetujuanActivity, which
 * reads them there. Each page load builds a new request URL and a new adapter, and hands the URL
 * to a background task. The ad network is chosen by the sIKLAN preference, and the activity is
 * itself the AppLovin listener that reloads interstitials with backoff.
 */
package com.brimedor.koleksisuaraburung.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brimedor.koleksisuaraburung.DbAlbumHandler;
import com.brimedor.koleksisuaraburung.Download.Book;
import com.brimedor.koleksisuaraburung.HomeKategori;
import com.brimedor.koleksisuaraburung.PersetujuanActivity;
import com.brimedor.koleksisuaraburung.R;
import com.brimedor.koleksisuaraburung.setting_ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KategoriListActivity extends Activity implements MaxAdViewAdListener, MaxAdListener {

    /**
     * Request URL for the page being loaded, rebuilt in onCreate and on each load-more click from
     * domain, current_page, category and subcategory.
     */
    String url;
    private AdView adView;
    private InterstitialAd interstitial;
    private MaxInterstitialAd interstitialAdLovin;
    private ListView listview;
    /**
     * Backing list of the current adapter; setListViewAdapter replaces it, so it only ever holds
     * rows parsed for the latest request.
     */
    private ArrayList<Book> books;
    private ArrayAdapter<Book> adapter;
    private static final String TAG_ROOM = "room";
    private static final String TAG_ID_DATA = "id_data";
    private static final String TAG_JUDUL = "judul";
    private static final String TAG_LINKS = "links";
    private static final String TAG_ISI = "isi";
    private static final String TAG_TANGGAL = "tanggal";
    private static final String TAG_KATEGORI = "kategori";
    private static final String TAG_GAMBAR = "gambar";
    private static final String TAG_SUCCESS = "success";
    String server, strhalaman, strkategori, strsubkategori, domain;
    /**
     * One-based page number sent to the server; it only goes up, once per load-more click, and
     * restarts at 1 when the activity is created again.
     */
    int current_page = 1;
    TextView txtJudul;
    private ListView mListViewRandom;
    private static final String TAG = KategoriListActivity.class.getSimpleName();
    private MaxAdView adViewLovin;
    /**
     * Consecutive AppLovin interstitial load failures, used as the backoff exponent and reset to
     * zero on a successful load.
     */
    private int retryAttempt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kategori_list);

        txtJudul = (TextView) findViewById(R.id.txtJudul);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        strhalaman = sharedPreferences.getString("HALAMAN", "");
        strkategori = sharedPreferences.getString("sKATEGORI", "");
        strsubkategori = sharedPreferences.getString("sSUBKATEGORI", "");
        server = sharedPreferences.getString("sSERVER", "");
        domain = sharedPreferences.getString("sDOMAIN", "");

        // The combined value, not the raw one, is what both click handlers write back to sSERVER,
        // so a value saved by an earlier click already holds the domain.
        if (!server.startsWith(domain)) server = domain + server;
        // With current_page 1 this asks for page=1; kategori and sub_kategori are put in as read,
        // and an unset preference gives an empty value.
        url = domain + "/mobile/foto/kategori_list.php?page=" + current_page + "&kategori=" + strkategori + "&sub_kategori=" +strsubkategori;
        listview = (ListView) findViewById(R.id.listview);

        txtJudul.setText("List New " +strhalaman);

        // The adapter must exist before the fetch starts, because parsed rows are added to the
        // books list it wraps.
        setListViewAdapter();
        getDataFromInternet();

        bukaDatabaseRandom();
        panggilIklan();
    }

    public void goClickedLoadMore(View v) {
        // Raising the page before the URL is rebuilt makes the second click ask for page=3 on a
        // list first opened at page 1.
        current_page++;

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        strhalaman = sharedPreferences.getString("HALAMAN", "");
        // sKATEGORI is not read again, because the click handlers overwrite it with the clicked
        // item's category; the category and domain keep their onCreate values.
        strsubkategori = sharedPreferences.getString("sSUBKATEGORI", "");

        url = domain + "/mobile/foto/kategori_list.php?page=" + current_page + "&kategori=" + strkategori + "&sub_kategori=" +strsubkategori;

        // A fresh list and adapter are attached, so the rows already shown are replaced by the new
        // page rather than extended.
        setListViewAdapter();
        getDataFromInternet();
    }

    private void getDataFromInternet() {
        // Only the activity and the URL at this moment are passed, so a later click that changes
        // url does not affect a task already running.
        GetJsonFromUrlTaskKategoriList task = new GetJsonFromUrlTaskKategoriList(this, url);
        task.execute();
    }

    private void setListViewAdapter() {
        books = new ArrayList<>();
        // The adapter wraps books directly; parseJsonResponse adds to that list and then calls
        // notifyDataSetChanged to redraw.
        adapter = new CustomListViewAdapterTerbaru(this, R.layout.activity_terbaru, books);
        listview.setAdapter(adapter);

        // Row values are read back from the row's TextViews rather than from the Book at pos, so
        // they are whatever the row layout displays.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long rowId) {

                TextView txtjudul = (TextView) v.findViewById(R.id.txtJudul);
                String judul = txtjudul.getText().toString();

                TextView txtid = (TextView) v.findViewById(R.id.txtId);
                String id = txtid.getText().toString();

                TextView txtisi = (TextView) v.findViewById(R.id.txtIsi);
                String isi = txtisi.getText().toString();

                TextView txttanggal = (TextView) v.findViewById(R.id.txtTanggal);
                String tanggal = txttanggal.getText().toString();

                TextView txtlinks = (TextView) v.findViewById(R.id.txtLinks);
                String links = txtlinks.getText().toString();

                TextView txtview = (TextView) v.findViewById(R.id.txtView);
                String view = txtview.getText().toString();

                TextView txtgambar = (TextView) v.findViewById(R.id.txtGambar);
                String gambar = txtgambar.getText().toString();

                TextView txtkategori = (TextView) v.findViewById(R.id.txtKategori);
                String kategori = txtkategori.getText().toString();

                // commit writes each key before returning, so all these values are stored before
                // PersetujuanActivity starts and reads them.
                savePreferences("sIDALBUM", id);
                savePreferences("sSERVER", server);

                savePreferences("sISI", isi);
                savePreferences("sJUDUL", judul);
                savePreferences("sFOTO", gambar);
                // Replacing sKATEGORI here is why goClickedLoadMore keeps the category from
                // onCreate instead of reading this key again.
                savePreferences("sKATEGORI", kategori);
                Intent in = new Intent(KategoriListActivity.this, PersetujuanActivity.class);
                startActivity(in);
            }
        });
    }

    /**
     * Any missing key throws JSONException and stops the loop. Items added before that stay in
     * books and the list is refreshed to show them.
     */
    public void parseJsonResponse(String response) {
        Log.i(TAG, response);
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(response);
            // The book_array field is fetched as a string and parsed a second time into an array;
            // if the key is absent, JSONException skips the whole loop.
            JSONArray jArray = new JSONArray(jsonobject.getString("book_array"));

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonobject1 = jArray.getJSONObject(i);
                Book book = new Book();
                book.setId(jsonobject1.getString(TAG_ID_DATA));
                book.setJudul(jsonobject1.getString(TAG_JUDUL));
                book.setImageUrl(jsonobject1.getString("image"));
                book.setLinks(jsonobject1.getString(TAG_LINKS));
                book.setIsi(jsonobject1.getString(TAG_ISI));
                book.setTanggal(jsonobject1.getString(TAG_TANGGAL));
                book.setView(jsonobject1.getString("view"));
                book.setGambar(jsonobject1.getString(TAG_GAMBAR));
                book.setKategori(jsonobject1.getString(TAG_KATEGORI));
                books.add(book);
            }

            // The refresh runs after all items are added, so a full page redraws once.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            // When the whole response fails to parse, books stays empty and this refresh shows an
            // empty list.
            adapter.notifyDataSetChanged();
        }
    }

    private void bukaDatabaseRandom() {
        DbAlbumHandler db = new DbAlbumHandler(this);
        // The rows come from the local database, not the network, so this list fills even when the
        // fetch fails.
        ArrayList<HashMap<String, String>> usersList = db.Get3UsersRandom();
        ListView lisView1 = (ListView) findViewById(R.id.lv_random);
        // Keys and view ids pair by position: "name" goes to txtJudul, "kategori" to txtKeterangan
        // and "gambar_path" to the gambar view, which the click handler below relies on.
        String[] from = { "gambar", "id", "idalbum", "name", "isi", "kategori", "view", "gambar_path", "tanggal" };
        int[] to = { R.id.thumbImage, R.id.txtID, R.id.txtIDAlbum, R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan, R.id.txtView, R.id.gambar, R.id.txtTgl };
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), usersList, R.layout.lv_bookmark, from, to);
        lisView1.setAdapter(adapter);

        // This finds the same ListView as lisView1; the click listener is attached to the list
        // whose adapter was just set.
        mListViewRandom = (ListView) findViewById(R.id.lv_random);

        mListViewRandom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long rowId) {

                TextView txtjudul = (TextView) v.findViewById(R.id.txtJudul);
                String judul = txtjudul.getText().toString();

                TextView txtid = (TextView) v.findViewById(R.id.txtID);
                String id = txtid.getText().toString();

                TextView txtisi = (TextView) v.findViewById(R.id.txtIsi);
                String isi = txtisi.getText().toString();

                TextView txttgl = (TextView) v.findViewById(R.id.txtTgl);
                String tgl = txttgl.getText().toString();

                TextView txtlinks = (TextView) v.findViewById(R.id.txtLinks);
                String links = txtlinks.getText().toString();

                TextView txtview = (TextView) v.findViewById(R.id.txtView);
                String view = txtview.getText().toString();

                TextView txtgambar = (TextView) v.findViewById(R.id.gambar);
                String gambar = txtgambar.getText().toString();

                // The category is read from txtKeterangan because the SimpleAdapter binding above
                // puts the "kategori" value there.
                TextView txtkategori = (TextView) v.findViewById(R.id.txtKeterangan);
                String kategori = txtkategori.getText().toString();

                savePreferences("sIDALBUM", id);
                savePreferences("sSERVER", server);
                savePreferences("sISI", isi);

                savePreferences("sJUDUL", judul);
                savePreferences("sFOTO", gambar);
                savePreferences("sKATEGORI", kategori);
                Intent in = new Intent(KategoriListActivity.this, PersetujuanActivity.class);
                startActivity(in);

            }

        });
    }

    private void panggilIklan() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        // Only the exact string "Admob" selects AdMob; any other value, including an unset
        // preference, shows the AppLovin banner.
        if (sharedPreferences.getString("sIKLAN", "").equals("Admob")) {
            iklanAdmob();
        } else {
            aplovinBanner();
        }
    }

    private void iklanAdmob() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        // An unset keyword preference passes an empty keyword to the request builder.
        String kword= sharedPreferences.getString("sadmob_keyword", "");

        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(setting_ads.AD_INTER);

        // Prepare an banner.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(setting_ads.AD_BANNER);
        LinearLayout layout = (LinearLayout) findViewById(
                R.id.iklan);
        layout.addView(adView);

        AdRequest.Builder builder = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .addKeyword(kword);

        // The same built request is used for both the banner and the interstitial load.
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);

        // Set the ad listener.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Random random = new Random();
                int idx =random.nextInt(4);
            }
        });
    }

    private void aplovinInter() {
        // The activity registers itself as listener, so the MaxAdListener callbacks below handle
        // this interstitial's load results.
        interstitialAdLovin = new MaxInterstitialAd( setting_ads.APPLOVIN_INTER, this);
        interstitialAdLovin.setListener(this);
        interstitialAdLovin.loadAd();

    }

    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        retryAttempt++;
        // The delay is 2^min(6, attempts) seconds: the first failure waits 2000 ms, the third 8000
        // ms, and the sixth or any later one 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The Handler is created on the thread running this callback, and the retry runs there
        // after the delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                interstitialAdLovin.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {}

    @Override
    public void onAdClicked(final MaxAd maxAd) {}

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // Loading again after the ad is dismissed keeps the next interstitial ready.
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        // A display failure also starts a new load, so the failed ad is not kept for a later
        // attempt.
        interstitialAdLovin.loadAd();
    }

    private void aplovinBanner() {
        adViewLovin = new MaxAdView(setting_ads.APPLOVIN_BANNER, this);

        // Get the banner height.
        LinearLayout layout = (LinearLayout) findViewById(R.id.iklan);
        // The height comes from a dimension resource in pixels, and the width fills the parent.
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adViewLovin.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        layout.addView(adViewLovin);

        adViewLovin.loadAd();
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {}

    @Override
    public void onAdCollapsed(final MaxAd ad) {}

    @Override
    public void onBackPressed() {
        // Back always opens HomeKategori and closes this screen instead of returning to whatever
        // screen opened this one.
        startActivity(new Intent(this, HomeKategori.class));
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish call, including the one from onBackPressed, runs this slide animation after
        // the activity is marked finished.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Each call opens its own editor and commits one key synchronously, so the click handlers do
     * six separate writes.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
