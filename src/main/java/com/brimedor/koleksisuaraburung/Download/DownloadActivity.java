/*
 * Shows a paged list of apps fetched as JSON from the domain stored in preferences, and opens the
 * store page of the tapped entry. onCreate builds the page URL, installs a fresh adapter over an
 * empty list, and starts GetJsonFromUrlTask with this activity and the URL; the public
 * parseJsonResponse fills the books list and refreshes the adapter. Load more raises current_page
 * and repeats the same steps. Because setListViewAdapter replaces the list each time, every page
 * replaces the one shown before it. Back always goes to MainActivity.
 */
package com.brimedor.koleksisuaraburung.Download;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brimedor.koleksisuaraburung.MainActivity;
import com.brimedor.koleksisuaraburung.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadActivity extends Activity  {
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_ROOM = "room";
	private static final String TAG_ID_DATA = "id_data";
	private static final String TAG_JUDUL = "judul";
	private static final String TAG_LINKS = "links";
	private static final String TAG_ISI = "isi";
	private static final String TAG_TANGGAL = "tanggal";
	private static final String TAG_GAMBAR = "gambar";
	private static final String TAG = DownloadActivity.class.getSimpleName();

	private ListView listview;
	private ArrayAdapter<Book> adapter;
	private ArrayList<Book> books;
	String url;
	String domain;
	TextView txtJudul;
	/**
	 * Page number sent to the server; it starts at 1 and only goes up, through goClickedLoadMore.
	 */
	int current_page = 1;
	String strhalaman;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		txtJudul = (TextView) findViewById(R.id.txtJudul);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// HALAMAN only titles the screen, while sDOMAIN is the base of every request URL.
		strhalaman = sp.getString("HALAMAN", "");
		domain = sp.getString("sDOMAIN", "");
		// A stored domain D gives D/mobile/download/our_app.php?page=1 on first load.
		url= domain +"/mobile/download/our_app.php?page="+current_page;
		listview = (ListView) findViewById(R.id.listview);
		txtJudul.setText("Download " + strhalaman);
		setListViewAdapter();
		getDataFromInternet();
	}

	/**
	 * Takes a View so it can serve as a layout click handler. Going from page 1 to page 2 builds
	 * the URL ending page=2, and the new empty adapter clears the rows shown so far before that
	 * page arrives.
	 */
	public void goClickedLoadMore(View view) {
		current_page = current_page + 1;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		strhalaman = sp.getString("HALAMAN", "");
		url= domain +"/mobile/download/our_app.php?page="+current_page;
		setListViewAdapter();
		getDataFromInternet();
	}

	private void getDataFromInternet() {
		new GetJsonFromUrlTask(this, url).execute();
	}

	private void setListViewAdapter() {
		// A fresh list and adapter each time, so earlier rows are dropped; parseJsonResponse
		// always writes into whichever list this call created last.
		books = new ArrayList<Book>();
		adapter = new CustomListViewAdapter(this,
				R.layout.activity_download, books);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Values are read back from the tapped row's text views rather than from books;
				// sLinks is the one used, as the package id in the store URL.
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

				// open the app's store page
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=" + sLinks)));
			}

		});

	}

	/**
	 * Expects an object whose book_array holds an array of objects with id_data, judul, image,
	 * links, isi, tanggal, view and gambar. kategori is not read here, so rows show no category.
	 * getString returns the array as JSON text, which new JSONArray parses again.
	 */
	public void parseJsonResponse(String response) {
		Log.i(TAG, response);


		try {
			JSONObject jsonObj = new JSONObject(response);
			// Getting JSON Array node
			JSONArray albums = new JSONArray(jsonObj.getString("book_array"));

			// looping through all books
			for (int i = 0; i < albums.length(); i++) {
				// A missing key in any entry throws and ends the loop. Entries added before it
				// stay in books, and the catch shows them.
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
				books.add(newBook);
			}

			// Runs once after the loop, so the list redraws once per page rather than once per
			// entry.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
		}

	}


	@Override
	public void onBackPressed(){
		// Starts MainActivity and closes this screen instead of returning to whatever was beneath
		// it.
		startActivity(new Intent(DownloadActivity.this, MainActivity.class));
		finish();

	}
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the exit slides out; onBackPressed goes through finish, so
		// back plays the same animation.
		overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
	}

}
