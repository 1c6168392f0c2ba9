/*
 * Shows the user's bookmarked albums from the local database as a paged list and lets the user
 * open, delete or share them. Each page comes from DbAlbumHandler.GetBookmark(noHalaman) and is
 * bound through a new SimpleAdapter. For each row, an ImageLoaderTask fetches the thumbnail in the
 * background and writes the cached file path back into that row's map. Tapping a row copies its
 * fields into default SharedPreferences, which PersetujuanActivity is started after. The sIKLAN
 * preference picks AdMob or AppLovin ads, and AppLovin interstitial callbacks reload with a
 * growing delay.
 */
package com.brimedor.koleksisuaraburung;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
 * The activity is its own AppLovin listener, so the MaxAd callbacks below fire for the
 * interstitial that aplovinInter registers with setListener(this).
 */
public class DaftarBookmark extends Activity implements MaxAdViewAdListener, MaxAdListener {
	static final String namaFolder = "/.Temp/";
	static final String folder_internal = "/sdcard"+namaFolder;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private InterstitialAd interstitial;
	private ImageView foto2;
	private AdView adView;
	private Button btnHome, btnShare, btnAbout;
	private MaxAdView adViewLovin;
	private MaxInterstitialAd interstitialAdLovin;
	/**
	 * Counts consecutive AppLovin interstitial load failures; onAdLoaded resets it to 0 and
	 * onAdLoadFailed uses it for the retry delay.
	 */
	private int retryAttempt;
	/**
	 * Current page number, starting at 1 and passed to GetBookmark; only goClickedLoadMore and
	 * goClickedLoadBack change it, and a recreated activity starts again at 1.
	 */
	int noHalaman = 1;
	ListView mListView;
	static final String type_file= "";
	/**
	 * sid2 and sjudul2 are kept in fields because the long-press dialog's delete handler reads
	 * them later, after onItemLongClick has returned.
	 */
	String namaFile, sid, sid2, sNama2,sjudul2,sisi,sidalbum,server,domain;
	TextView txtHalaman;
	LinearLayout btnBack;
	EditText editSearch;
	
