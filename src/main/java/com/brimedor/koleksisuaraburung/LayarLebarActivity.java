/*
 * Plays one video full-screen above an ad banner. onCreate reads the domain and item values from
 * default shared preferences, sets up ads through panggilIklan, then calls putarVideo. putarVideo
 * loads the URI into the VideoView, sizes it to the display, and starts playback from the prepared
 * callback, which also closes the progress dialog. The AppLovin interstitial callbacks reload the
 * ad after a load failure (with backoff), a display failure or a hide. Back navigation opens
 * SoundMp3Activity with a slide animation and finishes this screen.
 */
package com.brimedor.koleksisuaraburung;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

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
 * The activity receives the AppLovin interstitial callbacks through setListener(this) in
 * aplovinInter; the banner, expand and collapse callbacks do nothing.
 */
public class LayarLebarActivity extends AppCompatActivity implements MaxAdViewAdListener, MaxAdListener {
    MediaController mediaController;
    /**
     * domain and sisi come from the preference keys sDOMAIN and sISI, and url_isi joins them
     * around "/download/video/".
     */
    String url_isi, domain, sisi;
    SharedPreferences sp;

    Intent intent;
    Uri video;

    //iklan
    private AdView adView;
    private InterstitialAd interstitial;
    private MaxAdView adViewLovin;
    private MaxInterstitialAd interstitialAdLovin;
    /**
     * Counts consecutive AppLovin load failures; onAdLoaded resets it to 0, and onAdLoadFailed
     * uses it to size the retry delay.
     */
    private int retryAttempt;

    VideoView videoView;
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layar_lebar);

        // Missing keys read as "", so url_isi becomes "/download/video/" and sisi parses to an
        // empty Uri.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        videoView = (VideoView) findViewById(R.id.video_view);
        domain = sp.getString("sDOMAIN", "");
        sisi = sp.getString("sISI", "");
        url_isi = domain+ "/download/video/" + sisi;
        // Ads are set up before playback, and both ad paths add their banner to R.id.iklan.
        panggilIklan();
        putarVideo();
    }

    private void putarVideo()
    {   url_isi.toString();
        videoView.setVisibility(View.VISIBLE);
        // The dialog can be cancelled by the user; otherwise it stays up until onPrepared
        // dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Sedang menyiapkan ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        try {
            mediaController = new MediaController(LayarLebarActivity.this);
            mediaController.setAnchorView(videoView);
            // The video URI is parsed from the raw sisi preference value.
            video = Uri.parse(sisi);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The cast requires the VideoView's parent to be a LinearLayout; any exception in this
            // try block goes to the catch below, which only logs it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
            // The view takes the full display size in pixels, so a 1080x2340 display gives a
            // 1080x2340 view.
            params.width =  metrics.widthPixels;
            params.height = metrics.heightPixels;
            params.leftMargin = 0;
            videoView.setLayoutParams(params);
            // setVideoURI prepares asynchronously, so start() waits for this callback instead of
            // running right after setup.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    pDialog.dismiss();
                    videoView.start();
                }
            });
        }
        catch(Exception e)
        {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only the exact, case-sensitive value "Admob" under sIKLAN selects AdMob; any other value,
     * including a missing key, selects the AppLovin banner.
     */
    private void panggilIklan() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String sPenyedia = prefs.getString("sIKLAN","");
        if(sPenyedia.equals("Admob")){
            iklanAdmob();
        }
        else{
            aplovinBanner();
        }
    }

    /**
     * Builds both an interstitial and a banner, adds the banner to R.id.iklan, and loads both from
     * the same request with the sadmob_keyword keyword.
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
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // For example, the 1st failure waits 2 s, the 3rd waits 8 s, and the 6th and later
        // failures wait 64 s.
        retryAttempt++;
        // Retry with exponential backoff, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // A Handler created without a Looper posts to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAdLovin.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        // Requests a new ad so one is ready for the next display.
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        interstitialAdLovin.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    /**
     * Creates the AppLovin banner at full width with a height taken from R.dimen.banner_height,
     * then adds it to R.id.iklan and loads it.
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

    @Override
    public void onAdExpanded(MaxAd maxAd) {

    }
    @Override
    public void onAdCollapsed(MaxAd maxAd) {

    }

    @Override
    public void onBackPressed() {
        // Back starts SoundMp3Activity explicitly and finishes this screen instead of returning
        // through the back stack.
        Intent intent;
        intent = new Intent(this, SoundMp3Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_no_animation);
        finish();
    }
}
