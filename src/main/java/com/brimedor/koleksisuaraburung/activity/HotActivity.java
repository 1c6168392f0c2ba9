/*
 * Shows a paged list of photo albums fetched as JSON for the stored category, a second list of
 * random rows from the local album database, and a banner ad from AdMob or AppLovin. onCreate
 * reads preferences, builds the page URL, installs an empty adapter and starts
 * GetJsonFromUrlTaskHot, then fills the random list and requests ads. Tapping a row in either list
 * saves that row's values under shared preference keys and opens PersetujuanActivity with no
 * extras, so the chosen album travels only through those keys. Load more replaces the shown page
 * with the next one.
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

public class HotActivity extends Activity implements MaxAdViewAdListener, MaxAdListener {
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_JUDUL = "judul";
	private static final String TAG_KATEGORI = "kategori";
	private static final String TAG_LINKS = "links";
	private static final String TAG_ISI = "isi";
	private static final String TAG_ID_DATA = "id_data";
	private static final String TAG_TANGGAL = "tanggal";
	private static final String TAG_GAMBAR = "gambar";
	private static final String TAG_ROOM = "room";
	private static final String TAG = HotActivity.class.getSimpleName();

	private ListView listview;
	private ArrayAdapter<Book> adapter;
	private ArrayList<Book> books;
	private ListView mListViewRandom;
	String url;
	TextView txtJudul;
	/**
	 * Page number sent to the server; it starts at 1 and only rises, through goClickedLoadMore.
	 */
	int current_page = 1;
	String strhalaman;
	String strkategori;
	String server;
	String domain;
	/**
	 * Loaded in onCreate; other methods fetch their own SharedPreferences instance instead of
	 * using this field.
	 */
	SharedPreferences sp;

	private AdView adView;
	private InterstitialAd interstitial;

	// Lovin Inter
	private MaxInterstitialAd interstitialAdLovin;
	/**
	 * Counts consecutive failed interstitial loads for the backoff delay and is reset to 0 on a
	 * successful load.
	 */
	private int retryAttempt;

	// Lovin Banner
	private MaxAdView adViewLovin;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot);
		txtJudul = (TextView) findViewById(R.id.txtJudul);
		 sp = PreferenceManager.getDefaultSharedPreferences(this);
		strhalaman = sp.getString("HALAMAN", "");
		// The category is appended to the URL as stored, without URL encoding.
		strkategori = sp.getString("sKATEGORI", "");
		server = sp.getString("sSERVER", "");
		domain = sp.getString("sDOMAIN", "");
		// server now holds domain plus the stored value, which holds it already once a row click
		// has written this combined value back under sSERVER.
		if (!server.startsWith(domain)) server = domain + server;
		// With page 1 and category K the request is domain/mobile/foto/hot.php?page=1&kategori=K.
		url= domain +"/mobile/foto/hot.php?page="+current_page+"&kategori="+strkategori;
		listview = (ListView) findViewById(R.id.listview);
		txtJudul.setText("Last Seen " + strhalaman);
		setListViewAdapter();
		getDataFromInternet();

		// Runs after the remote fetch has been started, filling the random list from the local
		// database.
		bukaDatabaseRandom();
		panggilIklan();
	}

	/**
	 * Going from page 1 to page 2 builds the URL with page=2, and the fresh adapter clears the
	 * current rows before that page arrives.
	 */
	public void goClickedLoadMore(View view) {
		current_page = current_page + 1;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		strhalaman = sp.getString("HALAMAN", "");
		// The category and domain keep the values loaded in onCreate; a row click overwrites
		// sKATEGORI with its item's category.
		url= domain +"/mobile/foto/hot.php?page="+current_page+"&kategori="+strkategori;
		setListViewAdapter();
		getDataFromInternet();
	}

	private void getDataFromInternet() {
		new GetJsonFromUrlTaskHot(this, url).execute();
	}

	/**
	 * A fresh list and adapter on each call, so parseJsonResponse always fills the list created
	 * last.
	 */
	private void setListViewAdapter() {
		books = new ArrayList<Book>();
		adapter = new CustomListViewAdapterTerbaru(this,
				R.layout.activity_terbaru, books);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Values come from the tapped row's views, so they match what the adapter's
				// getView wrote there.
				TextView mJudul = (TextView) v.findViewById(R.id.txtJudul);
				String sJudul = mJudul.getText().toString();
				TextView mID = (TextView) v.findViewById(R.id.txtId);
				String sID = mID.getText().toString();
				TextView mIsi= (TextView) v.findViewById(R.id.txtIsi);
				String sIsi = mIsi.getText().toString();
				TextView mTgl = (TextView) v.findViewById(R.id.txtTanggal);
				String sTgl = mTgl.getText().toString();
				TextView mLinks = (TextView) v.findViewById(R.id.txtLinks);
				String sLinks = mLinks.getText().toString();
				TextView mView = (TextView) v.findViewById(R.id.txtView);
				String sView = mView.getText().toString();
				TextView mGambar = (TextView) v.findViewById(R.id.txtGambar);
				String sGambar = mGambar.getText().toString();
				TextView mKategori = (TextView) v.findViewById(R.id.txtKategori);
				String sKategori = mKategori.getText().toString();

								savePreferences("sIDALBUM", sID);
								// server is saved in its domain-prefixed form from onCreate;
								// sKATEGORI takes this row's category, which onCreate reads the
								// next time this screen starts.
								savePreferences("sSERVER", server);
								savePreferences("sISI", sIsi);
								savePreferences("sJUDUL", sJudul);
								savePreferences("sFOTO", sGambar);
								savePreferences("sKATEGORI", sKategori);

									// The intent carries no extras; the next screen gets the album
									// only through the preferences committed above.
									Intent intent = new Intent(HotActivity.this, PersetujuanActivity.class);

				startActivity(intent);
			}

		});

	}

	/**
	 * Same format as the download list, but each entry must also carry kategori; a missing key
	 * throws, stops the loop and leaves the entries already added.
	 */
	public void parseJsonResponse(String response) {
		Log.i(TAG, response);


		try {
			JSONObject jsonObj = new JSONObject(response);
			// Getting JSON Array node
			JSONArray albums = new JSONArray(jsonObj.getString("book_array"));

			// looping through all books
			for (int i = 0; i < albums.length(); i++) {
				JSONObject c = albums.getJSONObject(i);

				Book newBook = new Book();
				newBook.setId(c.getString(TAG_ID_DATA));
				newBook.setJudul(c.getString(TAG_JUDUL));
				newBook.setImageUrl(c.getString("image"));
				newBook.setLinks(c.getString(TAG_LINKS));
				newBook.setIsi(c.getString(TAG_ISI));
				newBook.setTanggal(c.getString(TAG_TANGGAL));
				newBook.setView(c.getString("view"));
				newBook.setGambar(c.getString(TAG_GAMBAR));
				newBook.setKategori(c.getString(TAG_KATEGORI));
				books.add(newBook);
			}

			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
		}

	}
	/**
	 * Fills the random list from DbAlbumHandler.Get3UsersRandom, one map per row, and saves the
	 * tapped row's values before opening PersetujuanActivity.
	 */
	private void bukaDatabaseRandom() {
		DbAlbumHandler db = new DbAlbumHandler(this);

		ArrayList<HashMap<String, String>> userList =  db.Get3UsersRandom();

		ListView lv = (ListView) findViewById(R.id.lv_random);


		// Keys and view ids pair by position, nine of each: for example name fills txtJudul,
		// kategori fills txtKeterangan and gambar_path fills the view with id gambar.
		ListAdapter adapter = new SimpleAdapter(getBaseContext(), userList, R.layout.lv_bookmark, new String[] {"gambar", "id", "idalbum", "name", "isi", "kategori", "view","gambar_path","tanggal" }, new int[] {R.id.thumbImage,R.id.txtID,R.id.txtIDAlbum,R.id.txtJudul,R.id.txtIsi,R.id.txtKeterangan,R.id.txtView,R.id.gambar,R.id.txtTgl});
		lv.setAdapter(adapter);

		mListViewRandom = (ListView) findViewById(R.id.lv_random);
		mListViewRandom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				TextView mJudul = (TextView) v.findViewById(R.id.txtJudul);
				String sJudul = mJudul.getText().toString();
				// txtID holds the row's id key, and that value is what gets saved as sIDALBUM.
				TextView mID = (TextView) v.findViewById(R.id.txtID);
				String sID = mID.getText().toString();
				TextView mIsi= (TextView) v.findViewById(R.id.txtIsi);
				String sIsi = mIsi.getText().toString();
				TextView mTgl = (TextView) v.findViewById(R.id.txtTgl);
				String sTgl = mTgl.getText().toString();
				TextView mLinks = (TextView) v.findViewById(R.id.txtLinks);
				String sLinks = mLinks.getText().toString();
				TextView mView = (TextView) v.findViewById(R.id.txtView);
				String sView = mView.getText().toString();
				// This view shows the gambar_path value, which is saved as sFOTO.
				TextView mGambar = (TextView) v.findViewById(R.id.gambar);
				String sGambar = mGambar.getText().toString();
				// txtKeterangan shows the kategori key, so this is the row's category.
				TextView mKategori = (TextView) v.findViewById(R.id.txtKeterangan);
				String sKategori = mKategori.getText().toString();


								savePreferences("sISI", sIsi);
								savePreferences("sIDALBUM", sID);
								savePreferences("sSERVER", server);
								savePreferences("sJUDUL", sJudul);
								savePreferences("sFOTO", sGambar);
								savePreferences("sKATEGORI", sKategori);

									Intent intent = new Intent(HotActivity.this, PersetujuanActivity.class);

				startActivity(intent);
			}

		});

	}
	/**
	 * Only the exact stored value Admob selects AdMob; any other value, or none stored, uses the
	 * AppLovin banner.
	 */
	private void panggilIklan() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String str = sp.getString("sIKLAN", "");
		if (str.equals("Admob")) {
			iklanAdmob();

		} else {
			aplovinBanner();

		}

	}
	/**
	 * Adds an AdMob banner to the iklan layout and loads both the banner and an interstitial with
	 * one request carrying the stored keyword.
	 */
	private void iklanAdmob() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String strAdmobKeyword = sp.getString("sadmob_keyword", "");


		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(setting_ads.AD_INTER);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(setting_ads.AD_BANNER);
		LinearLayout layout =  (LinearLayout) findViewById(R.id.iklan);
		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				.addKeyword(strAdmobKeyword)
				.build();

		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);


		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				int show=new Random().nextInt(4);

			}

		});

	}
	/**
	 * Creates the AppLovin interstitial with this activity as its listener; the callbacks below
	 * reload it after it is hidden, fails to display or fails to load.
	 */
	private void aplovinInter() {
		interstitialAdLovin = new MaxInterstitialAd(setting_ads.APPLOVIN_INTER, this);
		interstitialAdLovin.setListener(this);
		interstitialAdLovin.loadAd();
	}
	@Override
	public void onAdLoaded(final MaxAd ad) {
		// Resets the backoff, so the next failed load waits 2 seconds again.
		retryAttempt = 0;
	}

	@Override
	public void onAdLoadFailed(final String adUnitId, final MaxError error) {

		// retry with exponential backoff, capped at 64 seconds
		retryAttempt++;
		// Failures 1, 2 and 3 wait 2, 4 and 8 seconds; from the sixth failure on, the exponent
		// stays at 6, so each retry waits 64 seconds.
		long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				interstitialAdLovin.loadAd();
			}
		}, delayMillis);
	}

	@Override
	public void onAdDisplayed(final MaxAd ad) {}

	@Override
	public void onAdHidden(final MaxAd ad) {
		// Reloads after the ad closes so another is ready for next time.
		interstitialAdLovin.loadAd();
	}

	@Override
	public void onAdClicked(final MaxAd ad) {}


	@Override
	public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
		interstitialAdLovin.loadAd();
	}
	/**
	 * Adds a full-width AppLovin banner, as tall as the banner_height dimension, to the iklan
	 * layout and starts loading it.
	 */
	private void aplovinBanner() {
		adViewLovin = new MaxAdView( setting_ads.APPLOVIN_BANNER, this );
		LinearLayout layout =  (LinearLayout) findViewById(R.id.iklan);
		int height = getResources().getDimensionPixelSize( R.dimen.banner_height);
		adViewLovin.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, height ) );
		layout.addView(adViewLovin);
		adViewLovin.loadAd();

	}
	@Override
	public void onAdExpanded(final MaxAd ad) {}

	@Override
	public void onAdCollapsed(final MaxAd ad) {}


	@Override
	public void onBackPressed(){
		// Starts MainActivity and then finishes this screen instead of returning to whatever was
		// beneath it.
		startActivity(new Intent(HotActivity.this, MainActivity.class ));
		finish();

	}
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the exit slides out; back goes through finish as well.
		overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
	}
	/**
	 * commit writes synchronously, so each value is stored before the click handler goes on to
	 * start the next screen; every call opens its own editor, so the six saves per click are six
	 * separate writes.
	 */
	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

}
