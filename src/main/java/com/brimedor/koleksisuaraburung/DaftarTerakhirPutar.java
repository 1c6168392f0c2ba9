/*
 * Shows the user's recently played albums one page at a time, plus a short random list, and opens
 * the next screen for whichever row is tapped. The default SharedPreferences act as the shared
 * channel: onCreate reads sSERVER, sDOMAIN and sIKLAN from them, and each tap writes the chosen
 * row's fields back before the next activity starts. The page index noHalaman drives every reload
 * of the main list through DbAlbumHandler.AmbilTerakhirDiputar. Each reload builds a fresh
 * SimpleAdapter and, when a network is up, one ImageLoaderTask per row that caches the thumbnail
 * and points the row at the cached file. Ads come from a Google Mobile Ads banner or a MAX banner,
 * chosen by a stored preference.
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
 * Implements both MAX listener interfaces so this one activity receives the ad callbacks defined
 * further down.
 */
public class DaftarTerakhirPutar extends Activity  implements MaxAdViewAdListener, MaxAdListener {
	LinearLayout btnBack;
    String namaFile;
	String sNama2;
	static final String folder_internal = "/sdcard/.Temp/";
    static final String namaFolder = "/.Temp/";
	static final String type_file = "";
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private static final int PERMISSION_REQUEST_CODE = 1;
	String sjudul2;
	/**
	 * One-based page index for the recently played list. It starts at 1 and changes only in
	 * goClickedLoadMore and goClickedLoadBack, and each of those then reloads the list with the
	 * new value.
	 */
	int noHalaman = 1;
	EditText editSearch;
	TextView txtHalaman;
	/**
	 * sid and sisi are overwritten by whichever list row was tapped last. server is read once in
	 * onCreate and saved back on every tap.
	 */
	String sid, server, sisi, domain, sidalbum, sid2;
	private ImageView foto2;
    private InterstitialAd interstitial;
	private AdView adView;
	Vibrator mVibrator;
	private Button btnHome;
    private Button btnAbout;
    private Button btnShare;
	private MaxAdView adViewLovin;
	private MaxInterstitialAd interstitialAdLovin;
	private ProgressDialog mProgressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.layout_daftar_terakhirputar);
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			server = sharedPrefs.getString("sSERVER", "");
			domain = sharedPrefs.getString("sDOMAIN", "");
			// The domain is prepended once; a value saved by an earlier tap already holds it.
			if (!server.startsWith(domain)) server = domain+server;	
			// Has to run after setContentView, because both ad paths look up R.id.iklan in the
			// inflated layout and add their banner to it.
			panggilIklan();
		btnBack = (LinearLayout) findViewById(R.id.btnBack); 
		txtHalaman = (TextView)findViewById(R.id.txtHalaman);
		editSearch = (EditText)findViewById(R.id.editSearch);		
		mVibrator = (Vibrator)this.getSystemService(VIBRATOR_SERVICE);
		addListenerOnButton();

	    // Fills lv_countries with page 1, since noHalaman has not changed yet. bukaDatabaseRandom
	    // then fills lv_random and also attaches that list's own click handler.
	    bukaDatabase();
	    bukaDatabaseRandom();
	    
	    mListView = (ListView) findViewById( R.id.lv_countries );
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	// The row's data is read back from the TextViews that SimpleAdapter filled
		        	// from the keys in bukaDatabase, so only fields bound in lv_bookmark can be
		        	// passed on this way.
		        	sid = ((TextView) view.findViewById(R.id.txtID)).getText().toString();
		        	String sjudul = ((TextView) view.findViewById(R.id.txtJudul)).getText().toString();
		        	String sfoto = ((TextView) view.findViewById(R.id.gambar)).getText().toString();
		        	sisi = ((TextView) view.findViewById(R.id.txtIsi)).getText().toString();
		        	String sKeterangan = ((TextView) view.findViewById(R.id.txtKeterangan)).getText().toString();
		        	String sView = ((TextView) view.findViewById(R.id.txtView)).getText().toString();
		        	String sTgl = ((TextView) view.findViewById(R.id.txtTgl)).getText().toString();
					// DECRYPT STRING with DbAlbumHandler's passphrase
					String salt = "Salt";
					final byte[] iv = new byte[16];
					final Encryption e = Encryption.getDefault("ENCRYPTION_PASSWORD",salt, iv);
					// For this list, the decoded result of sisi, not the raw row text, is what
					// gets saved under sISI below.
					final String ssisi = e.decryptOrNull(sisi);
					
					// Each savePreferences call commits synchronously, so all eight keys are
					// written before startActivity runs. server is saved with the domain already
					// in front, which is why onCreate checks startsWith.
					savePreferences("sIDALBUM", sid);
					savePreferences("sSERVER", server);
					savePreferences("sJUDUL", sjudul);
					savePreferences("sFOTO", sfoto);
					savePreferences("sISI", ssisi);
					savePreferences("sKATEGORI", sKeterangan);
					savePreferences("sTANGGAL", sTgl);
					savePreferences("sVIEW", sView);
					
					Intent iJenisBuka = new Intent(DaftarTerakhirPutar.this, PersetujuanActivity.class);
	        		startActivity(iJenisBuka);
	        		// Slides the new screen up while this one stays still.
	        		overridePendingTransition(R.anim.slide_in_up,R.anim.slide_no_animation);
				}
		});
	
	}
	/**
	 * Shows a toast only when the mobile network and the Wi-Fi network are each neither connected
	 * nor connecting.
	 */
	private void cekKoneksi() {
		ConnectivityManager cm = (ConnectivityManager) this.getBaseContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (mobile.getState() != NetworkInfo.State.CONNECTED
				&& mobile.getState() != NetworkInfo.State.CONNECTING
				&& cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTING
				&& cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
			Toast.makeText(getApplication(),"Koneksi internet mati, hidupkan internet anda untuk mengambil data awal.", Toast.LENGTH_SHORT).show();
		}
	}
