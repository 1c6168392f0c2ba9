/*
 * Search screen that saves the typed query and passes it on to the result list. onCreate builds
 * the server base from sDOMAIN followed by sSERVER, sets up ads through panggilIklan, and wires
 * the home, about and share buttons. goClickedSearch stores the query under sPENCARIAN before
 * opening DaftarAlbumPencarian, so the next screen gets the query through shared preferences
 * rather than intent extras. Sharing sends the sSHARE preference text through a chooser. The
 * AppLovin interstitial callbacks follow the same reload-and-backoff pattern, and back navigation
 * returns to MainActivity.
 */
package com.brimedor.koleksisuaraburung;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own listener for AppLovin interstitial events, registered in aplovinInter.
 */
public class Pencarian extends Activity implements MaxAdViewAdListener, MaxAdListener {
    private AdView adView;
    private InterstitialAd interstitial;
    private MaxAdView adViewLovin;
    private MaxInterstitialAd interstitialAdLovin;
    /**
     * Counts consecutive interstitial load failures; it is reset by onAdLoaded and drives the
     * backoff in onAdLoadFailed.
     */
    private int retryAttempt;

    ListView mListView;
    private Button btnHome, btnAbout, btnShare;
    private ImageView foto2;
    EditText editSearch;
    String namaFile, server, sNama2, domain;
    String sjudul2, sid2, sfile, sidalbum, sid;
    Vibrator mVibrator;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pencarian);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        server    = sp.getString("sSERVER", "");
        domain = sp.getString("sDOMAIN", "");
        server = domain+server;
        // The ad views go into R.id.iklan, so setContentView must run before this call.
        panggilIklan();
        editSearch = findViewById(R.id.editSearch);

        // The vibrator handle is stored here for later use.
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        addListenerOnButton();
    }

    private void cekKoneksi() {
        getBaseContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Warn when neither mobile data nor wifi is connected or connecting
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTING
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTING
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
            Toast.makeText(getApplication(), "Koneksi internet mati, hidupkan internet anda untuk mengambil data awal.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the three buttons in the current layout, so it runs after setContentView.
     */
    public void addListenerOnButton() {

        btnHome = (Button) findViewById(R.id.btnHome);
        btnAbout = (Button) findViewById(R.id.btnAbout);
        btnShare = (Button) findViewById(R.id.btnShare);

        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent myIntent1 = new Intent(view.getContext(),
                        MainActivity.class);
                startActivity(myIntent1);
                // Finishing here keeps this search screen off the back stack once the user
                // navigates away.
                finish();
            }

        });

        btnAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent myIntent1 = new Intent(view.getContext(),
                        AboutActivity.class);
                startActivity(myIntent1);
                finish();
            }

        });

        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                kirimShare();
            }

        });

    }


    /**
     * Takes the View argument that a layout onClick handler receives.
     */
    public void goClickedSearch(View view){
        // The query is written before the next activity starts, so DaftarAlbumPencarian can read
        // it from preferences.
        savePreferences("sPENCARIAN", editSearch.getText().toString());
        Intent intent;
        intent = new Intent(this, DaftarAlbumPencarian.class);
        startActivity(intent);
    }

    /**
     * The check skips show() when no interstitial has finished loading.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private void panggilIklan() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String sPenyedia = prefs.getString("sIKLAN","");
        // Only the exact value "Admob" selects AdMob; anything else, including an empty or missing
        // sIKLAN, selects the AppLovin banner.
        if(sPenyedia.equals("Admob")){
            iklanAdmob();
        }
        else{
            aplovinBanner();
        }
    }

    /**
     * Creates a banner and an interstitial, attaches the banner to R.id.iklan, and loads both with
     * a single request carrying the sadmob_keyword keyword.
     */
    private void iklanAdmob() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String adsKeyword = prefs.getString("sadmob_keyword", "");

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(setting_ads.AD_INTER);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(setting_ads.AD_BANNER);

        LinearLayout layout = (LinearLayout) findViewById(R.id.iklan);
        layout.addView(adView);

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .addKeyword(adsKeyword)
                .build();
        // Begin loading the banner and the interstitial.
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Random num = new Random();
                num.nextInt(3 + 1);
            }
        });
    }

    private void aplovinInter() {
        interstitialAdLovin = new MaxInterstitialAd(setting_ads.APPLOVIN_INTER, this);
        interstitialAdLovin.setListener(this);
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        // The delay is 2^min(6, retryAttempt) seconds, for example 2 s after the first failure and
        // 64 s from the sixth failure onward.
        retryAttempt++;
        // Retry with exponential backoff, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // A Handler with no explicit Looper uses the creating thread's looper, so the reload runs
        // on that thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAdLovin.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // After an interstitial is closed, a new one is loaded for the next display.
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {

    }
    @Override
    public void onAdCollapsed(MaxAd maxAd) {

    }

    /**
     * The AppLovin banner stretches to the parent width, and its height comes from
     * R.dimen.banner_height converted to pixels.
     */
    private void aplovinBanner() {
        adViewLovin = new MaxAdView( setting_ads.APPLOVIN_BANNER, this );

        LinearLayout layout = (LinearLayout) findViewById(R.id.iklan);
        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adViewLovin.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx ) );

        layout.addView( adViewLovin );
        adViewLovin.loadAd();
    }

    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously, so the value is stored before goClickedSearch starts the
        // next activity.
        editor.commit();
    }

    @Override
    public void onBackPressed() {
	Intent intent;
        // Back opens MainActivity explicitly with a slide animation and then finishes, rather than
        // relying on the back stack.
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_no_animation);
        finish();
    }
    private void kirimShare() {
        // The share text is read from sSHARE at click time, so an empty string is sent if the key
        // was never stored.
        Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Subject Here")
                .putExtra(Intent.EXTRA_TEXT, PreferenceManager.getDefaultSharedPreferences(this).getString("sSHARE", ""));
        startActivity(Intent.createChooser(i, "Share via"));
    }
}