	Vibrator mVibrator;
	
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	
	/**
	 * The order matters: setContentView must come first, because panggilIklan, addListenerOnButton
	 * and bukaDatabase all look up views in this layout.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_daftar_bookmark);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DaftarBookmark.this);
		server = prefs.getString("sSERVER", "");
		domain = prefs.getString("sDOMAIN", "");
		// The domain is prepended once; a value saved by an earlier tap already holds it.
		if (!server.startsWith(domain)) server =  domain+server;
		
		panggilIklan();
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		txtHalaman = (TextView) findViewById(R.id.txtHalaman);
		editSearch = (EditText) findViewById(R.id.editSearch);
		
		DbAlbumHandler db = new DbAlbumHandler(this);

		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		addListenerOnButton();
		
		bukaDatabase();
		
		mListView = (ListView) findViewById(R.id.lv_countries);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
				
				// Row values are read back from the row's TextViews, not from the adapter data, so
				// these ids must be bound by the from/to arrays in bukaDatabase.
				sid=((TextView) myView.findViewById(R.id.txtID)).getText().toString();
				String sjudul = ((TextView) myView.findViewById(R.id.txtJudul)).getText().toString();
				String sgambar = ((TextView) myView.findViewById(R.id.gambar)).getText().toString();
				String sisi = ((TextView) myView.findViewById(R.id.txtIsi)).getText().toString();
				String Kategori = ((TextView) myView.findViewById(R.id.txtKeterangan)).getText().toString();
				
				String encryptedMsg = sisi;		
				// The txtIsi text is decrypted with the passphrase and salt that DbAlbumHandler
				// encrypts it with before it is saved as sISI.
				Encryption encryption = Encryption.getDefault("ENCRYPTION_PASSWORD", "Salt", new byte[16]);			
				String isi = encryption.decryptOrNull(encryptedMsg);
				
				// Each savePreferences call commits synchronously, so every value is stored before
				// PersetujuanActivity starts and reads them.
				savePreferences("sIDALBUM", sid);
				savePreferences("sSERVER", server);
				savePreferences("sJUDUL", sjudul);
				savePreferences("sFOTO", sgambar);
				savePreferences("sISI", isi);
				savePreferences("sKATEGORI", Kategori);

				Intent ii=new Intent(DaftarBookmark.this, PersetujuanActivity.class);
				startActivity(ii);		
				
			}
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			 public boolean onItemLongClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
				
				 // Long press returns true below, which consumes the event so the ordinary item
				 // click does not also fire.
				 sid2=((TextView) myView.findViewById(R.id.txtID)).getText().toString();
                 sjudul2=((TextView) myView.findViewById(R.id.txtJudul)).getText().toString();
				
                 LayoutInflater layoutInflaterAndroid = LayoutInflater.from(DaftarBookmark.this);
                 View promptView = layoutInflaterAndroid.inflate(R.layout.layout_menu, null);
                 AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(DaftarBookmark.this);
                 alertDialogBuilderUserInput.setView(promptView);

                 LinearLayout btnDelete = (LinearLayout) promptView.findViewById(R.id.btnDelete);
                 LinearLayout btnShare = (LinearLayout) promptView.findViewById(R.id.btnShare);
                 
                 AlertDialog alertD = alertDialogBuilderUserInput.create();
                 alertD.show();
					
                 btnDelete.setOnClickListener(new View.OnClickListener() {
     				@Override
     				public void onClick(View arg0) {
     					// The id comes from the txtID text, so text that is not a number makes
     					// Integer.valueOf throw NumberFormatException.
     					int id_lamp =  Integer.valueOf(sid2.toString());
     					DbAlbumHandler album = new DbAlbumHandler(DaftarBookmark.this);
     					album.DeleteBookmark(id_lamp);
     					// The intent is taken before finish() and then restarted, so a fresh
     					// instance reloads the list from page 1 without the deleted row, using the
     					// slide animation from the overridden finish().
     					Intent intent = getIntent();
						
     					finish();
						startActivity(intent);	
     				}
     			});	
                 
                 btnShare.setOnClickListener(new View.OnClickListener() {
      				@Override
      				public void onClick(View arg0) {
      					kirimShare();
      				}
      			});

				return true;
			}
		});
		
	}
	
	/**
	 * Home and About start their screen and then finish this one; Share keeps it open and only
	 * shows the chooser.
	 */
	public void addListenerOnButton() {
		

		btnHome =	(Button) findViewById(R.id.btnHome);
		btnAbout =	(Button) findViewById(R.id.btnAbout);
		btnShare =	(Button) findViewById(R.id.btnShare);
		
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(arg0.getContext(), MainActivity.class);
				startActivity(myIntent);
				finish();	
			}
		});
		
		btnAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(arg0.getContext(), AboutActivity.class);
				startActivity(myIntent);
				finish();	
			}
		});
				
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				kirimShare();
			}
		});
	}
	
	/**
	 * The page count is the stored total divided by seven and rounded up: a total of 15 gives
	 * 15/7.0 = 2.14, then 3, so the page advances from 1 to 2 to 3 and then shows the toast. A
	 * missing sTOTALALBUM gives "" and Integer.valueOf throws.
	 */
	public void goClickedLoadMore(View view){
		
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DaftarBookmark.this);
	    String sdata = prefs.getString("sTOTALALBUM", "");
	    
	    int jumlahData = Integer.valueOf(sdata);
		double jumlahPaging = jumlahData / 7.0;
		jumlahPaging          = Math.ceil(jumlahPaging);
		
		if(noHalaman < jumlahPaging){
			noHalaman = noHalaman+1;
			bukaDatabaseLoadMore();
			// Unlike goClickedLoadBack, which shows only the page number, this label also shows
			// the total, for example " Page: 2/3".
			String tampil = " Page: "+noHalaman+"/"+(int)jumlahPaging;
		    txtHalaman.setText(tampil);  
		}
		else
		{	
			Toast.makeText(getApplication(), "Halaman habis", Toast.LENGTH_SHORT).show();									
		}
		
	}
	
	/**
	 * The search term goes through the sPENCARIAN preference rather than an intent extra, and this
	 * screen finishes once DaftarAlbumPencarian starts.
	 */
	public void goClickedSearch(View view){
		String key = editSearch.getText().toString();
		savePreferences("sPENCARIAN", key);
		Intent ii=new Intent(DaftarBookmark.this, DaftarAlbumPencarian.class);
	    startActivity(ii);	
	    finish();
	}
	
	public void goClickedLoadBack(View view){
		
		// Page 1 is the lower bound, so noHalaman never drops below 1.
		if(noHalaman==1){
			
			Toast.makeText(getApplication(), "Halaman awal", Toast.LENGTH_SHORT).show();			
		}else{
			noHalaman = noHalaman-1;
			bukaDatabaseLoadMore();
			String tampil = "Page: "+noHalaman;
		    txtHalaman.setText(tampil);
		}
		
	}
	
    /**
     * Each call builds a new adapter over a fresh query result and replaces the list's adapter;
     * the from and to arrays pair up by index, for example "gambar" to thumbImage and
     * "gambar_path" to the hidden R.id.gambar text.
     */
    private void bukaDatabase() {		
		DbAlbumHandler db = new DbAlbumHandler(this);
		ArrayList<HashMap<String, String>> kontakList = db.GetBookmark(noHalaman);
	
	      final ListView lv = (ListView) findViewById(R.id.lv_countries);
	      String[] from = { "gambar", "id","idalbum", "name", "isi", "kategori", "gambar_path", "tanggal"};
	      int[] to = { R.id.thumbImage, R.id.txtID, R.id.txtIDAlbum, R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan, R.id.gambar, R.id.txtTgl};
	 
	      ListAdapter adapter = new SimpleAdapter(getBaseContext(), kontakList,
	            R.layout.lv_bookmark, from, to);
	 
	      lv.setAdapter(adapter);
	      
	      // Each item is one of the maps in kontakList itself, so the "position" key added here is
	      // visible to the ImageLoaderTask that receives the map.
	      for (int i = 0; i<adapter.getCount(); i++){
				//Looping array sesuai jumlah data untuk mendapatkan masing-masing URL nya
				HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem(i);
				String http = (String) map.get("gambar_path");
				map.put("gambar_path", http);
				// The position is both the index used to find the row again in onPostExecute and
				// part of the cache file name, so each page reuses the names wpta_0.png,
				// wpta_1.png and so on.
				map.put("position",i);
				
				// A download task starts for each row only when the mobile or Wi-Fi network is
				// connected or connecting.
				ConnectivityManager connec =  (ConnectivityManager)getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
				 
			    // Cek koneksi, jika ada koneksi maka akan mendownload data
			    if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
			        connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING ||
			        connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||
			        connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			    	//Download image thumbnail dilakukan pada class ImageLoaderTask
					new ImageLoaderTask((SimpleAdapter) adapter).execute(map);
				}		    
			}
	      
	}
	
