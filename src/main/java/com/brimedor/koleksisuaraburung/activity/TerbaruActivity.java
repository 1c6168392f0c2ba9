/*
 * Shows one page of items fetched as JSON from a server built from stored preferences, a second
 * list of rows from the local album database, and a banner ad whose provider is picked by a stored
 * setting. onCreate reads the default SharedPreferences, builds the request URL, attaches an empty
 * adapter, starts the fetch task and then fills the database list and the ad slot.
 * parseJsonResponse turns a response into Book objects and adds them to the list behind the
 * adapter. A click on a row in either list copies that row's displayed fields into the same
 * preferences and opens PersetujuanActivity. The MAX callbacks reload the AppLovin interstitial
 * after failures, display errors and dismissal.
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
import com.brimedor.koleksisuaraburung.MainActivity;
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

/**
 * The activity is its own MAX listener, but only the AppLovin interstitial registers it; the
 * AppLovin banner created below never sets a listener.
 */
public class TerbaruActivity extends Activity implements  MaxAdViewAdListener, MaxAdListener {
    private static final String TAG = TerbaruActivity.class.getSimpleName();
    private AdView adView;
    private MaxAdView adViewLovin;
    TextView txtJudul;
    /**
     * Starts at 1 and only goes up, once per load-more click; after two clicks the URL asks for
     * page=3.
     */
    int current_page = 1;

    String strhalaman, strkategori; // variabel untuk mendapatkan nama halaman dari setting
    String url; // url untuk mengambil data json


    // untuk datafetcher internet
    private static final String TAG_ID_DATA = "id_data";
    /**
     * Keys read from each object inside book_array; parseJsonResponse also reads "image" and
     * "view" as literals.
     */
    private static final String TAG_JUDUL = "judul";
    private static final String TAG_ISI = "isi";
    private static final String TAG_GAMBAR = "gambar";
    private static final String TAG_TANGGAL = "tanggal";
    private static final String TAG_ROOM = "room";
    private static final String TAG_KATEGORI = "kategori";
    private static final String TAG_LINKS = "links";
    private static final String TAG_SUCCESS = "success";


    /**
     * After onCreate this holds the domain-prefixed value, which every row click writes back under
     * sSERVER.
     */
    String server;
    String domain;

    /**
     * Consecutive failed interstitial loads, used as the backoff exponent; onAdLoaded resets it to
     * zero.
     */
    private int retryAttempt;
    /**
     * Created only in aplovinInter; the MAX callbacks call loadAd on it, so they need that method
     * to have run first.
     */
    private MaxInterstitialAd interstitialAdLovin;

    private ListView listview;
    private ListView mListViewRandom;
    /**
     * Replaced by a new empty list every time setListViewAdapter runs, so it only ever holds the
     * rows of the latest requested page.
     */
    private ArrayList<Book> books ;
    private ArrayAdapter<Book> adapter;