private void startDownload() {
		
		
	}
	/**
	 * Home and About call finish(), so this screen leaves the back stack. Share leaves it open.
	 */
	public void addListenerOnButton() {
        btnHome = (Button) findViewById(R.id.btnHome);
        btnAbout = (Button) findViewById(R.id.btnAbout);
        btnShare = (Button) findViewById(R.id.btnShare);

        btnHome.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(),MainActivity.class);
                startActivity(i);
                finish();
            }
        });
        
        btnAbout.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(),AboutActivity.class);
                startActivity(i);
                finish();
            }
        });
        
        btnShare.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                kirimShare();
            }
        });
    }
	/**
	 * Needs sTOTALALBUM to hold a decimal integer; otherwise Integer.valueOf throws
	 * NumberFormatException. Dividing by 7.0 keeps the fraction so that ceil rounds up. For
	 * example, 20 gives 20/7.0 = 2.857, which becomes 3 pages, whereas integer division would give
	 * 2.
	 */
	public void goClickedLoadMore(View v) {
    	//ambil total halaman
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String suTCrita = sharedPrefs.getString("sTOTALALBUM", "");    	
		int uTCrita = Integer.valueOf(suTCrita);
		int uTotalHalaman = (int) Math.ceil((uTCrita/7.0));
		
		// The page advances only while it is below the total. It is incremented before
		// bukaDatabaseLoadMore runs, so the query fetches the new page. On the last page the only
		// result is the toast.
		if(noHalaman < uTotalHalaman){
			noHalaman++;
			bukaDatabaseLoadMore();	
			txtHalaman.setText(" Page: "+ noHalaman + "/" + uTotalHalaman);
		}else{
			Toast.makeText(getApplication(), "Halaman habis", Toast.LENGTH_SHORT).show();			
		}
    	

    }
	/**
	 * The search text reaches DaftarAlbumPencarian through the sPENCARIAN preference, not through
	 * intent extras. This screen then finishes.
	 */
	public void goClickedSearch(View v) {
		String sCari = editSearch.getText().toString();	
		savePreferences("sPENCARIAN", sCari);
		
		Intent i = new Intent(this, DaftarAlbumPencarian.class); 
        startActivity(i);
        finish();
    	

    }
	/**
	 * Page 1 is the lower bound. Otherwise the page is decremented first and the list reloaded for
	 * it. The label shows only the page number here, without the total.
	 */
	public void goClickedLoadBack(View v) {
    	if(noHalaman==1){
    		//tetap 
    		Toast.makeText(getApplication(), "Halaman awal", Toast.LENGTH_SHORT).show();
    	}else{
    		noHalaman--;
        	bukaDatabaseLoadMore();
        	txtHalaman.setText("Page: "+noHalaman);
    	}
	}
	ListView mListView;
	ListView mListViewRandom;
	/*DATABASE*/
	private Context mContext;
	
	/**
	 * Builds the main list's adapter. from and to pair up by index, so key "gambar" binds to
	 * thumbImage, "id" to txtID, and so on; both arrays must keep the same length and order.
	 */
	private void bukaDatabase() {
		DbAlbumHandler db = new DbAlbumHandler(this);
	    
	    ArrayList<HashMap<String,String>> dataList = db.AmbilTerakhirDiputar(noHalaman);
	    
	    
	    ListView list = (ListView)findViewById(R.id.lv_countries);
	    final String[] from = new String[]  {"gambar","id", "idalbum", "name", "isi", "kategori", "view", "gambar_path", "tanggal"};
	    final int[] to = new int[]      {R.id.thumbImage,R.id.txtID,R.id.txtIDAlbum,R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan, R.id.txtView, R.id.gambar, R.id.txtTgl};
	    SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), dataList, R.layout.lv_bookmark, from, to);
	    
	    list.setAdapter(adapter);
	    
	    // Each row's map gets its list index under "position" so that the background task can find
	    // the same row again. gambar_path is written back with the value it already had.
	    for (int i = 0; i < adapter.getCount(); i++) {
	        // The rows come in as HashMap<String,String>. Viewing them as HashMap<String,Object>
	        // is what allows an Integer position to be stored in the same map.
	        HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(i);
	        String gambar_path = (String) item.get("gambar_path");
	     
	        item.put("gambar_path", gambar_path);
	        item.put("position", i);
	        
	     
	        //mencek koneksi
	        ConnectivityManager cm = (ConnectivityManager) this.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	       
	        // The connectivity check runs once per row. A download is started only when mobile is
	        // connected or connecting, or Wi-Fi is connected or connecting. Offline, thumbImage
	        // keeps whatever "gambar" held from the database.
	        if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
	          cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING ||
	          cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||
	          cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
	        	// Each task captures the adapter that exists right now, not whichever adapter the
	        	// list shows when the task finishes.
	        	new ImageLoaderTask(adapter).execute(item);	
	        }
	       
	    }
	}
	
