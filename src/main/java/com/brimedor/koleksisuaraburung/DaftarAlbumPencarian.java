/*
 * Lists the albums in the local database that match a search keyword, and reruns the query each
 * time the search text changes. Picking a row saves its fields, with the isi text decrypted, into
 * the default SharedPreferences and then opens PersetujuanActivity, which reads them from there.
 * Those same preferences also supply the server prefix, the last query, the ad network choice and
 * the share text. The activity also sets up a banner from AdMob or AppLovin and is itself the
 * listener for AppLovin ad callbacks, using one retry counter for interstitial reloads.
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
import android.text.Editable;
import android.text.TextWatcher;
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

public class DaftarAlbumPencarian extends Activity implements MaxAdViewAdListener, MaxAdListener {
	private Context mContext;
	private InterstitialAd interstitial;
	private AdView adView;
	private MaxAdView adViewLovin;
	private MaxInterstitialAd interstitialAdLovin;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private ProgressDialog mProgressDialog;
	static final String namaFolder = "/.Temp/";
    /**
     * Joins the two constants, so it evaluates to "/sdcard/.Temp/".
     */
    static final String folder_internal = "/sdcard" + namaFolder;
    static final String type_file = "";
    private Button btnHome,btnShare,btnAbout;
	private static final int PERMISSION_REQUEST_CODE = 1;
	Vibrator mVibrator;
	String editCari;
	EditText editSearch;
	/**
	 * Filled in onCreate from the sSERVER preference, and written back under that key whenever a
	 * row is picked.
	 */
	String server = "";
	String domain;
	String sid,sid2;
	String sjudul2;
	String sNama2;
	String sisi,sidalbum;
    private ImageView foto2;
    String namaFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_daftar_album_pencarian);    		

	    SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(this);
		server=sP.getString("sSERVER", "");
		domain=sP.getString("sDOMAIN", "");
		// The domain is put in front of the stored sSERVER value unless an earlier pick already
		// saved it so, and this combined string is what gets written back under sSERVER when a
		// row is picked.
		if (!server.startsWith(domain)) server = domain + server;

		panggilIklan();

	    editSearch = (EditText) findViewById(R.id.editSearch);
		mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

		addListenerOnButton();	
		// This must run after editSearch is assigned, because bukaDatabase reads its text. On
		// first load the keyword is the query saved as sPENCARIAN.
		editSearch.setText(sP.getString("sPENCARIAN", ""));
		bukaDatabase();
		// The watcher is attached only after the saved query has been set, so setText does not
		// fire it; the single initial query is the explicit bukaDatabase call just above.
		editSearch.addTextChangedListener(mTextEditorWatcher);
	}
       
	/**
	 * Both mobile and Wi-Fi are checked, and CONNECTING counts as connected. The toast appears
	 * only when neither network is in either state, and nothing else is changed.
	 */
	private void cekKoneksi()
	{    	
		Boolean connected2G = false;
		Boolean connectedWifi = false;
		ConnectivityManager conMgr = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED||
                conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING)
        {
            connected2G = true;
        }
        if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||
        conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
        {
            connectedWifi = true;

        }		
	    if (!(connected2G || connectedWifi))
	    	{Toast.makeText(this.getApplication(), "Koneksi internet mati, hidupkan internet anda untuk mengambil data awal.", Toast.LENGTH_SHORT).show();}
	}
    /**
     * The Home and About buttons call finish after starting their target, so this screen leaves
     * the back stack. Share stays on this screen and opens a chooser.
     */
    public void addListenerOnButton() {
 
		btnHome = (Button) findViewById(R.id.btnHome);
		btnAbout = (Button) findViewById(R.id.btnAbout);
		btnShare = (Button) findViewById(R.id.btnShare);

 
		btnHome.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View arg0) {
 
				Intent i = new Intent(arg0.getContext(),
						MainActivity.class);
				startActivity(i);
				finish();
			}
		});
		btnAbout.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View arg0) {
	 
				Intent i = new Intent(arg0.getContext(),
						AboutActivity.class);
				startActivity(i);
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
	 * Builds a new adapter from the current search text on every call, so each keystroke replaces
	 * the whole list. Row clicks are read back from the bound TextViews, not from the data list.
	 */
	private void bukaDatabase()
	{
        // An empty field gives an empty keyword, and that keyword is passed to PencarianAlbum
        // unchanged.
        editCari=editSearch.getText().toString();
		String sKeyword="";
		sKeyword=sKeyword+editCari;
		DbAlbumHandler gambarCrud = new DbAlbumHandler(this);
        ArrayList<HashMap<String, String>> GambarArrayList = gambarCrud.PencarianAlbum(sKeyword);

        ListView lvGambar = (ListView) findViewById(R.id.lv_countries);
		// The from and to arrays pair up by index; for example, "name" is bound to txtJudul and
		// "gambar_path" to the gambar view.
		String[] from = {"gambar", "id", "idalbum", "name", "isi", "kategori", "gambar_path", "tanggal" };
		int[] to = { R.id.thumbImage,R.id.txtID,R.id.txtIDAlbum, R.id.txtJudul,R.id.txtIsi,R.id.txtKeterangan,R.id.gambar,R.id.txtTgl};
		SimpleAdapter imageBuatanku = new SimpleAdapter(getBaseContext(), GambarArrayList, R.layout.lv_bookmark, from, to);
        lvGambar.setAdapter(imageBuatanku);
        // simpan path gambar dan posisi pada tiap item daftar
        for(int i = 0; i < imageBuatanku.getCount(); i++){
            HashMap<String, Object> hm = (HashMap<String, Object>) imageBuatanku.getItem(i);
            String PathGambarNya = (String)hm.get("gambar_path");//hm -> hashmap
            hm.put("gambar_path", PathGambarNya);
            hm.put("position", i);
        }
		mListView = (ListView) findViewById(R.id.lv_countries);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, final View view,
		      int position, long id) {
	
			  // membuat variabel untuk mengirim id ke activity lain
			  sid = ((TextView) view.findViewById(R.id.txtID)).getText().toString();

			  String sjudul = ((TextView) view.findViewById(R.id.txtJudul)).getText().toString();
			  String sfoto = ((TextView) view.findViewById(R.id.gambar)).getText().toString();
			  String sisi = ((TextView) view.findViewById(R.id.txtIsi)).getText().toString();
			  String skategori = ((TextView) view.findViewById(R.id.txtKeterangan)).getText().toString();
			  // The row's isi text is decrypted here with DbAlbumHandler's passphrase, so sISI holds
			  // the decrypted form rather than the text shown in the list.
			  String deSis = Encryption.getDefault("ENCRYPTION_PASSWORD", "Salt", new byte[16]).decryptOrNull(sisi);

			  // Each savePreferences call commits synchronously, so all six values are on disk
			  // before startActivity runs and PersetujuanActivity can read them.
			  savePreferences("sIDALBUM",sid);
			  savePreferences("sSERVER",server);
			  savePreferences("sJUDUL",sjudul);
			  savePreferences("sFOTO",sfoto);
			  savePreferences("sISI",deSis);
			  savePreferences("sKATEGORI",skategori);

			  // membuat intent ke PersetujuanActivity
			  Intent myIntent = new Intent(DaftarAlbumPencarian.this, PersetujuanActivity.class);
			  // menjalankan intent myIntent
			  startActivity(myIntent);
			  overridePendingTransition(R.anim.slide_out_right, R.anim.slide_no_animation);

			  }
     
		});		

	}
	ListView mListView;

    /**
     * Downloads the image at a row's gambar_path URL, decodes it and re-encodes it as a PNG at
     * quality 100 in the cache directory. The result is then pointed to from that row's "gambar"
     * entry, so the thumbnail shows the local file.
     */
    private class ImageLoaderTask extends AsyncTask<HashMap<String, Object>, Void, HashMap<String, Object>> {
            @Override
            protected HashMap<String, Object> doInBackground(HashMap<String, Object>... param) {//param berarti parameter
                // The parameter map must contain gambar_path as a String and position as an
                // Integer, which the loop in bukaDatabase provides.
                final String Attachment_file_name = (String)param[0].get("gambar_path");
                final int position = (Integer)param[0].get("position");
                try {
                    URL url = new URL(Attachment_file_name);
                    final HttpURLConnection conn1 = (HttpURLConnection) url.openConnection();
                    conn1.connect();
                    InputStream is1 = conn1.getInputStream();
                    Context con = getBaseContext();

                    File CacheNyaFile = con.getCacheDir();
                    File Temp[] = new File[1];
                    // For position 3 the file is <cacheDir>/wpta_3.png, so a later download for
                    // the same position overwrites it.
                    Temp[0] = new File(CacheNyaFile.getPath() + "/wpta_" + position + ".png");
                    String AbsolutNya = Temp[0].getPath();
                    FileOutputStream Isi = new FileOutputStream(AbsolutNya);
                    BitmapFactory.decodeStream(is1).compress(Bitmap.CompressFormat.PNG, 100, Isi);
                    Isi.flush();
                    Isi.close();
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("gambar", AbsolutNya);
                    map.put("position", position);
                    return map;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
			protected void onPostExecute(HashMap<String, Object> map) {
				String gambar = (String)map.get("gambar");
				int position = (Integer)map.get("position");
				// Looks the row up by position in the adapter currently set on the list, and
				// notifyDataSetChanged then rebinds thumbImage to the new path.
				SimpleAdapter simpleAdapter = (SimpleAdapter)mListView.getAdapter();
				HashMap<String, Object> hm = (HashMap<String, Object>)simpleAdapter.getItem(position);
				hm.put("gambar", gambar);
				simpleAdapter.notifyDataSetChanged();
			}
		}    
		private void startDownload() {
		      tambahDaftarOffline();
		    }
		
	/**
	 * Copies the values saved under the s… keys back out of preferences and adds them as one
	 * offline entry through DbAlbumHandler. Any missing key is passed on as an empty string.
	 */
	private void tambahDaftarOffline() {
		SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(this);
		String sid2=sP.getString("sIDALBUM", "");
		String sjudul2=sP.getString("sJUDUL", "");
		String sNama2=sP.getString("sFILE", "");
		String sket2=sP.getString("sKATEGORI", "");
		String sfoto2=sP.getString("sFOTO", "");
		String stgl=sP.getString("sTANGGAL", "");
		String sukuran=sP.getString("sTANGGAL", "");
		DbAlbumHandler HandlerBaru = new DbAlbumHandler(this);
	    HandlerBaru.TambahDaftarOffline(sid2, sjudul2, sNama2, sket2, sukuran, stgl, sfoto2);
	}

		/**
		 * Shows the ad only when it has finished loading; if it has not, the call does nothing.
		 */
		public void displayInterstitial() {
  	  if (interstitial.isLoaded()) {
  	    interstitial.show();
  	  }
  	}



	/**
	 * Uses commit rather than apply, so the write happens on the calling thread before the method
	 * returns.
	 */
	private void savePreferences(String key, String value) {
	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putString(key, value);
	    editor.commit();
	}
	/**
	 * Only the exact, case-sensitive value "Admob" picks AdMob. Any other value, including the
	 * empty default, loads the AppLovin banner.
	 */
	private void panggilIklan(){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		final String setadmob = sharedPreferences.getString("sIKLAN", "");
		if (setadmob.equals("Admob")) {
		iklanAdmob();
		} else {
			aplovinBanner();
		}
	}
	private void iklanAdmob() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		final String sadmob_keyword = sharedPreferences.getString("sadmob_keyword", "");

		// interstisial:
		interstitial = new InterstitialAd(DaftarAlbumPencarian.this);
		// The ad unit IDs come from the setting_ads constants.
		interstitial.setAdUnitId(setting_ads.AD_INTER);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(setting_ads.AD_BANNER);

		LinearLayout layout = (LinearLayout) findViewById(R.id.iklan);
		// The banner is added inside the R.id.iklan container, the same one aplovinBanner uses.
		layout.addView(adView);

		// request iklan
		final AdRequest adRequest2 = new AdRequest.Builder()
		.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
		.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
		.addKeyword(sadmob_keyword)
		.build();

		// One request, with the keyword read from sadmob_keyword, is used for both the banner and
		// the interstitial.
		adView.loadAd(adRequest2);
		interstitial.loadAd(adRequest2);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			    Random r = new Random ();
			    int angka = r.nextInt(4);
			}
		});
	}
	    // interstisial:
        private int retryAttempt;

        /**
         * Registers this activity as the listener, so the load, failure and hidden callbacks below
         * drive the reload cycle and share retryAttempt.
         */
        private void aplovinInter()
        {
            interstitialAdLovin = new MaxInterstitialAd(setting_ads.APPLOVIN_INTER, DaftarAlbumPencarian.this );
            interstitialAdLovin.setListener( this );

            // Load the first ad
            interstitialAdLovin.loadAd();

        }

        /**
         * Resetting the counter makes the next run of failures start again from the shortest
         * delay.
         */
        @Override
        public void onAdLoaded(final MaxAd ad)
        {
            // Interstitial ad is ready for showing
            // Reset retry attempt
            retryAttempt = 0;
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error)
        {
            // Interstitial ad failed to load
            // retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

            retryAttempt++;
            // The delay is 2 to the power min(6, retryAttempt) seconds: the first failure waits
            // 2000 ms, the third waits 8000 ms, and the sixth and every later one wait 64000 ms.
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The retry reloads the same MaxInterstitialAd object that failed.
                    interstitialAdLovin.loadAd();
                }
            }, delayMillis );
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
        {
            // Interstitial ad failed to display. Load the next ad
            interstitialAdLovin.loadAd();
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {}

        /**
         * Loading again here means a new ad is requested as soon as the previous one is dismissed.
         */
        @Override
        public void onAdHidden(final MaxAd ad)
        {
            // Interstitial ad is hidden. Pre-load the next ad
            interstitialAdLovin.loadAd();
        }

        @Override
        public void onAdClicked(final MaxAd ad) {}

        /**
         * The width fills the parent and the height comes from the banner_height dimension
         * resource, converted to pixels.
         */
        private void aplovinBanner() {
            adViewLovin = new MaxAdView( setting_ads.APPLOVIN_BANNER, this );
            LinearLayout lv = (LinearLayout) findViewById(R.id.iklan);

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );
            adViewLovin.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx ) );
            lv.addView( adViewLovin );

            // Load the ad
            adViewLovin.loadAd();
        }
        // MARK: - MaxAdViewAdListener
        @Override
        public void onAdExpanded(final MaxAd ad) {}

        @Override
        public void onAdCollapsed(final MaxAd ad) {}

    /**
     * Goes back to MainActivity explicitly and finishes this screen, rather than relying on the
     * default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_no_animation);
        this.finish();
    }
    /**
     * The public method with a single View parameter has the form an XML onClick attribute calls,
     * and it reruns the query with whatever text is in the field.
     */
    public void goClickedSearch(View view) {
        bukaDatabase();
    }
	/**
	 * Only onTextChanged does any work, so every edit, including a deleted character, triggers a
	 * new database query.
	 */
	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {           
			bukaDatabase();
        }

        public void afterTextChanged(Editable s) {    
        }
    };
	/**
	 * The shared text is the sSHARE preference value, which is an empty string if that key was
	 * never saved.
	 */
	private void kirimShare() {
		Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Subject Here")
				.putExtra(Intent.EXTRA_TEXT, PreferenceManager.getDefaultSharedPreferences(this).getString("sSHARE", ""));
		startActivity(Intent.createChooser(i, "Share via"));
	}
}