    private InterstitialAd interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terbaru);

        txtJudul = (TextView) findViewById(R.id.txtJudul);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Both keys default to an empty string, which gives a blank title suffix and an empty
        // kategori parameter.
        strhalaman = settings.getString("HALAMAN","");
        strkategori = settings.getString("sKATEGORI","");

        server = settings.getString("sSERVER","");
        domain = settings.getString("sDOMAIN","");
        // The domain is prepended here unless an earlier click already saved it so, and this
        // combined value is what gets written back under sSERVER when an item is clicked.
        if (!server.startsWith(domain)) server = domain+server;
        // With category K this gives domain + "/mobile/foto/foto.php?page=1&kategori=K"; the
        // category is inserted as stored.
        url = domain+"/mobile/foto/foto.php?page=" +current_page+ "&kategori=" +strkategori;
        listview = (ListView)findViewById(R.id.listview);
        txtJudul.setText("List New "+strhalaman);
        // The adapter and its list must exist before the fetch starts, because parsing adds to
        // books and notifies adapter.
        setListViewAdapter();
        getDataFromInternet();
        bukaDatabaseRandom();
        panggilIklan();


    }

    // button load more untuk memuat lagi data.....
    public void goClickedLoadMore(View v){

        // perbaharui kategori dan halaman
        current_page += 1;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        strhalaman = settings.getString("HALAMAN","");
        // The category stays the one read in onCreate, because clicking an item overwrites
        // sKATEGORI with that item's category.
        url = domain+"/mobile/foto/foto.php?page=" +current_page+ "&kategori=" +strkategori;

        // A fresh adapter is attached before the fetch, so the rows of the previous page are
        // dropped and only the new page is shown.
        setListViewAdapter();
        getDataFromInternet();

    }

    // panggil data berdasar url
    private void getDataFromInternet() {
        // The task is handed this activity and the current url, so the url must be set before this
        // call.
        new GetJsonFromUrlTaskTerbaru(this, url).execute();
    }

    // untuk setting adapter nya
    private void setListViewAdapter() {

        // The adapter is given this list itself, so items added to books appear after
        // notifyDataSetChanged.
        books = new ArrayList<Book>();

        // memanggil custom adapter
        adapter = new CustomListViewAdapterTerbaru(this, R.layout.activity_terbaru, books);
        listview.setAdapter(adapter);

        // click listview

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Values come from the clicked row's TextViews, not from books, so the row layout
                // must contain each of these IDs or the cast chain throws on a null view.
                String kolom_judul = ((TextView) view.findViewById(R.id.txtJudul)).getText().toString();
                String kolom_id = ((TextView) view.findViewById(R.id.txtId)).getText().toString();
                String kolom_isi = ((TextView) view.findViewById(R.id.txtIsi)).getText().toString();
                String kolom_tanggal = ((TextView) view.findViewById(R.id.txtTanggal)).getText().toString();
                String kolom_links = ((TextView) view.findViewById(R.id.txtLinks)).getText().toString();
                String kolom_view = ((TextView) view.findViewById(R.id.txtView)).getText().toString();
                String kolom_gambar = ((TextView) view.findViewById(R.id.txtGambar)).getText().toString();
                String kolom_kategori = ((TextView) view.findViewById(R.id.txtKategori)).getText().toString();

                savePreferences("sIDALBUM",kolom_id);
                // Saves the domain-prefixed server, so the startsWith check in the next onCreate
                // skips prefixing it again.
                savePreferences("sSERVER",server);
                savePreferences("sISI",kolom_isi);
                savePreferences("sJUDUL", kolom_judul);
                savePreferences("sFOTO", kolom_gambar);
                // Replaces the stored category with the clicked item's category, which the next
                // onCreate will use for its URL.
                savePreferences("sKATEGORI",kolom_kategori);

                Intent in = new Intent(TerbaruActivity.this,PersetujuanActivity.class);
                startActivity(in);
            }
        });


    }

    // fungsi untuk parsejson Response
    public void parseJsonResponse(String response) {
        // The whole raw response is written to the log on every call.
        Log.i(TAG,response);

        try {
            JSONObject object = new JSONObject(response);
            // The value is read as a string and parsed again, so book_array works whether the
            // server sends a JSON array or a string holding one.
            JSONArray mArray = new JSONArray(object.getString("book_array"));

            // Every item needs all nine keys; a missing key throws JSONException and ends the loop
            // at that item.
            for(int i = 0; i < mArray.length(); i++) {
                JSONObject jsonObject = mArray.getJSONObject(i);

                Book mBook = new Book();
                mBook.setId(jsonObject.getString(TAG_ID_DATA));
                mBook.setJudul(jsonObject.getString(TAG_JUDUL));
                // "image" and "gambar" are separate fields stored on the Book side by side.
                mBook.setImageUrl(jsonObject.getString("image"));
                mBook.setLinks(jsonObject.getString(TAG_LINKS));
                mBook.setIsi(jsonObject.getString(TAG_ISI));
                mBook.setTanggal(jsonObject.getString(TAG_TANGGAL));
                mBook.setView(jsonObject.getString("view"));
                mBook.setGambar(jsonObject.getString(TAG_GAMBAR));
                mBook.setKategori(jsonObject.getString("kategori"));

                books.add(mBook);
            }
            // Reached only if every item parsed. After an exception, items already added stay in
            // the list and the catch refreshes the view.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
        }

    }

    // untuk database sqlite memanggil 3 random data
    private void bukaDatabaseRandom() {
        DbAlbumHandler db=new DbAlbumHandler(this);

        /**
         * Creating adapter for listview
         * **/
        ArrayList<HashMap<String, String>> albumfotoarray = db.Get3UsersRandom();
        //Membuat List Adapter
        ListView lv = (ListView) findViewById(R.id.lv_random);
        // Keys and view IDs pair by position: "kategori" goes to txtKeterangan and "gambar_path"
        // to the view with ID gambar, which is why the click handler reads the category and image
        // path from those views.
        String[] from={"gambar","id","idalbum","name","isi","kategori","view", "gambar_path","tanggal" };
        int[] to={R.id.thumbImage,R.id.txtID,R.id.txtIDAlbum,R.id.txtJudul,R.id.txtIsi,R.id.txtKeterangan,R.id.txtView,R.id.gambar,R.id.txtTgl};
        SimpleAdapter ada = new SimpleAdapter(getBaseContext(),albumfotoarray,
        R.layout.lv_bookmark,from,to);

        lv.setAdapter(ada);


        // Same view as lv above, looked up a second time to attach the click handler.
        mListViewRandom = (ListView) findViewById(R.id.lv_random);

        mListViewRandom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String kolom_judul = ((TextView) view.findViewById(R.id.txtJudul)).getText().toString();
                String kolom_id = ((TextView) view.findViewById(R.id.txtID)).getText().toString();
                String kolom_isi = ((TextView) view.findViewById(R.id.txtIsi)).getText().toString();
                String kolom_tanggal = ((TextView) view.findViewById(R.id.txtTgl)).getText().toString();
                String kolom_links = ((TextView) view.findViewById(R.id.txtLinks)).getText().toString();
                String kolom_view = ((TextView) view.findViewById(R.id.txtView)).getText().toString();
                String kolom_gambar = ((TextView) view.findViewById(R.id.gambar)).getText().toString();
                String kolom_kategori = ((TextView) view.findViewById(R.id.txtKeterangan)).getText().toString();

                // Writes the same keys as a click in the fetched list, so PersetujuanActivity gets
                // the same preference keys from either list.
                savePreferences("sISI",kolom_isi);
                savePreferences("sIDALBUM",kolom_id);
                savePreferences("sSERVER",server);
                savePreferences("sJUDUL", kolom_judul);
                savePreferences("sFOTO", kolom_gambar);
                savePreferences("sKATEGORI",kolom_kategori);

                Intent in = new Intent(TerbaruActivity.this,PersetujuanActivity.class);
                startActivity(in);
            }
        });
    }

    private void panggilIklan() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String iklan = settings.getString("sIKLAN", "");

        // Only the exact string "Admob" picks AdMob; the empty default or any other value loads
        // the AppLovin banner.
        if (iklan.equals("Admob")){
            iklanAdmob();
        } else {
            aplovinBanner();
        }

    }
    // iklan admob
    private void iklanAdmob() {

        // get admob keyword
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty when unset, and passed to addKeyword as is.
        String admob_keyword = settings.getString("sadmob_keyword", "");
        // Interstitial ad
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(setting_ads.AD_INTER);

        // Banner Ad
        // Create the adView.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(setting_ads.AD_BANNER);

        // Both ad branches place their banner in this container.
        LinearLayout layout = (LinearLayout) findViewById(R.id.iklan);
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        layout.addView(adView);

        // One request is built and used for both the banner and the interstitial load.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .addKeyword(admob_keyword)
                .build();

        adView.loadAd(adRequest);
        // Prepare your Ad Request.
        interstitial.loadAd(adRequest);

        // Prepare your Ad Listener
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // A number from 0 to 3 is drawn each time the interstitial loads.
                int selected = 0;
                Random rand = new Random();
                selected = rand.nextInt(4);
            }
        });

    }

    private void aplovinInter() {
        // interstitial ad
        interstitialAdLovin = new MaxInterstitialAd( setting_ads.APPLOVIN_INTER, this );
        // Loads and failures are reported to this activity's MAX callbacks, which drive the retry
        // loop.
        interstitialAdLovin.setListener( this );

        // Load the first ad
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdLoaded(final MaxAd ad)
    {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        retryAttempt++;
        // Delay is 2^min(6, attempts) seconds: the first failure waits 2 s, the third 8 s, and the
        // sixth and later ones 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( ( long ) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The Handler is tied to the looper of the thread running this callback, and the retry
        // runs there after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAdLovin.loadAd();
            }
        }, delayMillis );
    }

    /**
     * A fresh load is needed because the ad that failed to display cannot be shown again.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
        // Interstitial ad failed to display. Load the next ad.
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdClicked(final MaxAd ad) {}

    /**
     * Reloading on dismissal keeps the next interstitial ready.
     */
    @Override
    public void onAdHidden(final MaxAd ad)
    {
        // Interstitial Ad is hidden. Pre-load the next ad
        interstitialAdLovin.loadAd();
    }

    private void aplovinBanner() {
        adViewLovin = new MaxAdView( setting_ads.APPLOVIN_BANNER, this );


        LinearLayout layout = (LinearLayout) findViewById(R.id.iklan);
        // Banner height from resources.
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        // The banner fills the container's width and keeps the resource height.
        adViewLovin.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx ) );
       layout.addView( adViewLovin );

        // Load the ad
        adViewLovin.loadAd();

    }

    @Override
    public void onAdExpanded(final MaxAd ad) {}

    @Override
    public void onAdCollapsed(final MaxAd ad) {}


    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen, whatever screen came before it.
        Intent it = new Intent(this,MainActivity.class);
        startActivity(it);
        finish();
    }

    /**
     * Every finish, including the one from back, plays the left-slide transition.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // save preferences
    // untuk save dan load datanya...........

    private void savePreferences(String key, String value){

        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, and each call writes one key, so a row click does six
        // separate writes before the next screen opens.
        editor.commit();

    }


}