/**
 * Repeats bukaDatabase for the current noHalaman and replaces the whole adapter, so the previous
 * page's rows are dropped. Tasks still running from that page update the old adapter, not this
 * one.
 */
private void bukaDatabaseLoadMore() {
	DbAlbumHandler db = new DbAlbumHandler(this);
    
    ArrayList<HashMap<String,String>> dataList = db.AmbilTerakhirDiputar(noHalaman);
    
    
    ListView list = (ListView)findViewById(R.id.lv_countries);
    final String[] from = new String[]  {"gambar","id", "idalbum", "name", "isi", "kategori", "view", "gambar_path", "tanggal"};
    final int[] to = new int[]      {R.id.thumbImage,R.id.txtID,R.id.txtIDAlbum,R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan, R.id.txtView, R.id.gambar, R.id.txtTgl};
    SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), dataList, R.layout.lv_bookmark, from, to);
    
    list.setAdapter(adapter);
    
    for (int i = 0; i < adapter.getCount(); i++) {
        HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(i);
        String gambar_path = (String) item.get("gambar_path");
     
        item.put("gambar_path", gambar_path);
        item.put("position", i);
        
     
        //mencek koneksi
        ConnectivityManager cm = (ConnectivityManager) this.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
       
        if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
          cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING ||
          cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||
          cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
        	new ImageLoaderTask(adapter).execute(item);	
        }
       
    }
}

/**
 * Gets the random rows from Get3UsersRandom and binds them with the same key-to-view mapping, but
 * starts no downloads. Thumbnails here show only the database value of "gambar".
 */
