/*
 * Shows a paged list of recently seen items fetched from a server, a second list of entries from
 * the local album database, and a banner ad. onCreate reads the saved page title, category, server
 * and domain from default shared preferences, builds the request url, installs an empty adapter
 * and only then starts the fetch, because parseJsonResponse appends to the books list that
 * setListViewAdapter created. Tapping a row in either list writes that row's values back into the
 * same preferences and opens PersetujuanActivity. The preference key sIKLAN picks between the
 * AdMob banner and the AppLovin MAX banner, and the activity itself is the MAX listener that
 * retries failed interstitial loads.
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
import android.widget.ListAdapter;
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

public class LastSeenActivity extends Activity implements MaxAdViewAdListener, MaxAdListener {

    private ListView listview;
    private ArrayAdapter<Book> adapter;
    private ArrayList<Book> books;
	private static final String TAG_ROOM = "room";
	private static final String TAG_ID_DATA = "id_data";

	private static final String TAG_LINKS = "links";
	private static final String TAG_TANGGAL = "tanggal";
	private static final String TAG_GAMBAR = "gambar";
	private static final String TAG_JUDUL = "judul";
	private static final String TAG_ISI = "isi";
	private static final String TAG_KATEGORI = "kategori";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG = "LastSeenActivity";
    private ListView mListViewRandom;
	
	String strhalaman,strkategori;
	/**
	 * Page number sent to the server. It starts at 1 and goGoClickedLoadMore only ever raises it
	 * by one, so it never goes back to an earlier page.
	 */
	int current_page = 1;
	private AdView adView;
    private InterstitialAd interstitial;
    private MaxInterstitialAd interstitialAdLovin;
    private MaxAdView adViewLovin;
	
	String server;
	String url;
	String domain;
    TextView txtJudul;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_seen);
		txtJudul    = (TextView)findViewById(R.id.txtJudul);

    	SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(LastSeenActivity.this);
    	strhalaman = prefs.getString("HALAMAN", "");
    	strkategori = prefs.getString("sKATEGORI", "");
        server = prefs.getString("sSERVER", "");
        domain = prefs.getString("sDOMAIN", "");
        // The domain is prepended once; a value saved by an earlier tap already holds it.
        if (!server.startsWith(domain)) server = domain+server;
        // With domain "d" and category "k", page 1 gives
        // "d/mobile/foto/last_seen.php?page=1&kategori=k".
        url = domain+"/mobile/foto/last_seen.php?page=" + current_page+"&kategori="+strkategori;


        listview = (ListView) findViewById(R.id.listview);
        txtJudul.setText("Last Seen "+strhalaman);
        // The adapter must exist before the fetch starts, since the parsed rows are added to its
        // books list.
        setListViewAdapter();
        getDataFromInternet();
        bukaDatabaseRandom();

        panggilIklan();

	}

	
	/**
	 * Moves to the next page and rebuilds url before fetching. The category stays the one read in
	 * onCreate, because item clicks overwrite sKATEGORI with their own.
	 */
	public void goClickedLoadMore(View v) {
        current_page = current_page +1 ;
    	SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(LastSeenActivity.this);
    	strhalaman = prefs.getString("HALAMAN", "");
        // After the first tap current_page is 2, so the url becomes
        // ".../last_seen.php?page=2&kategori=" plus the category from onCreate.
        url = domain+"/mobile/foto/last_seen.php?page=" + current_page+"&kategori="+strkategori;

        // A fresh, empty list and adapter are installed, so the new page replaces the rows of the
        // previous page rather than adding to them.
        setListViewAdapter();
        getDataFromInternet();

	}

	
    private void getDataFromInternet(){
        // The task gets this activity and the url as it stands now; a later change to url does not
        // alter a request already started.
        GetJsonFromUrlTaskLastSeen asyncTask = new GetJsonFromUrlTaskLastSeen(this,url);
        asyncTask.execute();
    }
    
    private void setListViewAdapter(){
        //set the data
        books = new ArrayList<Book>();

        //set the adapter
        adapter = new CustomListViewAdapterTerbaru(LastSeenActivity.this, R.layout.activity_terbaru, books);
        listview.setAdapter(adapter);

        //set onclick listener
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The values are read back from the row's TextViews, so the row layout used by
                // CustomListViewAdapterTerbaru must hold every id read here, or findViewById
                // returns null and the getText call throws.
                String txtJudul     = ((TextView) view.findViewById(R.id.txtJudul)).getText().toString();
                String txtId     = ((TextView) view.findViewById(R.id.txtId)).getText().toString();
                String txtIsi     = ((TextView) view.findViewById(R.id.txtIsi)).getText().toString();
                String txtTanggal     = ((TextView) view.findViewById(R.id.txtTanggal)).getText().toString();
                String txtLinks     = ((TextView) view.findViewById(R.id.txtLinks)).getText().toString();
                String txtview     = ((TextView) view.findViewById(R.id.txtView)).getText().toString();
                String txtgambar     = ((TextView) view.findViewById(R.id.txtGambar)).getText().toString();
                String txtKategori     = ((TextView) view.findViewById(R.id.txtKategori)).getText().toString();


        		savePreferences("sIDALBUM", txtId);
        		// The stored server value already holds the domain, which is why onCreate checks
        		// for it before prepending.
        		savePreferences("sSERVER", server);
            	savePreferences("sISI", txtIsi);
        		savePreferences("sJUDUL", txtJudul);
        		savePreferences("sFOTO", txtgambar);
        		savePreferences("sKATEGORI", txtKategori);
        		
        		// Each savePreferences call commits synchronously, so all six values are on disk
        		// before the next screen starts.
        		startActivity(new Intent(LastSeenActivity.this, PersetujuanActivity.class));

            }
        });//end of onclick listener
    }
    
	public void parseJsonResponse(String response){
		Log.i(TAG,response);
        try{
            JSONObject json = new JSONObject(response);
            // getString returns the array's JSON text, which JSONArray parses again, so book_array
            // may be sent either as an array or as a string holding one. If the key is missing,
            // the exception fires before any row is added and the list stays empty.
            JSONArray jsonArray = new JSONArray(json.getString("book_array"));
            // Every key is read with getString, so one missing key throws and ends the loop. Rows
            // already added stay in books, and the catch shows them.
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Book book = new Book();
                book.setId(jsonObject.getString(TAG_ID_DATA));
                book.setJudul(jsonObject.getString(TAG_JUDUL));
    			book.setImageUrl(jsonObject.getString("image"));
                book.setLinks(jsonObject.getString(TAG_LINKS));
                book.setIsi(jsonObject.getString(TAG_ISI));
                book.setTanggal(jsonObject.getString(TAG_TANGGAL));
                book.setView(jsonObject.getString("view"));
                book.setGambar(jsonObject.getString(TAG_GAMBAR));
                book.setKategori(jsonObject.getString(TAG_KATEGORI));
                books.add(book);
            }
            // The list view redraws only after this notification, once all rows of the page are
            // in.
            adapter.notifyDataSetChanged();
        }catch (JSONException e){
            e.printStackTrace();
            adapter.notifyDataSetChanged();
        }
	}
    
    private void bukaDatabaseRandom(){


    	DbAlbumHandler db = new DbAlbumHandler(this);
        ArrayList<HashMap<String, String>> userList =  db.Get3UsersRandom();
    	ListView lv = (ListView) findViewById(R.id.lv_random);
        // The from and to arrays pair up by position: "gambar" goes to thumbImage, "kategori" to
        // txtKeterangan and "gambar_path" to R.id.gambar. This is why the click handler below
        // reads the image path from R.id.gambar and the category from txtKeterangan.
        String[] from = new String[] { "gambar", "id", "idalbum", "name", "isi", "kategori", "view", "gambar_path", "tanggal" };
        int[] to = new int[] { R.id.thumbImage,R.id.txtID, R.id.txtIDAlbum,R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan,R.id.txtView,R.id.gambar,R.id.txtTgl };
    	ListAdapter adapter = new SimpleAdapter(getBaseContext(), userList, R.layout.lv_bookmark,from, to);
    	lv.setAdapter(adapter);

        // This looks up the same list view as lv, so the listener attaches to the list just
        // filled.
        mListViewRandom = (ListView) findViewById(R.id.lv_random);
        
        mListViewRandom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                // getting values from selected ListItem
                String txtJudul     = ((TextView) view.findViewById(R.id.txtJudul)).getText().toString();
                String txtId     = ((TextView) view.findViewById(R.id.txtID)).getText().toString();
                String txtIsi     = ((TextView) view.findViewById(R.id.txtIsi)).getText().toString();
                String txtTanggal     = ((TextView) view.findViewById(R.id.txtTgl)).getText().toString();
                String txtLinks     = ((TextView) view.findViewById(R.id.txtLinks)).getText().toString();
                String txtview     = ((TextView) view.findViewById(R.id.txtView)).getText().toString();
                String txtgambar     = ((TextView) view.findViewById(R.id.gambar)).getText().toString();
                String txtKategori     = ((TextView) view.findViewById(R.id.txtKeterangan)).getText().toString();
 
                // Store the selection and open the consent screen
        		savePreferences("sISI", txtIsi);
        		savePreferences("sIDALBUM", txtId);
        		savePreferences("sSERVER", server);
        		savePreferences("sJUDUL", txtJudul);
        		savePreferences("sFOTO", txtgambar);
        		savePreferences("sKATEGORI", txtKategori);
        		
        		startActivity(new Intent(LastSeenActivity.this, PersetujuanActivity.class));
 
            }
        });
        
        
    }
    
    
    private void panggilIklan(){
        // For Admob or AppLovin
    	SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
    	
        String iklanDari = prefs.getString("sIKLAN", "");
  
        // The check is exact and case-sensitive, so any other value, including the empty default,
        // selects the AppLovin banner.
        if (iklanDari.equals("Admob")) {
            iklanAdmob();
        }else{
            aplovinBanner();
        }

    }

    private void iklanAdmob(){

    	SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
        
        
        String keywords = prefs.getString("sadmob_keyword", "");
        
        interstitial = new InterstitialAd(LastSeenActivity.this);
        
        interstitial.setAdUnitId(setting_ads.AD_INTER);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(setting_ads.AD_BANNER);
        
        // The banner is added to the iklan container before it loads, so it takes its place in the
        // layout as soon as an ad arrives.
        LinearLayout layout = (LinearLayout) findViewById(R.id.iklan);
        layout.addView(adView);
                
    	// One request, carrying the keyword saved under sadmob_keyword, is used for both the
    	// banner and the interstitial.
    	AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")      
        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
        .addKeyword(keywords)
        .build();
        
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        
        interstitial.setAdListener(new AdListener() {
        	
    	    @Override
    	    public void onAdLoaded() {
            	Random rand = new Random(); 
            	int value = rand.nextInt(4); 
        }	
    	    
    	}); 
        
    }

    private void aplovinInter(){
        interstitialAdLovin = new MaxInterstitialAd(setting_ads.APPLOVIN_INTER, this );
        // Registering this activity routes the interstitial's load, display and hide events to the
        // MAX callbacks below.
        interstitialAdLovin.setListener(this);
        interstitialAdLovin.loadAd();
    }
    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
        // Reset retry attempt
        retryAttempt = 0;

    }

    /**
     * Counts consecutive failed loads. onAdLoaded sets it back to 0, so the delay starts short
     * again after each success.
     */
    private int retryAttempt;
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay of 64 seconds

        retryAttempt++;
        // Attempt 1 waits 2000 ms and attempt 3 waits 8000 ms. From attempt 6 on, min keeps the
        // exponent at 6, so the delay stays at 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // A Handler built with no arguments posts to the looper of the thread that runs this
        // callback. The retry reloads the same interstitialAdLovin instance.
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAdLovin.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd)
    {

    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
        // Interstitial ad failed to display; load the next ad
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd)
    {

    }

    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        // Interstitial ad hidden; load the next ad
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdExpanded(final MaxAd maxAd)
    {

    }

    @Override
    public void onAdCollapsed(final MaxAd maxAd)
    {

    }

    private void aplovinBanner(){
        adViewLovin = new MaxAdView(setting_ads.APPLOVIN_BANNER, this);
        LinearLayout layout = (LinearLayout) findViewById( R.id.iklan );
        // The width fills the container and the height is a fixed pixel size taken from the
        // banner_height dimension resource.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adViewLovin.setLayoutParams(new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, height) );
        layout.addView( adViewLovin);
        adViewLovin.loadAd();
    }

    @Override
	public void onBackPressed() {
		// Back always opens MainActivity and closes this screen, instead of returning to whatever
		// screen was below it in the stack.
		startActivity(new Intent(LastSeenActivity.this, MainActivity.class));
        finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		
	    // Because the transition is set inside finish, it also runs when finish is called from
	    // onBackPressed.
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	// Save preferences helper method
	private void savePreferences(String key, String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);

		// commit writes to disk before it returns, which the click handlers rely on before they
		// start the next activity.
		editor.commit();

	}
}
