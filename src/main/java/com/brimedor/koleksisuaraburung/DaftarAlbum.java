/*
 * Shows a paged list of albums read from DbAlbumHandler in lv_countries, plus a second list from
 * Get3UsersRandom in lv_random, above a banner ad whose network is picked from the stored
 * preferences. Both lists bind each row map to the lv_bookmark layout through the same key-to-view
 * arrays. Tapping a row copies its on-screen texts and the server address into default
 * SharedPreferences, then opens PersetujuanActivity. Paging changes noHalaman and rebuilds the
 * main list through bukaDatabaseLoadMore. That method, like the random list, starts an
 * ImageLoaderTask per row while a network is up, swapping each thumbnail for a cached PNG. Failed
 * loads of the AppLovin interstitial are retried with growing delays.
 */
package com.brimedor.koleksisuaraburung;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The activity is registered as listener of interstitialAdLovin in aplovinInter, so the
 * MaxAdListener callbacks below act on that interstitial.
 */
public class DaftarAlbum extends Activity
        implements MaxAdViewAdListener, MaxAdListener {
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * server gets sDOMAIN prepended in onCreate and is written back as sSERVER on every row tap.
     */
    String server, sid, domain;
    String sisi;
    private ProgressDialog mProgressDialog;
    LinearLayout btnBack;
    ListView mListView, mListViewRandom;
    private Context mContext;
    EditText editSearch;
    private Button btnHome, btnAbout, btnShare;
    private ImageView foto2;
    TextView txtHalaman;
    /**
     * One-based page of the main list; bukaDatabase reads it in onCreate and the two paging
     * handlers move it by one.
     */
    int noHalaman = 1;
    private static final int PERMISSION_REQUEST_CODE = 1;
    String sid2, sjudul2, sNama2;
    String namaFile, sidalbum;
    static final String type_file = "";
    static final String namaFolder = "/.Temp/";
    static final String folder_internal = "/sdcard" + namaFolder;
    Vibrator mVibrator;
    private AdView adView;
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daftar_album);
        SharedPreferences sharePrefs = PreferenceManager.getDefaultSharedPreferences(DaftarAlbum.this);
        server = sharePrefs.getString("sSERVER", "");
        domain = sharePrefs.getString("sDOMAIN", "");
        // The stored server value is used with the domain prepended once; a value saved by an
        // earlier tap already holds it.
        if (!server.startsWith(domain)) server = domain + server;
        // Both ad paths add their banner into the R.id.iklan layout, so this must come after
        // setContentView.
        panggilIklan();
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        txtHalaman = (TextView) this.findViewById(R.id.txtHalaman);
        editSearch = (EditText) findViewById(R.id.editSearch);
        mVibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
        // Each of these calls looks up views, so they must stay after setContentView.
        addListenerOnButton();
        // Fills lv_countries with page noHalaman, which is still 1 here; its click listener is
        // attached just below and is later replaced by bukaDatabaseLoadMore.
        bukaDatabase();
        bukaDatabaseRandom();
        mListView = (ListView) findViewById(R.id.lv_countries);
        // Row values are read back from the row's bound TextViews, not from the adapter's maps, so
        // what gets saved is whatever SimpleAdapter put on screen.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView sidView = (TextView) view.findViewById(R.id.txtID);
                // txtID is bound to the "id" key, so sIDALBUM receives that value, not the
                // "idalbum" value shown in txtIDAlbum.
                sid = sidView.getText().toString();

                TextView judulView = (TextView) view.findViewById(R.id.txtJudul);
                String sjudul = judulView.getText().toString();

                TextView gambarView = (TextView) view.findViewById(R.id.gambar);
                // R.id.gambar is bound to "gambar_path", so sFOTO holds the remote image path, not
                // the cached file that ImageLoaderTask stores under "gambar".
                String sgambar = gambarView.getText().toString();

                TextView isiView = (TextView) view.findViewById(R.id.txtIsi);
                sisi = isiView.getText().toString();

                TextView kategoriView = (TextView) view.findViewById(R.id.txtKeterangan);
                String skategori = kategoriView.getText().toString();

                // Each savePreferences call commits on its own, so all six keys are written before
                // startActivity runs.
                savePreferences("sIDALBUM", sid);
                savePreferences("sSERVER", server);
                savePreferences("sJUDUL", sjudul);
                savePreferences("sFOTO", sgambar);
                savePreferences("sISI", sisi);
                savePreferences("sKATEGORI", skategori);

                Intent int_detail = new Intent(DaftarAlbum.this,
                        PersetujuanActivity.class);
                startActivity(int_detail);
            }
        });
    }


    /**
     * Home and About open their screen and finish this one, while Share keeps this activity on the
     * stack.
     */
    public void addListenerOnButton() {
        btnHome = (Button) findViewById(R.id.btnHome);
        btnAbout = (Button) findViewById(R.id.btnAbout);
        btnShare = (Button) findViewById(R.id.btnShare);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }

        });
        btnAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AboutActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kirimShare();
            }
        });
    }

    /**
     * Moves one page forward when the total stored under sTOTALALBUM allows it, reloads the list
     * and shows the label as current/total.
     */
    public void goClickedLoadMore(View v) {
        SharedPreferences sharePrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String sTotalPage = sharePrefs.getString("sTOTALALBUM", "");
        // A stored value that is not a decimal integer makes valueOf throw NumberFormatException,
        // which this handler does not catch.
        int TotalPage = Integer.valueOf(sTotalPage);
        // 7 albums per page, a partly filled last page still counts
        int jumlahPage = (int) Math.ceil(TotalPage / 7.0);
        // Example: 15 albums gives ceil(15 / 7.0) = ceil(2.14) = 3 pages, so pages 1 and 2 advance
        // and page 3 only shows the toast; with 0 albums there are 0 pages and page 1 already
        // counts as the end.
        if (this.noHalaman < jumlahPage) {
            this.noHalaman += 1;
            bukaDatabaseLoadMore();
            txtHalaman.setText(" Page: " + noHalaman + "/" + jumlahPage);
        } else {
            Toast.makeText(getApplication(), "Halaman habis",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * savePreferences commits the query synchronously, so it is stored before DaftarAlbumPencarian
     * starts; this activity then finishes.
     */
    public void goClickedSearch(View v) {
        savePreferences("sPENCARIAN", editSearch.getText().toString());
        startActivity(new Intent(this, DaftarAlbumPencarian.class));
        finish();
    }

    /**
     * Mirrors goClickedLoadMore downward with page 1 as the floor; its label omits the total page
     * count.
     */
    public void goClickedLoadBack(View v) {
        if (noHalaman == 1) {
            Toast.makeText(getApplication(), "Halaman awal",
                    Toast.LENGTH_SHORT).show();
        } else {
            this.noHalaman -= 1;
            bukaDatabaseLoadMore();
            txtHalaman.setText("Page: " + noHalaman);
        }
    }

    private void bukaDatabase() {
        ArrayList<HashMap<String, String>> fillMaps;
        DbAlbumHandler db = new DbAlbumHandler(this);
        // GetUsers takes the one-based page number held in noHalaman.
        fillMaps = db.GetUsers(noHalaman);

        ListView listView = (ListView) findViewById(R.id.lv_countries);

        // from and to pair up by index: gambar to thumbImage, id to txtID, name to txtJudul,
        // gambar_path to the gambar TextView and so on, so both arrays must keep the same length
        // and order.
        String[] from = new String[]{"gambar", "id", "idalbum", "name", "isi",
                "kategori", "view", "gambar_path", "tanggal"};
        int[] to = new int[]{R.id.thumbImage, R.id.txtID, R.id.txtIDAlbum,
                R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan, R.id.txtView,
                R.id.gambar, R.id.txtTgl};

        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), fillMaps,
                R.layout.lv_bookmark, from, to);
        listView.setAdapter(adapter);

        // Each row map gets its list index under "position", the key ImageLoaderTask reads to find
        // that row again in the adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast is unchecked, so an Integer can be put into a map built as HashMap<String,
            // String>; generics are erased and nothing checks it at run time.
            HashMap<String, Object> item = (HashMap<String, Object>) adapter
                    .getItem(i);
            String gambar_path = (String) item.get("gambar_path");
            item.put("gambar_path", gambar_path);
            item.put("position", i);

            ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A connecting mobile or Wi-Fi network counts as online.
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                    || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING
                    || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
                    || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            }
        }
    }

    /**
     * Reloads lv_countries for the current noHalaman, downloads thumbnails while online and
     * replaces the click listener with one that saves the same keys as the first page's.
     */
    private void bukaDatabaseLoadMore() {
        ArrayList<HashMap<String, String>> fillMaps;
        DbAlbumHandler db = new DbAlbumHandler(this);
        fillMaps = db.GetUsers(this.noHalaman);

        ListView listView = (ListView) findViewById(R.id.lv_countries);

        String[] from = new String[]{"gambar", "id", "idalbum", "name", "isi",
                "kategori", "view", "gambar_path", "tanggal"};
        int[] to = new int[]{R.id.thumbImage, R.id.txtID, R.id.txtIDAlbum,
                R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan, R.id.txtView,
                R.id.gambar, R.id.txtTgl};

        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), fillMaps,
                R.layout.lv_bookmark, from, to);
        // setAdapter replaces the previous page's adapter; download tasks still running for it
        // keep updating that old adapter, not this one.
        listView.setAdapter(adapter);

        for (int i = 0; i < adapter.getCount(); i++) {
            HashMap<String, Object> item = (HashMap<String, Object>) adapter
                    .getItem(i);
            String gambar_path = (String) item.get("gambar_path");
            item.put("gambar_path", gambar_path);
            item.put("position", i);

            ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The mobile result is null-checked because getNetworkInfo returns null for a network
            // type the device does not have.
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                    || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING
                    || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
                    || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                // One task per row, each writing its own cache file named after the row's idalbum.
                new ImageLoaderTask(adapter).execute(item);
            }
        }

        mListView = (ListView) findViewById(R.id.lv_countries);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView sidView = (TextView) view.findViewById(R.id.txtID);
                sid = sidView.getText().toString();

                TextView judulView = (TextView) view.findViewById(R.id.txtJudul);
                String sjudul = judulView.getText().toString();

                TextView gambarView = (TextView) view.findViewById(R.id.gambar);
                String sgambar = gambarView.getText().toString();

                TextView isiView = (TextView) view.findViewById(R.id.txtIsi);
                sisi = isiView.getText().toString();

                TextView kategoriView = (TextView) view.findViewById(R.id.txtKeterangan);
                String skategori = kategoriView.getText().toString();

                savePreferences("sIDALBUM", sid);
                savePreferences("sSERVER", server);
                savePreferences("sJUDUL", sjudul);
                savePreferences("sFOTO", sgambar);
                savePreferences("sISI", sisi);
                savePreferences("sKATEGORI", skategori);

                Intent int_detail = new Intent(DaftarAlbum.this,
                        PersetujuanActivity.class);
                startActivity(int_detail);
            }
        });
    }

    /**
     * Downloads a row's "gambar_path" image, re-encodes it as PNG in the cache directory and
     * points that row's "gambar" at the file. Results go to the adapter that the row belongs to,
     * at the recorded position.
     */
    private class ImageLoaderTask extends
            AsyncTask<HashMap<String, Object>, Void, HashMap<String, Object>> {
        private final SimpleAdapter adapter;

        ImageLoaderTask(SimpleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected HashMap<String, Object> doInBackground(
                HashMap<String, Object>... params) {

            // Only the first argument is read; callers pass one row map per execute call.
            String gambar_path = (String) params[0].get("gambar_path");
            // Unboxes the Integer put under "position"; a map without that key would throw
            // NullPointerException here, outside the try.
            int position = (Integer) params[0].get("position");
            try {
                // Any failure from here on, such as a malformed URL, a network error or a failed
                // file write, is caught below and becomes a null result.
                URL imageURL = new URL(gambar_path);
                HttpURLConnection conn = (HttpURLConnection) imageURL
                        .openConnection();
                conn.connect();

                InputStream is = conn.getInputStream();
                File directory = getBaseContext().getCacheDir();
                // Example: idalbum 42 gives <cacheDir>/wpta_42.png, and a later download for the
                // same idalbum overwrites that file.
                File file = new File(directory.getPath() + "/wpta_" + params[0].get("idalbum")
                        + ".png");
                FileOutputStream fs = new FileOutputStream(file);
                // decodeStream returns null for data it cannot decode; compress on that null then
                // throws into the catch, so that row gets no result.
                Bitmap bm = BitmapFactory.decodeStream(is);
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fs);
                fs.flush();
                fs.close();
                is.close();

                HashMap<String, Object> result = new HashMap<String, Object>();
                result.put("gambar", file.getPath());
                result.put("position", position);
                return result;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(HashMap<String, Object> result) {
            // A null result means the download or save failed; the row keeps its original "gambar"
            // value.
            if (result == null) {
                return;
            }
            String path = (String) result.get("gambar");
            int position = (Integer) result.get("position");
            HashMap<String, Object> data = (HashMap<String, Object>) adapter
                    .getItem(position);
            // SimpleAdapter treats a String bound to an ImageView as a resource id when it parses
            // as an integer and otherwise as a URI, so the cached file path shows up as the
            // thumbnail after notifyDataSetChanged.
            data.put("gambar", path);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills lv_random with the same row layout and bindings as the main list, starts thumbnail
     * downloads while online, and attaches a click listener that saves the same six keys.
     */
    private void bukaDatabaseRandom() {
        ArrayList<HashMap<String, String>> fillMaps;
        DbAlbumHandler db = new DbAlbumHandler(this);
        fillMaps = db.Get3UsersRandom();

        ListView listView = (ListView) findViewById(R.id.lv_random);

        String[] from = new String[]{"gambar", "id", "idalbum", "name", "isi",
                "kategori", "view", "gambar_path", "tanggal"};
        int[] to = new int[]{R.id.thumbImage, R.id.txtID, R.id.txtIDAlbum,
                R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan, R.id.txtView,
                R.id.gambar, R.id.txtTgl};

        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), fillMaps,
                R.layout.lv_bookmark, from, to);
        listView.setAdapter(adapter);

        for (int i = 0; i < adapter.getCount(); i++) {
            HashMap<String, Object> item = (HashMap<String, Object>) adapter
                    .getItem(i);
            String gambar_path = (String) item.get("gambar_path");
            item.put("gambar_path", gambar_path);
            item.put("position", i);

            ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                    || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING
                    || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
                    || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                new ImageLoaderTask(adapter).execute(item);
            }
        }

        mListViewRandom = (ListView) findViewById(R.id.lv_random);
        mListViewRandom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView sidView = (TextView) view.findViewById(R.id.txtID);
                sid = sidView.getText().toString();

                TextView judulView = (TextView) view.findViewById(R.id.txtJudul);
                String sjudul = judulView.getText().toString();

                TextView gambarView = (TextView) view.findViewById(R.id.gambar);
                String sgambar = gambarView.getText().toString();

                TextView isiView = (TextView) view.findViewById(R.id.txtIsi);
                sisi = isiView.getText().toString();

                TextView kategoriView = (TextView) view.findViewById(R.id.txtKeterangan);
                String skategori = kategoriView.getText().toString();

                savePreferences("sIDALBUM", sid);
                savePreferences("sSERVER", server);
                savePreferences("sJUDUL", sjudul);
                savePreferences("sFOTO", sgambar);
                savePreferences("sISI", sisi);
                savePreferences("sKATEGORI", skategori);

                Intent int_detail = new Intent(DaftarAlbum.this,
                        PersetujuanActivity.class);
                startActivity(int_detail);
            }
        });
    }

    /**
     * Only the exact stored value "Admob" under sIKLAN selects AdMob; any other value, or none,
     * selects the AppLovin banner.
     */
    private void panggilIklan() {
        SharedPreferences sharePrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String sIklan = sharePrefs.getString("sIKLAN", "");
        if (sIklan.equals("Admob")) {
            iklanAdmob();
        } else {
            aplovinBanner();
        }
    }

    /**
     * Creates the AdMob banner, added into R.id.iklan, and an interstitial, and loads both with
     * one AdRequest carrying the sadmob_keyword keyword; the interstitial appears only through
     * displayInterstitial.
     */
    private void iklanAdmob() {
        SharedPreferences sharePrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String admob_keyword = sharePrefs.getString("sadmob_keyword", "");
        this.interstitial = new InterstitialAd(this);
        this.interstitial.setAdUnitId(setting_ads.AD_INTER);
        this.adView = new AdView(this);
        this.adView.setAdSize(AdSize.BANNER);
        this.adView.setAdUnitId(setting_ads.AD_BANNER);
        LinearLayout layout = (LinearLayout) findViewById(R.id.iklan);
        layout.addView(this.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .addKeyword(admob_keyword)
                .build();
        this.adView.loadAd(adRequest);
        this.interstitial.loadAd(adRequest);
        this.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Random r = new Random();
                r.nextInt(4);
            }
        });

    }


    /**
     * Assigned only in aplovinInter; the retry and reload callbacks below call loadAd on it.
     */
    private MaxInterstitialAd interstitialAdLovin;
    /**
     * Count of consecutive failed loads: onAdLoaded resets it to 0 and onAdLoadFailed raises it to
     * size the next delay.
     */
    private int retryAttempt;
    private MaxAdView adViewLovin;

    private void aplovinInter() {
        this.interstitialAdLovin = new MaxInterstitialAd(setting_ads.APPLOVIN_INTER, this);
        this.interstitialAdLovin.setListener(this);
        this.interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        retryAttempt++;
        // Delay is 2^min(6, retryAttempt) seconds: 2 s after the first failure, 4 s after the
        // second, 8 s after the third, and 64 s from the sixth on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // new Handler() binds to the Looper of the thread running this callback, and the reload
        // runs on that thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAdLovin.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdClicked(final MaxAd ad) {}
    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Interstitial ad failed to display; load the next ad.
        interstitialAdLovin.loadAd();
    }
    @Override
    public void onAdHidden(final MaxAd ad) {
        // Interstitial ad is hidden. Pre-load the next ad.
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {

    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {

    }

    /**
     * Width fills the parent and height comes from the banner_height dimension, which
     * getDimensionPixelSize converts to pixels.
     */
    private void aplovinBanner() {
        this.adViewLovin = new MaxAdView(setting_ads.APPLOVIN_BANNER, this);

        final int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adViewLovin.setLayoutParams( new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx ) );
        LinearLayout layout = (LinearLayout) findViewById(R.id.iklan);
        layout.addView(this.adViewLovin);
        this.adViewLovin.loadAd();
    }

    /**
     * Shows the AdMob interstitial only once it has loaded; interstitial is assigned only in
     * iklanAdmob.
     */
    public void displayInterstitial() {
        if (this.interstitial.isLoaded()) {
            this.interstitial.show();
        }
    }

    /**
     * Writes to the default preferences file, the same one onCreate, goClickedLoadMore,
     * panggilIklan and kirimShare read from; commit() writes synchronously.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Back opens MainActivity instead of returning to the previous screen;
     * overridePendingTransition right after startActivity sets the slide animation for that
     * switch, and finish() removes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Shares the text stored under sSHARE as plain text; createChooser has the system ask for the
     * target app on every share.
     */
    private void kirimShare() {
        Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Subject Here")
                .putExtra(Intent.EXTRA_TEXT, PreferenceManager.getDefaultSharedPreferences(this).getString("sSHARE", ""));
        startActivity(Intent.createChooser(i, "Share via"));
    }
}