/**
 * Same loading as bukaDatabase, run after noHalaman changes; tasks still running from the previous
 * page keep their own adapter, so their results update that old adapter, not this one.
 */
private void bukaDatabaseLoadMore() {		
		
		DbAlbumHandler db = new DbAlbumHandler(this);
		ArrayList<HashMap<String, String>> kontakList = db.GetBookmark(noHalaman);
	
	      final ListView lv = (ListView) findViewById(R.id.lv_countries);
	      String[] from = { "gambar", "id","idalbum", "name", "isi", "kategori", "gambar_path", "tanggal"};
	      int[] to = { R.id.thumbImage, R.id.txtID, R.id.txtIDAlbum, R.id.txtJudul, R.id.txtIsi, R.id.txtKeterangan, R.id.gambar, R.id.txtTgl};
	 
	      ListAdapter adapter = new SimpleAdapter(getBaseContext(), kontakList,
	            R.layout.lv_bookmark, from, to);
	 
	      lv.setAdapter(adapter);
	      
	      for (int i = 0; i<adapter.getCount(); i++){
				//Looping array sesuai jumlah data untuk mendapatkan masing-masing URL nya
				HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem(i);
				String http = (String) map.get("gambar_path");
				map.put("gambar_path", http);
				map.put("position",i);
				
				ConnectivityManager connec =  (ConnectivityManager)getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
				 
			    // Cek koneksi, jika ada koneksi maka akan mendownload data
			    if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
			        connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING ||
			        connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||
			        connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			    	//Download image thumbnail dilakukan pada class ImageLoaderTask
					new ImageLoaderTask((SimpleAdapter) adapter).execute(map);
				}		    
			}
	      
	}
	
	/**
	 * The match is exact and case-sensitive: only "Admob" selects AdMob, and any other value,
	 * including a missing key, selects the AppLovin banner. Both place their view inside
	 * R.id.iklan.
	 */
	private void panggilIklan(){
    	
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DaftarBookmark.this);
	    String sdata = prefs.getString("sIKLAN", "");
	    
	    if(sdata.equals("Admob"))
	    {
	    	iklanAdmob();	
	    }
	    else
		{
			aplovinBanner();
		}
	}
	
	/**
	 * One AdRequest, carrying the sadmob_keyword keyword, loads both the banner and the
	 * interstitial; the interstitial is shown only through displayInterstitial.
	 */
	private void iklanAdmob(){
		
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(DaftarBookmark.this);
		String sadmob_keyword = preferences.getString("sadmob_keyword", "");

		interstitial = new InterstitialAd(DaftarBookmark.this);
		interstitial.setAdUnitId(setting_ads.AD_INTER);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(setting_ads.AD_BANNER);

		LinearLayout myLayout = (LinearLayout) findViewById(R.id.iklan);
		myLayout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID")
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				.addKeyword(sadmob_keyword).build();

		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				new Random().nextInt(4);
			}
		});
	}
	/**
	 * Loading starts here; after that the listener callbacks keep it going, reloading on failure,
	 * after the ad is hidden and when display fails.
	 */
	private void aplovinInter(){
		interstitialAdLovin = new MaxInterstitialAd(setting_ads.APPLOVIN_INTER, this );
		interstitialAdLovin.setListener(this);
		interstitialAdLovin.loadAd();
	}
	
	@Override
	public void onAdLoaded(final MaxAd maxAd)
    {
        // Interstitial ad is ready to be shown.

        // Reset retry attempt
        retryAttempt = 0;
    }
	
	@Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Interstitial ad failed to load: retry with exponentially higher delays up to 64 seconds
        
        retryAttempt++;
        // The delay is 2 to the power of min(6, retryAttempt) seconds: the first failure waits 2
        // s, the third 8 s, and the sixth and every later one 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
        
        // The Handler is tied to the looper of the thread running this callback, and the retry
        // calls loadAd again on the same interstitialAdLovin.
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
    public void onAdClicked(final MaxAd maxAd) { }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) { }

    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        // Interstitial ad is hidden. Pre-load the next ad
        interstitialAdLovin.loadAd();
    }
    
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
        // Interstitial ad failed to display. Load the next ad
        interstitialAdLovin.loadAd();
    }
    
    //Aplovin Listener
    @Override
	public void onAdExpanded(final MaxAd maxAd) { }

	@Override
	public void onAdCollapsed(final MaxAd maxAd) { }
	
	/**
	 * Width fills the parent and height comes from the banner_height dimension, turned into pixels
	 * by getDimensionPixelSize.
	 */
	private void aplovinBanner()
	{
			// Create the adView
	        adViewLovin = new MaxAdView( setting_ads.APPLOVIN_BANNER, this );
	        
	        // Stretch to the width of the screen
	        int width = ViewGroup.LayoutParams.MATCH_PARENT;
	        
	        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );
	        
	        LinearLayout myLayout = (LinearLayout) findViewById(R.id.iklan);
	        
	        adViewLovin.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx ) );
	        myLayout.addView( adViewLovin );
	        
	        // Load the ad
	        adViewLovin.loadAd();
	}
	
	/**
	 * Downloads a row's gambar_path image, stores it as a PNG in the cache directory, and returns
	 * the file path with the row position, or null on any exception. The thumbnail goes to the
	 * adapter that the row belongs to.
	 */
	private class ImageLoaderTask extends AsyncTask<HashMap<String, Object>, Void, HashMap<String, Object> > {
	    /**
	     * The adapter that was current when the task was created; results are written into it even
	     * if the list has since been given a newer adapter.
	     */
	    private final SimpleAdapter adapter;

	    ImageLoaderTask(SimpleAdapter adapter) {
	      this.adapter = adapter;
	    }
		 
	    @Override
	    protected HashMap<String, Object> doInBackground(HashMap<String, Object>... params) {
	      String http = ((String) params[0].get("gambar_path"));
	      int position = ((Integer) params[0].get("position"));
	      try {
	         URL url = new URL(http);
	         HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	         connection.connect();
	         InputStream input = connection.getInputStream();
	 
	         // Directory penyimpanan cache
	         File cache = getBaseContext().getCacheDir();
	 
	         // Membuat sebuah file
	         File path = new File(cache.getPath() + "/wpta_" + position +".png");
	 
	         // Membuat FileOutputStream
	         FileOutputStream out = new FileOutputStream(path);
	 
	         // Membuat sebuah kompresi dari bitmap
	         Bitmap bmp = BitmapFactory.decodeStream(input);
	         // BitmapFactory.decodeStream returns null when the data cannot be decoded, so
	         // compress then throws, and the catch below turns that into a null result.
	         bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
	         out.flush();
	         out.close();
	         input.close();
	 
	         // A new map is returned instead of changing the row map here, so the row's data is
	         // changed only in onPostExecute on the UI thread.
	         HashMap<String, Object> image = new HashMap<String, Object>();
	         image.put("gambar", path.getPath());
	         image.put("position", position);
	         return image;
	      } catch (Exception e) {
	         e.printStackTrace();
	         return null;
	      }
	    }
	 
	    @Override
	    protected void onPostExecute(HashMap<String, Object> result) {
	      // Download failed, keep the current thumbnail
	      if (result == null) {
	         return;
	      }
	 
	      // The path replaces the row's "gambar" value; SimpleAdapter treats a String bound to an
	      // ImageView as an image source and loads it from this file path.
	      String pathThumbnail = (String)result.get("gambar");
	      int pos = ((Integer)result.get("position"));
	      
	      // Get the map from the adapter
	      HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem( pos );
	 
	      // Put the new thumbnail into the map
	      map.put("gambar", pathThumbnail );
	 
	      // Notify the adapter the data has changed
	      adapter.notifyDataSetChanged();
	    }
	 
	  }
	
	/**
	 * This writes to the same default SharedPreferences that the rest of this activity reads;
	 * commit writes synchronously before returning.
	 */
	private void savePreferences(String key, String value) {
	    SharedPreferences sharedPreferences = PreferenceManager
	                    .getDefaultSharedPreferences(this);
	    SharedPreferences.Editor edit = sharedPreferences.edit();
	    edit.putString(key, value);
	    edit.commit();
	}
	/**
	 * The shared text is whatever is stored under sSHARE, and an empty string if it was never set.
	 */
	private void kirimShare() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(DaftarBookmark.this);

		String sdata = prefs.getString("sSHARE", "");

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");

			String shareMessage = "";
			shareMessage = shareMessage + sdata;

			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

			startActivity(Intent.createChooser(sendIntent, "Share via"));
	}
    
	/**
	 * Every finish() in this activity goes through here, including those after delete, Home, About
	 * and search, so each gets the slide-left/right transition.
	 */
	public void finish() {
	    super.finish();
	    // use custom slide transitions instead of the standard window animations
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * This needs iklanAdmob to have created the interstitial, and nothing is shown until its ad
	 * has loaded.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
	private void startDownload() {
	}
	
	/**
	 * Back always opens MainActivity with a right-to-left slide instead of returning to whatever
	 * screen opened this one.
	 */
	@Override
	public void onBackPressed() {
		Intent ii=new Intent(DaftarBookmark.this, MainActivity.class);
        startActivity(ii);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        finish();
	}
}
