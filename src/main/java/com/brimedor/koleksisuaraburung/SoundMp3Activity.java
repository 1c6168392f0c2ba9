/*
 * Plays the current item's video from an address kept in shared preferences, lists related entries
 * from the local database and a remote list that refreshes itself, and reads the title and text
 * aloud on a voice command. Most state travels through the default SharedPreferences: keys such as
 * sISI, sJUDUL and sIDALBUM are read at start and rewritten when a list row is chosen, and the
 * speech methods read sISI again at the moment they speak. onCreate picks the ad network, starts
 * text-to-speech, plays the video, hands the item to the database handler, sends a page-view
 * request, fetches the remote list and starts a 30-second countdown that fetches the list again
 * each time it runs out. The play button opens a dialog whose image starts speech recognition, and
 * the recognized phrase decides whether the text is spoken in chunks or an apology is played.
 * Leaving goes through finish or onDestroy, which cancel the countdown and shut down speech.
 */
package com.brimedor.koleksisuaraburung;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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
import com.brimedor.koleksisuaraburung.Download.Book;
import com.brimedor.koleksisuaraburung.activity.CustomListViewAdapterTerbaru;
import com.brimedor.koleksisuaraburung.activity.GetJsonFromUrlTaskUtamaRandom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the speech init callback and the AppLovin listeners itself, so this one instance
 * receives both speech readiness and interstitial load events.
 */
public class SoundMp3Activity extends Activity implements TextToSpeech.OnInitListener, MaxAdViewAdListener, MaxAdListener {

	/**
	 * Log tag used by parseJsonResponse for the raw response.
	 */
	private static final String TAG = SoundMp3Activity.class.getSimpleName();

    private AdView adView;
    private InterstitialAd interstitial;
    MediaController mediaController;

    ProgressDialog pDialog;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private ProgressDialog mProgressDialog;
    ImageButton media_play, media_pause;
    VideoView videoView;
    private  ImageView foto;
    ImageButton btnBesar;
    ImageButton bookmark;
    private WebView webView;
    public TextView duration;
    Uri video;

    String judul, isi, baca;
    String isi0, isi2, namaFile, namaFiles;

    private boolean timerHasStarted = false;
    /**
     * Countdown of 30 000 ms with 1 000 ms ticks: the random list label counts down from about 30,
     * and the list is fetched again when it reaches zero.
     */
    private final long startTime = 30 * 1000;
    private final long interval = 1 * 1000;
    private CountDownTimer countDownTimer;
    /**
     * Passed to startActivityForResult for speech recognition and matched in onActivityResult;
     * results with any other code are ignored there.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    public TextView songName, songKategori;

    private TextToSpeech tts;

    SharedPreferences sp;
    String url_isi;
    Intent intent;
    /**
     * Copies of preference values; server and domain are reread in several methods, so the method
     * that ran last decides their value.
     */
    String strkategori, server, domain, sid, sjudul, stanggal, sisi, sfoto, skategori;

    // JSON Node names
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_ROOM = "room";
    private static final String TAG_ID_DATA = "id_data";
    private static final String TAG_LINKS = "links";
    private static final String TAG_JUDUL = "judul";
    private static final String TAG_ISI = "isi";
    private static final String TAG_TANGGAL = "tanggal";
    private static final String TAG_GAMBAR = "gambar";
    private static final String TAG_KATEGORI = "kategori";
    String url, url_view;
    JSONParser jsonParser = new JSONParser();
    /**
     * Filled by tambahView in the background; cekKoneksiPageView creates a new list before each
     * request.
     */
    ArrayList<HashMap<String, String>> noteList;
    JSONParser jParser = new JSONParser();
    // Notes JSONArray
    JSONArray room = null;
    private Context mContext;
    //List View
    ListView mListViewRandom;
    /**
     * Backing list of adapter; setListViewAdapter replaces both, and parseJsonResponse appends to
     * whichever pair is current.
     */
    private ArrayList<Book> books;
    private ArrayAdapter<Book> adapter;
    ListView mListView;
    TextView menuListRandom;
    /**
     * Page number put into the random list URL; it stays 1 in this class, so every request asks
     * for page 1.
     */
    int current_page = 1;
    Vibrator mVibrator;
    String sidalbum, strhalaman;


