/*
 * Shows a paged list of album rows read from DbAlbumHandler and hands a tapped row to
 * KategoriListActivity through default SharedPreferences. onCreate reads the server and domain
 * settings, places one banner ad chosen by the sIKLAN preference, wires the bottom buttons and
 * loads page 1. The load-more and back handlers then move noHalaman and rebuild the list for that
 * page. Row clicks, search and share all pass data by preference keys rather than intent extras,
 * so the next screen must read the same keys. The class is also its own AppLovin listener, and
 * those callbacks reload interstitialAdLovin with a capped backoff.
 */
package com.brimedor.koleksisuaraburung;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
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
import com.brimedor.koleksisuaraburung.activity.KategoriListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class HomeKategori extends Activity implements MaxAdViewAdListener, MaxAdListener {
	TextView txtHalaman;
	LinearLayout btnBack;
	ListView mListView, mListViewRandom;
	/**
	 * Current 1-based page number. goClickedLoadMore raises it up to the page count,
	 * goClickedLoadBack lowers it down to 1, and both rebuild the list from it.
	 */
	int noHalaman = 1;
	EditText editSearch;
	String namaFile;
	/**
	 * server is the domain-prefixed value that a row click saves back under sSERVER. sid and sisi
	 * hold the last clicked row's id and content text.
	 */
	String sid, server, domain, sisi;
	String sid2, sNama2, sjudul2, sidalbum;
	private Button btnHome, btnShare, btnAbout;
	
	static final String type_file ="";
    static final String folder_internal = "/sdcard/.Temp/";
    static final String namaFolder = "/.Temp/";
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	Vibrator mVibrator;

	// admob
	private AdView adView;
	private InterstitialAd interstitial;

	
	//applovin
	private MaxAdView adViewLovin;
	private MaxInterstitialAd interstitialAdLovin;
	/**
	 * Counts consecutive interstitial load failures. onAdLoadFailed raises it to lengthen the
	 * retry delay, and onAdLoaded resets it to 0.
	 */
	private int retryAttempt;
	private Context mContext;
	
	private ProgressDialog mProgressDialog;
	private ImageView foto2;
	  private static final int PERMISSION_REQUEST_CODE = 1;
		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);        
			
			setContentView(R.layout.layout_home_kategori);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    server = prefs.getString("sSERVER", "");
		    domain = prefs.getString("sDOMAIN", "");
		    // The stored sSERVER value is read back with the domain prepended once (a value saved by
		    // an earlier click already holds it); this combined value is what the list click saves
		    // under sSERVER.
		    if (!server.startsWith(domain)) server = domain+server;
			
		    panggilIklan();
		    btnBack = (LinearLayout)findViewById(R.id.btnBack);
		    txtHalaman = (TextView)findViewById(R.id.txtHalaman);
		    editSearch = (EditText)findViewById(R.id.editSearch);
			mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

				addListenerOnButton();
				// noHalaman is still 1 here, so the first screen always shows page 1.
				bukaDatabase();
				
				mListView = (ListView) findViewById(R.id.lv_countries);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View v, int posisi,
							long arg3) {
						// Each value is read from the clicked row's views, which SimpleAdapter
						// filled from the row map: txtID from "id", txtJudul from "name", gambar
						// from "gambar_path", txtIsi from "isi" and txtKeterangan from "kategori".
						sid               = ((TextView) v.findViewById(R.id.txtID)).getText().toString();
						String  sJudul    = ((TextView) v.findViewById(R.id.txtJudul))
								.getText().toString();
						String  sFoto    = ((TextView) v.findViewById(R.id.gambar))
								.getText().toString();
						sisi	= ((TextView) v.findViewById(R.id.txtIsi))
								.getText().toString();
						
						String  ssub    = ((TextView) v.findViewById(R.id.txtKeterangan))
								.getText().toString();
						// Every value is committed before the activity starts. The intent carries
						// no extras, so KategoriListActivity receives this data only through these
						// keys.
						savePreferences("sIDALBUM", sid);
						savePreferences("sSERVER", server);
						savePreferences("sJUDUL", sJudul);
						savePreferences("sFOTO", sFoto);
						savePreferences("sISI", sisi);
						// Only spaces are encoded: "Burung Kicau" is saved as "Burung%20Kicau",
						// and other characters stay as they are.
						ssub = ssub.replace(" ", "%20");
						savePreferences("sSUBKATEGORI", ssub);
						Intent i = new Intent(HomeKategori.this, KategoriListActivity.class);
						startActivity(i);
					}
				});
	}


	/**
	 * A connecting mobile or Wi-Fi network counts as online. It
	 * only shows a toast and blocks nothing.
	 */
	private void cekKoneksi(){
    	final Context context = this.getBaseContext();
        ConnectivityManager connec = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
         
        if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ) {
         } else {
        	Toast.makeText(getApplication(), "Koneksi internet mati, hidupkan internet anda untuk mengambil data awal." , Toast.LENGTH_SHORT).show();
         }
    }
	

	/**
	 * Binds the three bottom buttons. Home and about start their screen and finish this one, so
	 * going back from there does not return here; share keeps this screen open.
	 */
	public void addListenerOnButton() {

		btnHome = (Button) findViewById(R.id.btnHome);
		btnAbout = (Button) findViewById(R.id.btnAbout);
		btnShare = (Button) findViewById(R.id.btnShare);
		
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), MainActivity.class);
				startActivity(i);
				finish();
			}

		});	
		btnAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), AboutActivity.class);
				startActivity(i);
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
	 * Advances one page if another exists. sTOTALKATEGORI must hold a decimal integer because
	 * Integer.valueOf parses it. With 7 rows per page and a total of 20, the count is ceil(20 /
	 * 7.0) = 3 pages, so clicks move from 1 to 2 to 3 and the next click shows the toast.
	 */
	public void goClickedLoadMore(View v){
		String sTotalData = PreferenceManager.getDefaultSharedPreferences(this).getString("sTOTALKATEGORI", "");
		int     iTotalData = Integer.valueOf(sTotalData);
		int     iPage       = 7;
		// The double divisor keeps the fraction. Integer division 20 / 7 would give 2 and drop the
		// last partial page.
		int iTotalHalaman = (int) Math.ceil(iTotalData/(double) iPage);
		if(noHalaman < iTotalHalaman){
			
			noHalaman += 1;
			bukaDatabaseLoadMore();
			txtHalaman.setText(" Page: "+noHalaman+"/"+iTotalHalaman);
		}else{
			Toast.makeText(getApplication(), "Halaman habis" , Toast.LENGTH_SHORT).show();
		}
	}	
	/**
	 * Saves the typed text under sPENCARIAN, which DaftarAlbumPencarian receives only through
	 * preferences, then finishes this screen.
	 */
	public void goClickedSearch(View v){
		this.savePreferences("sPENCARIAN", editSearch.getText().toString());		
		Intent intent = new Intent(this,
				DaftarAlbumPencarian.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Steps back one page and stops at 1. The label here shows only the page number, not the total
	 * that goClickedLoadMore writes.
	 */
	public void goClickedLoadBack(View v){
		if(noHalaman == 1){
			Toast.makeText(getApplication(), "Halaman awal" , Toast.LENGTH_SHORT).show();
		}else{
			noHalaman -= 1;
			bukaDatabaseLoadMore();
			txtHalaman.setText("Page: "+noHalaman);
		}
	}
	/**
	 * Builds the list for the current noHalaman from DbAlbumHandler.AmbilAlbumSaja. The from and
	 * to arrays pair by index, so the 8 keys and 8 view ids must stay in the same order.
	 */
	private  void bukaDatabase(){
        DbAlbumHandler db = new DbAlbumHandler(this);
        ArrayList<HashMap<String, String>> konten = db.AmbilAlbumSaja(noHalaman);
        
        ListView lv = (ListView) findViewById(R.id.lv_countries);
        String[] from = new String[] {"gambar", "id", "idalbum", "name", "isi", "kategori", "gambar_path", "tanggal"};
        int[] to = new int[] {R.id.thumbImage, R.id.txtID, R.id.txtIDAlbum, R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan, R.id.gambar, R.id.txtTgl};
        final SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), konten,
                R.layout.lv_kategori, from, to);

        lv.setAdapter(adapter);

        // After the adapter is set, each row map gets its own index under "position", and
        // "gambar_path" is written back with its existing value.
        for (int i = 0; i < adapter.getCount(); i++) {
            HashMap<String, Object> data = (HashMap<String, Object>) adapter.getItem(i);
            String thumbURL = (String) data.get("gambar_path");
            HashMap<String, Object> value = new HashMap<String, Object>();
            data.put("gambar_path", thumbURL);
            data.put("position", i);
        }
	}
	/**
	 * Uses the same binding as bukaDatabase and runs after noHalaman changes. It replaces the
	 * adapter with only that page's rows instead of appending them.
	 */
	private  void bukaDatabaseLoadMore(){
        DbAlbumHandler db = new DbAlbumHandler(this);
        ArrayList<HashMap<String, String>> konten = db.AmbilAlbumSaja(noHalaman);
        
        ListView lv = (ListView) findViewById(R.id.lv_countries);
        String[] from = new String[] {"gambar", "id", "idalbum", "name", "isi", "kategori", "gambar_path", "tanggal"};
        int[] to = new int[] {R.id.thumbImage, R.id.txtID, R.id.txtIDAlbum, R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan, R.id.gambar, R.id.txtTgl};
        final SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), konten,
                R.layout.lv_kategori, from, to);

        lv.setAdapter(adapter);

        for (int i = 0; i < adapter.getCount(); i++) {
            HashMap<String, Object> data = (HashMap<String, Object>) adapter.getItem(i);
            String thumbURL = (String) data.get("gambar_path");
            HashMap<String, Object> value = new HashMap<String, Object>();
            data.put("gambar_path", thumbURL);
            data.put("position", i);
        }
	}
		
	/**
	 * Only the exact, case-sensitive value "Admob" in sIKLAN selects AdMob. Any other value,
	 * including the empty default, places the AppLovin banner.
	 */
	private void panggilIklan(){
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		 String sIklan = prefs.getString("sIKLAN", "");
		if(sIklan.equals("Admob")){
			iklanAdmob();
		}else{
			aplovinBanner();
		}		
	}
	/**
	 * Creates the AdMob banner and interstitial with unit ids from setting_ads. One request,
	 * tagged with the sadmob_keyword preference, is used to load both.
	 */
	private void iklanAdmob(){
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

    	String sAdmobKeyword = prefs.getString("sadmob_keyword", "");
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(setting_ads.AD_INTER); 
	
		adView = new AdView(this);
   	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(setting_ads.AD_BANNER); 
	    // Add the AdView to the view hierarchy. The view will have no size
	    // until the ad is loaded.
	    LinearLayout layout = (LinearLayout)findViewById(R.id.iklan);
	    layout.addView(adView);
	    AdRequest request = new AdRequest.Builder()
		.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
		.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").addKeyword(sAdmobKeyword)
		.build();
	    adView.loadAd(request);
		//Admob fullscreen	
		interstitial.loadAd(request);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				int manyKlik = new Random().nextInt(4);
			}
		});
	}
	
	 /**
	  * Creates and loads the AppLovin interstitial with this activity as its listener. The reload
	  * calls in the callbacks below need interstitialAdLovin to have been created here first.
	  */
	 private void aplovinInter(){
		 interstitialAdLovin = new MaxInterstitialAd(setting_ads.APPLOVIN_INTER, this );
		 interstitialAdLovin.setListener(this);	        
		 interstitialAdLovin.loadAd();
	    }
	 /**
	  * Resets the backoff, so the next failure waits 2 seconds again.
	  */
	 @Override
	    public void onAdLoaded(final MaxAd maxAd)
	    {
	        // Reset retry attempt
	        retryAttempt = 0;
	    }
	
	    @Override
	    public void onAdLoadFailed(final String adUnitId, final MaxError error)
	    {
	        // Interstitial ad failed to load
	        // Retry with exponentially higher delays, up to a maximum delay of 64 seconds
	 
	        retryAttempt++;
	        // The delay is 2^min(6, retryAttempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8
	        // s, and attempt 6 or later stays at 64 s.
	        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
	 
	        // The Handler binds to the looper of the thread running this callback and posts the
	        // reload there after the delay.
	        new Handler().postDelayed( new Runnable()
	        {
	            @Override
	            public void run()
	            {
	            	interstitialAdLovin.loadAd();
	            }
	        }, delayMillis );
	    }
	 
	    /**
	     * A failed display triggers an immediate reload with no backoff, so a new ad can be ready
	     * for the next show.
	     */
	    @Override
	    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
	    {
	    	interstitialAdLovin.loadAd();
	    }
	 
	    @Override
	    public void onAdDisplayed(final MaxAd maxAd) {}
	 
	    @Override
	    public void onAdClicked(final MaxAd maxAd) {}
	 
	    @Override
	    public void onAdHidden(final MaxAd maxAd)
	    {
	        // Interstitial Ad is hidden. Pre-load the next ad
	    	interstitialAdLovin.loadAd();
	    }
	   
	    @Override
	    public void onAdExpanded(MaxAd ad) {
			
		}

		@Override
		public void onAdCollapsed(MaxAd ad) {
			
		}
		
		/**
		 * Places a full-width AppLovin banner for setting_ads.APPLOVIN_BANNER in the R.id.iklan
		 * layout and starts loading it.
		 */
		private void aplovinBanner(){
			adViewLovin = new MaxAdView( setting_ads.APPLOVIN_BANNER, this );
	        LinearLayout layout = (LinearLayout)findViewById(R.id.iklan);

	        // Banner height from the dimension resources.
	        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
	        adViewLovin.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx ) );

	        layout.addView( adViewLovin);
	        adViewLovin.loadAd();
		}
		
    /**
     * Shows the AdMob interstitial only once it has loaded. interstitial is created only on the
     * AdMob path of panggilIklan, so that path must have run first.
     */
    public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
    }

	/**
	 * Writes one string to the default SharedPreferences with commit, which saves synchronously on
	 * the calling thread. Its boolean result is not checked.
	 */
	private void savePreferences(String key, String value) {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
		
	}
	
      
    /**
     * Back always opens MainActivity with a slide transition and finishes this screen, instead of
     * returning to whichever screen came before.
     */
    @Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);	
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}
    
	private void startDownload() {
			
	}
	/**
	 * Shares the text saved under sSHARE through the system chooser; the text is empty if that key
	 * was never set.
	 */
	private void kirimShare() {
		Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Subject Here")
				.putExtra(Intent.EXTRA_TEXT, PreferenceManager.getDefaultSharedPreferences(this).getString("sSHARE", ""));
		startActivity(Intent.createChooser(i, "Share via"));
	}
}