private void bukaDatabaseRandom() {
	DbAlbumHandler db = new DbAlbumHandler(this);
    
    ArrayList<HashMap<String,String>> dataList = db.Get3UsersRandom();
    
    
    ListView list = (ListView)findViewById(R.id.lv_random);
    final String[] from = new String[]  {"gambar","id", "idalbum", "name", "isi", "kategori", "view", "gambar_path", "tanggal"};
    final int[] to = new int[]      {R.id.thumbImage,R.id.txtID,R.id.txtIDAlbum,R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan, R.id.txtView, R.id.gambar, R.id.txtTgl};
    SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), dataList, R.layout.lv_bookmark, from, to);
    
    list.setAdapter(adapter);
    
    for (int i = 0; i < adapter.getCount(); i++) {
        HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(i);
        String gambar_path = (String) item.get("gambar_path");
     
        item.put("gambar_path", gambar_path);
        item.put("position", i);
       
    }
    
    /*KETIKA ITEM LISTS DI KLIK*/
    
    mListViewRandom = (ListView) findViewById( R.id.lv_random );
    // Taps in the random list save sisi as it appears in the row, without decoding it. They do not
    // write sTANGGAL or sVIEW, so those keys keep the values from an earlier tap. SoundMp3Activity
    // is opened without finishing this screen.
    mListViewRandom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	sid = ((TextView) view.findViewById(R.id.txtID)).getText().toString();
	        	String sjudul = ((TextView) view.findViewById(R.id.txtJudul)).getText().toString();
	        	String sfoto = ((TextView) view.findViewById(R.id.gambar)).getText().toString();
	        	sisi = ((TextView) view.findViewById(R.id.txtIsi)).getText().toString();
	        	String sKeterangan = ((TextView) view.findViewById(R.id.txtKeterangan)).getText().toString();
	        	
				savePreferences("sIDALBUM", sid);
				savePreferences("sSERVER", server);
				savePreferences("sJUDUL", sjudul);
				savePreferences("sFOTO", sfoto);
				savePreferences("sISI", sisi);
				savePreferences("sKATEGORI", sKeterangan);
				
				Intent i = new Intent(DaftarTerakhirPutar.this, SoundMp3Activity.class); 
		        startActivity(i);
			}
	});
	}

	
	/**
	 * Rebuilds the last saved selection from the preferences and hands it to
	 * DbAlbumHandler.TambahDaftarOffline. Both date arguments receive the same sTANGGAL value.
	 */
	private void tambahDaftarOffline(){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String suId= sharedPrefs.getString("sIDALBUM", "");
		String suJudul= sharedPrefs.getString("sJUDUL", "");
		String suFile= sharedPrefs.getString("sFILE", "");
		String suKategori= sharedPrefs.getString("sKATEGORI", "");
		String suFoto = sharedPrefs.getString("sFOTO", "");
		String suTanggal= sharedPrefs.getString("sTANGGAL", "");
		String suTanggalShare= sharedPrefs.getString("sTANGGAL", "");
		DbAlbumHandler db = new DbAlbumHandler(this);
		db.TambahDaftarOffline(suId, suJudul, suFile, suKategori, suTanggalShare, suTanggal, suFoto);	
	}

	/**
	 * The match against "Admob" is exact and case-sensitive. Any other value, including an unset
	 * one, shows the MAX banner instead.
	 */
	private void panggilIklan(){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	String siklan = sharedPrefs.getString("sIKLAN", "");
        if(siklan.equals("Admob")){
        	iklanAdmob();
        }else{
        	aplovinBanner();
        }
	}
	/**
	 * Adds the banner to R.id.iklan and uses one AdRequest, carrying the stored keyword, for both
	 * the banner and the interstitial. The listener is attached after loadAd has already been
	 * called.
	 */
	private void iklanAdmob(){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	String admob_keyword = sharedPrefs.getString("sadmob_keyword", "");
		// prepareAd IKLAN
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(setting_ads.AD_INTER);
		// initialization banner
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(setting_ads.AD_BANNER);
	    LinearLayout layout = (LinearLayout)findViewById(R.id.iklan);
	    layout.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
	    .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")     
	    .addKeyword(admob_keyword)           // sesuai dengan set setting IKLAN di admob            
	    .build();
	    adView.loadAd(adRequest);
	    interstitial.loadAd(adRequest);
	    //AD LISTENER
	    interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Random r = new Random();
				// nextInt(5 - 1) is nextInt(4), which returns 0 to 3, so i ends up between 1 and
				// 4.
				int i = r.nextInt(5 - 1) + 1;
				
				
			}
		}); 
	}
		// end IKLAN ADMOB
	private void aplovinInter(){
	  // prepareAd IKLAN
		interstitialAdLovin = new MaxInterstitialAd(setting_ads.APPLOVIN_INTER, this );
    	// Registers this activity as the interstitial's listener, so the MAX callbacks below react
    	// to this ad. Those callbacks call loadAd on interstitialAdLovin, which must already have
    	// been built here.
    	interstitialAdLovin.setListener(this );
    	// Load the first ad
    	interstitialAdLovin.loadAd();
	}
	/**
	 * Counts consecutive failed interstitial loads. It is reset to 0 by onAdLoaded and is used as
	 * the exponent for the retry delay.
	 */
	private int retryAttempt;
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
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        retryAttempt++;
        // The delay is 2^min(6, retryAttempt) seconds. The first failure waits 2000 ms, the third
        // waits 8000 ms, and the sixth and every later failure wait 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // Schedules the retried load through a Handler. Each further failure comes back here,
        // raises the count and schedules the next try.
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
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
        // Interstitial ad failed to display, load the next ad
    	interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {}

    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        // interstitial ad is hidden. Pre-load the next ad
    	interstitialAdLovin.loadAd();
    }

	// end IKLAN Applovin Interstitial

	// start IKLAN Applovin Banner
	private void aplovinBanner(){
		// The banner stretches to the container's width, with its height in pixels taken from the
		// banner_height dimension. It is attached to R.id.iklan before loadAd is called.
		adViewLovin = new MaxAdView( setting_ads.APPLOVIN_BANNER, this );
	    LinearLayout layout = (LinearLayout)findViewById(R.id.iklan);
	    // Stretch to the width of the layout with the banner height from resources
	    int adHeight = this.getResources().getDimensionPixelSize( R.dimen.banner_height );
	    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,adHeight );
	    adViewLovin.setLayoutParams( layoutParams );
	    layout.addView(adViewLovin);
	    adViewLovin.loadAd();
	}


    // MAX Ad Listener

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {}

    @Override
    public void onAdExpanded(final MaxAd maxAd) {}

    @Override
    public void onAdCollapsed(final MaxAd maxAd) {}

	// end IKLAN BANNER APPLOVIN
	
	// SHARE ME
		private void kirimShare(){
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// The shared text is just the stored sSHARE value. When that key is unset, the body is
			// the empty default.
			String ssHARE = sharedPrefs.getString("sSHARE", "");
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			String sBody = "";
			sBody = sBody + ssHARE;
	        i.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
	        i.putExtra(Intent.EXTRA_TEXT, sBody);
	        startActivity(Intent.createChooser(i,"Share via"));
		}

		// SAVE PREFERENCE
		private  void savePreferences(String key, String value){
			// Each call opens its own editor and commits right away, so a run of calls means one
			// synchronous write per key.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(key, value);
			editor.commit();
		}

	    /**
	     * Replaces the default back behaviour: MainActivity is always started, and this screen is
	     * finished.
	     */
	    @Override
	    public void onBackPressed() {
	    	//BACK KE ACTIVITY
	    	Intent i = new Intent(this, MainActivity.class); 
	        startActivity(i);
	        finish();
	    }

        /**
         * Downloads one row's thumbnail, stores it as a PNG in the app cache directory, and then
         * points that row's "gambar" at the local file so the list can show it.
         */
        private class ImageLoaderTask extends AsyncTask<HashMap<String, Object>, Void, HashMap<String, Object>> {
    	    // the adapter that the row belongs to, which a later page's adapter may have replaced
    	    private final SimpleAdapter adapter;

    	    ImageLoaderTask(SimpleAdapter adapter) {
    	        this.adapter = adapter;
    	    }

    	    @Override
    	    protected HashMap<String, Object> doInBackground(HashMap<String, Object>... params) {
    	        // The input map must carry a String URL under gambar_path and an Integer under
    	        // position. The loops in bukaDatabase and bukaDatabaseLoadMore put both before
    	        // executing the task.
    	        String url = (String) params[0].get("gambar_path");
    	        int position = (Integer) params[0].get("position");

    	        try {

    	            // open a URL connection
    	            URL u = new URL(url);
    	            HttpURLConnection c = (HttpURLConnection) u.openConnection();
    	            c.connect();
    	            InputStream in = c.getInputStream();

    	            //cache folder
    	            final File cacheDir = getBaseContext().getCacheDir();

    	            // The file name comes only from the row index, so row 2 always maps to
    	            // cacheDir/wpta_2.png. A later download for the same index overwrites that
    	            // file.
    	            File f = new File(cacheDir.getPath() + "/wpta_" + position + ".png");

    	            final FileOutputStream fos = new FileOutputStream(f);
    	            // decodeStream yields null when the stream does not decode as an image.
    	            // compress then throws, the exception is caught below, and the task returns
    	            // null.
    	            final Bitmap bmp = BitmapFactory.decodeStream(in);
    	            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
    	            fos.flush();
    	            fos.close();
    	            in.close();

    	            final HashMap<String, Object> data = new HashMap<>();
    	            data.put("gambar", f.getPath());
    	            data.put("position", position);

    	            return data;

    	        } catch (Exception e) {
    	            e.printStackTrace();
    	        }

    	        return null;
    	    }

    	    @Override
    	    protected void onPostExecute(HashMap<String, Object> result) {
    	        // image download failed
    	        if (result == null) {
    	            // Returning here leaves the row showing its database thumbnail value.
    	            return;
    	        }
    	        String uri = (String) result.get("gambar");
    	        int position = (Integer) result.get("position");

    	        // Finds the row by its stored index in the adapter captured by the constructor.
    	        // notifyDataSetChanged makes SimpleAdapter rebind thumbImage, which now gets the
    	        // cached file path.
    	        HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(position);
    	         item.put("gambar", uri);
    	         adapter.notifyDataSetChanged();

    	    }
    	}
}