    private double timeElapsed = 0, finalTime = 0;
    private SeekBar seekbar;

    private int forwardTime = 5000, backwardTime = 5000;

    private Handler durationHandler = new Handler();
    private MaxInterstitialAd interstitialAdLovin;
    /**
     * Counts consecutive AppLovin interstitial load failures to set the retry delay; reset to 0 on
     * a successful load.
     */
    private int retryAttempt;
    private MaxAdView adViewLovin;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_soundmp3);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SoundMp3Activity.this);
        strkategori = sp.getString("sKATEGORI_APP", "");

        server = sp.getString("sSERVER", "");
        domain = sp.getString("sDOMAIN", "");
        //gabungan url, the domain once
        if (!server.startsWith(domain)) server = domain + server;
        // Page-view endpoint used by tambahView.
        url_view = domain + "/mobile/artikel_v3_view.php";

        //iklan
        panggilIklan();

        // text to speech

        tts = new TextToSpeech(this, this);

        btnBesar = findViewById(R.id.btnBesar);
        media_play = findViewById(R.id.media_play);
        media_pause = findViewById(R.id.media_pause);
        bookmark = findViewById(R.id.bookmark);
        videoView = findViewById(R.id.video_view);
        // Must run after domain is read above, because it builds url_isi from domain; it also
        // starts the video and the page-view request.
        initializeViews();
        // list random
        mListViewRandom = findViewById(R.id.lv_random);

        // buka database
        bukaDatabaseRandom();
        // bukaDatabaseRandom has already made the first request, so the timer only schedules the
        // later refreshes.
        bukaDatabaseRandomTimer();
    }


    public void clickBesar(View v) {
        // onDestroy is called directly to shut down speech and cancel the countdown before
        // switching screens; the system calls it again when the activity is destroyed.
        onDestroy();
        videoView.stopPlayback();
        tutup_timer();

        Intent intent = new Intent(this, LayarLebarActivity.class);
        startActivity(intent);
        onDestroy();
        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_no_animation);

        finish();
    }

    public void play(View v) {
        media_pause.setVisibility(View.VISIBLE);
        media_play.setVisibility(View.GONE);
        // Speech does not start here: the dialog only offers the voice prompt, and reading begins
        // after a recognized command.
        bukaKafra();
    }

    /**
     * Speech is stopped; tts stays usable for the next read and is shut down in onDestroy.
     */
    public void pause(View v) {
        media_pause.setVisibility(View.GONE);
        media_play.setVisibility(View.VISIBLE);
        tts.stop();
    }

    /**
     * Loads the current item from preferences into fields and views, then starts playback, records
     * the item, sends the page view and lists the local content rows. It reads domain without
     * setting it, so onCreate must have read sDOMAIN first.
     */
    public void initializeViews() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SoundMp3Activity.this);
        sidalbum = sp.getString("sIDALBUM", "");
        sjudul = sp.getString("sJUDUL", "");
        sisi = sp.getString("sISI", "");
        server = sp.getString("sSERVER", "");
        skategori = sp.getString("sKATEGORI", "");
        sfoto = sp.getString("sFOTO", "");
        stanggal = sp.getString("sTANGGAL", "");
        String sfoto2 = sfoto.replace("small-", "");

        songName = findViewById(R.id.songName);
        songKategori = findViewById(R.id.songKategori);
        songName.setText(sjudul);

        songKategori.setText("" + skategori);

        url_isi = domain + "/download/video/" + sisi;

        foto = findViewById(R.id.foto);
        ImageLoader imgLoader = new ImageLoader(getApplicationContext());

        sisi = sp.getString("sISI", "");
        // Both branches call putarVideo, so every category, not only Video, plays through the
        // VideoView.
        if (skategori.equals("Video")) {
            putarVideo();
        }
        else
        {
            putarVideo();
        }

        tambahTerahirDiputar();
        cekKoneksiPageView();

        //buka database
        bukaDatabase();
        playImageGif();

    }

    private void playImageGif() {
        webView = (WebView) findViewById(R.id.imgVisual);
        // The WebView shows the GIF from the app assets as an animation.
        webView.loadUrl("file:///android_asset/book.gif");

    }

    //view
    private void cekKoneksiPageView() {
        //mengecek koneksi
        getBaseContext();
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A mobile or Wi-Fi network that is still connecting counts as online.
        if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTED ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTED) {
            // A new list for each request, so entries from an earlier request are not carried
            // over; offline, no request is sent and nothing is shown.
            noteList = new ArrayList<HashMap<String, String>>();
            new tambahView().execute();
        }
    }

    private void bukaDatabaseRandomTimer() {
        // listview random timer
        menuListRandom = findViewById(R.id.menuListRandom);
        open_timer();
    }


    public void bookmark(View v) {

        // Plays the click sound before the insert.
        klik();

        DbAlbumHandler DbArtikel = new DbAlbumHandler(SoundMp3Activity.this);
        // Stores the fields loaded by initializeViews; picking a row in the content list changes
        // sisi, so the bookmark carries the picked entry. The toast follows the insert call
        // unconditionally.
        DbArtikel.insertBookmark(sidalbum, sjudul, sisi, skategori, stanggal, sfoto);
        Toast.makeText(getApplication(), "Added to your favorite list.", Toast.LENGTH_SHORT).show();
    }

    public void back(View v) {

        finish();

    }

    private void bukaDatabase() {
        String idalbum = sidalbum;
        DbAlbumHandler db = new DbAlbumHandler(SoundMp3Activity.this);
        // Rows for the current album id come from the local database; the adapter maps the idalbum
        // and isi keys onto the row's two text views.
        ArrayList<HashMap<String, String>> isiterbaru = db.PencarianIsi(idalbum);
        ListView lsv = (ListView) findViewById(R.id.lv_isi);
        String[] from = {"idalbum", "isi"};

        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), isiterbaru, R.layout.lv_isi_cerita, from, new int[]{R.id.txtIDAlbum, R.id.txtIsi});

        lsv.setAdapter(adapter);


        //AKSI JIKA KONTEN DI KLIK
        mListView = findViewById(R.id.lv_isi);
        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        TextView txt_view = (TextView) view.findViewById(R.id.txtIsi);
                        // The tapped row's text becomes the current content and is committed to
                        // sISI, which speakKafra and speakOut read when they next speak; the video
                        // already playing is not changed.
                        sisi = txt_view.getText().toString();

                        savePreferences("sISI", sisi);

                    }
                });
    }

    private void bukaDatabaseRandom() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SoundMp3Activity.this);
        strhalaman = sp.getString("HALAMAN", "");
        // strkategori now holds sKATEGORI, replacing the sKATEGORI_APP value set in onCreate;
        // tambahView sends whichever value is current when it runs.
        strkategori = sp.getString("sKATEGORI", "");

        String sKategoriApp = sp.getString("sKATEGORI_APP", "");

        server = sp.getString("sSERVER", "");
        domain = sp.getString("sDOMAIN", "");
        //gabungan url, the domain once

        if (!server.startsWith(domain)) server = domain + server;
        // With page 1 and app category K this is the domain followed by
        // /mobile/foto/random5.php?page=1&kategori=K; the category is appended exactly as stored.
        url = domain + "/mobile/foto/random5.php?page=" + current_page + "&kategori=" + sKategoriApp;

        cekKoneksi();
    }

    private void getDataFromInternet() {
        // The task receives this activity and the url built in bukaDatabaseRandom, so url must be
        // set before this is called.
        new GetJsonFromUrlTaskUtamaRandom(SoundMp3Activity.this, url).execute();
    }

    private void setListViewAdapter() {

        // A fresh list and adapter on each refresh, so rows from the previous fetch are dropped
        // rather than accumulated.
        books = new ArrayList<Book>();

        adapter = new CustomListViewAdapterTerbaru(SoundMp3Activity.this, R.layout.layout_soundmp3, books);
        mListViewRandom.setAdapter(adapter);
        mListViewRandom
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Values are read back from the row's text views, not from books, so they
                        // are whatever the adapter wrote into those views.
                        TextView list_judul = view.findViewById(R.id.txtJudul);
                        TextView list_id = view.findViewById(R.id.txtId);
                        TextView list_isi = view.findViewById(R.id.txtIsi);
                        TextView list_share = view.findViewById(R.id.txtTanggal);
                        TextView list_links = view.findViewById(R.id.txtLinks);
                        TextView list_view = view.findViewById(R.id.txtView);
                        TextView list_img = view.findViewById(R.id.txtGambar);
                        TextView list_kategori = view.findViewById(R.id.txtKategori);

                        String judul = list_judul.getText().toString();
                        String idAlbum = list_id.getText().toString();
                        String isi2 = list_isi.getText().toString();
                        list_share.getText().toString();
                        list_links.getText().toString();
                        list_view.getText().toString();
                        String foto2 = list_img.getText().toString();
                        String skategori = list_kategori.getText().toString();

                        // savePreferences commits synchronously, so these values are stored before
                        // the next activity starts; sTANGGAL is not written and keeps its earlier
                        // value.
                        savePreferences("sIDALBUM", idAlbum);
                        savePreferences("sSERVER", server);
                        savePreferences("sISI", isi2);
                        savePreferences("sJUDUL", judul);
                        savePreferences("sFOTO", foto2);
                        savePreferences("sKATEGORI", skategori);

                        Intent pindah = new Intent(SoundMp3Activity.this, PersetujuanActivity.class);
                        startActivity(pindah);
                        // This screen is finished after PersetujuanActivity starts, so it is no
                        // longer on the back stack.
                        finish();
                    }
                });
    }


    /**
     * book_array is read with getString and parsed again, so it is accepted either as a nested
     * array or as a string holding one. Every element needs all nine keys. On the first missing
     * key the JSONException stops the loop: elements already added stay in books and are shown.
     */
    public void parseJsonResponse(String response) {

        // The whole response is logged at info level before parsing.
        Log.i(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray bookArray = new JSONArray(jsonObject.getString("book_array"));

            for (int i = 0; i < bookArray.length(); i++) {
                JSONObject object = bookArray.getJSONObject(i);

                Book book = new Book();

                book.setId(object.getString("id_data"));
                book.setJudul(object.getString("judul"));
                book.setImageUrl(object.getString("image"));
                book.setLinks(object.getString("links"));
                book.setIsi(object.getString("isi"));
                book.setTanggal(object.getString("tanggal"));
                book.setView(object.getString("view"));
                book.setGambar(object.getString("gambar"));
                book.setKategori(object.getString("kategori"));

                // books and adapter must already exist, which cekKoneksi ensures by calling
                // setListViewAdapter before the fetch starts.
                books.add(book);
            }
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
        }
    }

    private void cekKoneksi() {
        //mengecek koneksi
        getBaseContext();
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same online test as cekKoneksiPageView. Offline, the list keeps its current rows and
        // only a toast appears; the countdown still restarts, so the check runs again 30 seconds
        // later.
        if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTED ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTED) {
            // Adapter first, so parseJsonResponse has a list to fill when the response arrives.
            setListViewAdapter();
            getDataFromInternet();
        } else {
            Toast.makeText(getApplication(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }


    private void tambahTerahirDiputar() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SoundMp3Activity.this);
        String albumidalbum = sp.getString("sIDALBUM", "");
        String albumjudul = sp.getString("sJUDUL", "");
        String albumisi = sp.getString("sISI", "");
        String albumkategori = sp.getString("sKATEGORI", "");
        String fotoalbum = sp.getString("sFOTO", "");
        String sharealbum = sp.getString("sTANGGAL", "");
        String tanggalalbum = sp.getString("sTANGGAL", "");

        DbAlbumHandler DbArtikel = new DbAlbumHandler(SoundMp3Activity.this);
        // sTANGGAL is passed twice, as both the share and the date argument.
        DbArtikel.TambahTerahirDiputar(albumidalbum, albumjudul, albumisi, albumkategori, sharealbum, tanggalalbum, fotoalbum);

    }

    private void tambahDaftarOffline() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SoundMp3Activity.this);
        // The id comes from sIDALBUMDOWNLOAD, while the other fields come from the current item's
        // keys.
        String albumidalbum = sp.getString("sIDALBUMDOWNLOAD", "");
        String albumjudul = sp.getString("sJUDUL", "");
        String albumisi = sp.getString("sISI", "");
        String albumkategori = sp.getString("sKATEGORI", "");
        String fotoalbum = sp.getString("sFOTO", "");
        String sharealbum = sp.getString("sTANGGAL", "");
        String tanggalalbum = sp.getString("sTANGGAL", "");

        DbAlbumHandler DbArtikel = new DbAlbumHandler(SoundMp3Activity.this);
        DbArtikel.TambahDaftarOffline(albumidalbum, albumjudul, albumisi, albumkategori, sharealbum, tanggalalbum, fotoalbum);

    }


    private void open_timer() {
        // Each call makes a new timer and overwrites the field, so tutup_timer can cancel only the
        // newest one.
        countDownTimer = new MyCountDownTimer(startTime, interval);
        timerHasStarted = true;
        countDownTimer.start();
    }

    private void tutup_timer() {
        // countDownTimer is null until open_timer runs; onCreate calls it through
        // bukaDatabaseRandomTimer.
        countDownTimer.cancel();
    }

    private void habis_waktu() {
        // Fetches the random list again and starts the next 30-second cycle, so refreshes repeat
        // until the timer is cancelled.
        bukaDatabaseRandom();
        open_timer();
    }

    public void displayInterstitial() {

        // interstitial is created only in iklanAdmob, so this must not be called on the AppLovin
        // path; an ad not yet loaded is skipped without notice.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private void klik() {
        MediaPlayer player = new MediaPlayer();
        // An asset inside the APK must be opened with its start offset and length, because the
        // file descriptor covers the whole package. Each click creates a new player, released when
        // its sound ends, and any error is only logged.
        player.setOnCompletionListener(MediaPlayer::release);
        AssetFileDescriptor assetFileDescriptor;
        try {
            assetFileDescriptor = getAssets().openFd("sound/button-ok.mp3");
            player.setDataSource(
                    assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; onDestroy shuts down speech and cancels the timer,
        // and finish closes the screen.
        onDestroy();
        videoView.stopPlayback();
        tutup_timer();

        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_no_animation);
        finish();
    }

    private void savePreferences(String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit writes synchronously, so a read right afterwards, here or in the next activity,
        // sees the new value.
        edit.commit();
    }

    @Override
    public void finish() {
        super.finish();

        // Every exit through finish cancels the countdown, so a pending onFinish cannot start
        // another fetch after the screen has closed.
        tutup_timer();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts! The timer goes too, also when the screen is destroyed
        // without finish.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        tutup_timer();
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Speech output is set to Indonesian; play is enabled only when that language is
            // available, otherwise the problem is only logged.
            int result = tts.setLanguage(new Locale("id", "ID"));
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            } else {
                media_play.setEnabled(true);
            }
        } else {
            Log.e("TTS", "Initilization Failed");
        }
    }

    private void speakOut() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SoundMp3Activity.this);
        String judul = songName.getText().toString();
        String isi = sp.getString("sISI", "");

        String text = judul + " . " + isi;

        int txtLength = text.length();

        String subStr;
        int i = 0;
        int n = 200;
        // Splits the text into 200-character pieces queued with QUEUE_ADD. substring(i, n) throws
        // once n passes the end, and the catch speaks the rest: 450 characters give 0-200,
        // 200-400, then 400-450. A length that is an exact multiple of 200 ends with an empty
        // piece.
        subStr = text.substring(0, txtLength);

        // speak the text in chunks of 200 characters
        while (true) {
            Log.e("in loop", "" + i);

            try {
                String part = subStr.substring(i, n);
                HashMap<String, String> myHashAlarm = new HashMap();
                // Each piece's own text serves as its utterance id.
                myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, part);
                tts.speak(part, TextToSpeech.QUEUE_ADD, myHashAlarm);
                i = i + 200;
                n = n + 200;
            } catch (Exception e) {
                String part = subStr.substring(i, subStr.length());

                tts.speak(part, TextToSpeech.QUEUE_ADD, null);

                break;
            }
        }

    }

    private void cekKafra() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SoundMp3Activity.this);
        String kafra = sp.getString("sKAFRA", "");
        // Only the exact value tutup skips the dialog; any other stored value opens it.
        if (kafra.equals("tutup")) {

        } else {
            bukaKafra();
        }
    }

    private void bukaKafra() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The dialog has no buttons; tapping its image starts speech recognition, and it can be
        // tapped again as long as the dialog stays open.
        View stepView = inflater.inflate(R.layout.layout_kafra, null);


        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(stepView);

        ImageView imgkafra = (ImageView) stepView.findViewById(R.id.imgKafra);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        imgkafra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });

    }


    private void promptSpeechInput() {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition uses the device's default locale, while speech output is set to Indonesian
        // in onInit.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {

            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Cancelled or failed recognition leaves the screen unchanged.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the top-ranked match is checked.
                    String kata = result.get(0);


                    //tambahan membaca

                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SoundMp3Activity.this);
                    String membaca1 = sp.getString("sMEMBACA1", "");
                    String membaca2 = sp.getString("sMEMBACA2", "");
                    String membaca3 = sp.getString("sMEMBACA3", "");
                    String membaca4 = sp.getString("sMEMBACA4", "");


                    // read the content aloud if the spoken word is a known read command
                    if (kata.equals("baca") || kata.equals("bacakan") || kata.equals(membaca1) || kata.equals(membaca2) || kata.equals(membaca3) || kata.equals(membaca4) || kata.equals("Read it") || kata.equals("Read") || kata.equals("Read please") || kata.equals("read") || kata.equals("read please") || kata.equals("read it") || kata.equals("Tolong bacakan") || kata.equals("Tolong bacakan dong Sayang")) {
                        media_pause.setVisibility(View.VISIBLE);
                        media_play.setVisibility(View.GONE);
                        speakKafra();
                    } else {
                        // Both branches show the pause button, since both start speaking.
                        media_pause.setVisibility(View.VISIBLE);
                        media_play.setVisibility(View.GONE);

                        speakKafraTidakMengerti();
                    }

                }
                break;
            }

        }
    }

    private void speakKafra() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SoundMp3Activity.this);
        //baca

        String respon1 = sp.getString("sRESPON1", "");
        String respon2 = sp.getString("sRESPON2", "");
        String respon3 = sp.getString("sRESPON3", "");


        songName = findViewById(R.id.songName);
        judul = songName.getText().toString();
        // sISI is reread at speak time, so a row picked in the content list is what gets read.
        sisi = sp.getString("sISI", "");
        isi = sisi;


        Random r = new Random();
        // nextInt(3) gives 0, 1 or 2 with equal chance: 1 picks sRESPON1, 2 picks sRESPON2, and 0
        // falls to the else and picks sRESPON3.
        int random_gambar = r.nextInt(3);
        if (random_gambar == 1) {
            baca = respon1 + ". " + judul + " . " + isi;
        } else if (random_gambar == 2) {
            baca = respon2 + ". " + judul + " . " + isi;
        } else {
            baca = respon3 + ". " + judul + " . " + isi;
        }


        int txtLength = baca.length();

        String subStr;
        int i = 0;
        int n = 2000;
        subStr = baca.substring(0, txtLength);

        // speak the text in chunks of 2000 characters
        while (true) {
            Log.e("in loop", "" + i);

            try {
                // Same chunking as speakOut with 2000 characters: 4500 characters are queued as
                // 0-2000, 2000-4000, then 4000-4500. QUEUE_ADD appends to any speech still playing
                // instead of replacing it.
                String part = subStr.substring(i, n);
                HashMap<String, String> myHashAlarm = new HashMap();
                myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, part);
                tts.speak(part, TextToSpeech.QUEUE_ADD, myHashAlarm);
                i = i + 2000;
                n = n + 2000;
            } catch (Exception e) {
                String part = subStr.substring(i, subStr.length());

                tts.speak(part, TextToSpeech.QUEUE_ADD, null);
                break;
            }
        }


    }

    private void speakKafraTidakMengerti() {

        baca = "Maaf, saya tidak mengerti. Tolong ajarin saya di pengaturan asisten.";
        // QUEUE_FLUSH drops anything still queued, unlike the QUEUE_ADD used for reading.
        tts.speak(baca, TextToSpeech.QUEUE_FLUSH, null);

    }

    private void cekpetunjuk() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SoundMp3Activity.this);
        String petunjuk = sp.getString("sPETUNJUK", "");
        // Same rule as cekKafra: only tutup suppresses the hint.
        if (petunjuk.equals("tutup")) {

        } else {
            petunjuk();
        }
    }

    private void petunjuk() {
        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_kafra, null);

        // A Toast with a custom view shows the dialog layout as a centred hint that closes by
        // itself after the long duration.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);

        toast.show();
    }

    /**
     * Drives the refresh cycle; its callbacks arrive on the thread that started it, here the main
     * thread, so they can update views.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            final TextView menuListRandom = findViewById(R.id.menuListRandom);
            menuListRandom.setText("Recomended Area :");
            habis_waktu();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            final TextView menuListRandom = findViewById(R.id.menuListRandom);
            // Whole seconds by integer division: 12 400 ms left shows 12 in front of the label.
            menuListRandom.setText("" + millisUntilFinished / 1000 + " " + "Recomended Area :");
        }
    }

    /**
     * Sends the page view in the background with the current album id, using strkategori for both
     * kata1 and kategori.
     */
    class tambahView extends AsyncTask<String, String, String> {

        /**
         * Sending the page view to url
         */
        protected String doInBackground(String... args) {

            // Building Parameters
            List<NameValuePair> paramsPageView = new ArrayList<NameValuePair>();
            paramsPageView.add(new BasicNameValuePair("id", sidalbum));
            paramsPageView.add(new BasicNameValuePair("kata1", strkategori));
            paramsPageView.add(new BasicNameValuePair("kategori", strkategori));

            // getting JSON string from URL
            JSONObject rooms = jParser.makeHttpRequest(url_view, "GET", paramsPageView);

            // Check your log cat for JSON reponse
            Log.d("All Notes: ", rooms.toString());

            try {
                // Checking for SUCCESS TAG
                int success = rooms.getInt(TAG_SUCCESS);

                // Only success 1 is handled; each element of room adds one empty map, so noteList
                // ends up holding one entry per room.
                if (success == 1) {
                    // Getting Array of rooms
                    room = rooms.getJSONArray(TAG_ROOM);

                    // looping through all rooms
                    for (int i = 0; i < room.length(); i++) {
                        JSONObject c = room.getJSONObject(i);

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();

                        // adding HashList to ArrayList
                        noteList.add(map);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            runOnUiThread(new Runnable() {
                public void run() {

                }
            });

        }

    }

    private void iklanAdmob() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String admob_keyword = prefs.getString("sadmob_keyword", "");

        // Banner and interstitial ids come from setting_ads.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(setting_ads.AD_INTER);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(setting_ads.AD_BANNER);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.iklan);
        adContainer.addView(adView);

        // One request carrying the stored keyword is used for both the banner and the
        // interstitial.
        AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").addKeyword(admob_keyword).build();

        adView.loadAd(request);
        interstitial.loadAd(request);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                Random r = new Random();
                int random_gambar = r.nextInt(4);

            }
        });

    }

    private void aplovinInter() {
        interstitialAdLovin = new MaxInterstitialAd(setting_ads.APPLOVIN_INTER, this);
        // This activity is the listener, so the callbacks below load a new ad after one is hidden
        // or fails to show.
        interstitialAdLovin.setListener(this);

        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Interstitial ad failed to load
        // retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        retryAttempt++;
        // retryAttempt 1, 2 and 3 give delays of 2, 4 and 8 seconds; from the sixth failure on the
        // exponent stays at 6, so the delay stays 64 seconds.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAdLovin.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        // Reset retry attempt
        retryAttempt = 0;
    }

    private void aplovinBanner() {
        adViewLovin = new MaxAdView(setting_ads.APPLOVIN_BANNER, this);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.iklan);
        // Height comes from the banner_height dimension; the width fills the iklan container.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adViewLovin.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        adContainer.addView(adViewLovin);

        adViewLovin.loadAd();
    }

    private void panggilIklan() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String sIklan = prefs.getString("sIKLAN", "");


        // Only the exact value Admob selects AdMob; any other value, including a missing one,
        // shows the AppLovin banner. The AppLovin interstitial is not loaded on this path.
        if (sIklan.equals("Admob")) {
            iklanAdmob();
        } else {
            aplovinBanner();
        }
    }

    private void putarVideo2() {
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);
        foto.setVisibility(View.GONE);
        // Plays sisi as a path directly, with no controller or loading dialog.
        videoView.setVideoPath(sisi);
        videoView.start();
    }

    private void putarVideo() {
        url_isi.toString();

        foto.setVisibility(View.GONE);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);

        //set up
        pDialog = new ProgressDialog(SoundMp3Activity.this);
        // Set progressbar message
        pDialog.setMessage("Sedang menyiapkan ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        // Show progressbar
        pDialog.show();

        //buka media controller
        try {


            mediaController = new MediaController(SoundMp3Activity.this);
            mediaController.setAnchorView(videoView);
            // sisi holds the full media address; url_isi from initializeViews plays no part in
            // playback.
            video = Uri.parse(sisi);

            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);

            videoView.requestFocus();


            // size the video to the screen
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            @SuppressWarnings("deprecation")
            LinearLayout.LayoutParams videoViewParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();

            // Width and height take the full screen size in pixels. The cast needs a LinearLayout
            // parent; otherwise the exception is caught and only logged.
            videoViewParams.width = dm.widthPixels;
            videoViewParams.height = dm.heightPixels;
            videoViewParams.leftMargin = 0;
            videoView.setLayoutParams(videoViewParams);


            //set listener
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Close the progress bar and play the video
                    pDialog.dismiss();
                    videoView.start();

                }
            });


        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Remaining listener methods the interfaces require; these events need no action.
     */
    @Override
    public void onAdClicked(final MaxAd ad) {}

    @Override
    public void onAdExpanded(final MaxAd ad) {}

    @Override
    public void onAdCollapsed(final MaxAd ad) {}

    @Override
    public void onAdDisplayed(final MaxAd ad) {}
}
