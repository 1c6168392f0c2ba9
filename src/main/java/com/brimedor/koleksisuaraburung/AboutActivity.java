/*
 * Shows the about screen, puts one ad in the container R.id.iklan and offers three navigation
 * buttons. The stored preference sIKLAN picks the ad path in onCreate: exactly "Admob" loads an
 * AdMob banner and interstitial, and anything else loads an AppLovin MAX banner. The activity is
 * also its own MAX listener and reloads the MAX interstitial with growing delays after a failed
 * load. klik and stop share mPlayer, so a click sound can be cut off by stop before the screen is
 * left.
 */
package com.brimedor.koleksisuaraburung;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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

public class AboutActivity extends Activity implements MaxAdViewAdListener, MaxAdListener {
    
        private Button btnHome, btnPlay, btnAbout;
        /**
         * Created only on the AdMob path, so it stays null when the AppLovin banner is chosen.
         */
        private InterstitialAd interstitial;
        private MaxAdView adViewLovin;
        private MaxInterstitialAd interstitialAdLovin;
        private AdView adView;
        /**
         * Counts consecutive failed MAX interstitial loads; onAdLoaded sets it back to zero.
         */
        private int retryAttempt;
        MediaPlayer mPlayer;
        Vibrator mVibrator;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.layout_about);
          // Runs after setContentView because both ad paths look up R.id.iklan in the inflated
          // layout.
          panggilIklan();
          // Must be assigned before any button can be clicked, since klik vibrates through it.
          mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
          addListenerOnButton();
        }

  /**
   * Does nothing while the interstitial is still loading; the AdMob listener below calls it after
   * a load.
   */
  public void displayInterstitial() {
    if (interstitial.isLoaded()) {
      interstitial.show();
    }
  }
  
  public void addListenerOnButton() {
        btnHome = (Button) findViewById(R.id.btnHome);
        btnPlay = (Button) findViewById(R.id.btnPlay);
        btnAbout = (Button) findViewById(R.id.btnAbout);
 
        btnHome.setOnClickListener(new OnClickListener() {
 
          @Override
          public void onClick(View v) {
            // Cuts off a click sound that is still playing, then plays a fresh one as feedback
            // before leaving.
            stop();
            klik();
    	  Intent myIntent = new Intent(v.getContext(), MainActivity.class);
    	  startActivity(myIntent);
    	  // Finishing keeps this screen off the back stack, so Back from the main screen does not
    	  // return here.
    	  AboutActivity.this.finish();
          }
        });
        btnPlay.setOnClickListener(new OnClickListener() {
 
          @Override
          public void onClick(View v) {
            klik();
          }
        });
        btnAbout.setOnClickListener(new OnClickListener() {
 
            @Override
            public void onClick(View v) {
                stop();
                klik();
    	  // Starts a new copy of this same activity and finishes the current one, which reloads
    	  // the screen and requests its ads again.
    	  Intent myIntent = new Intent(v.getContext(), AboutActivity.class);
    	  startActivity(myIntent);
    	  AboutActivity.this.finish();
            }
        });
  }
  
    private void panggilIklan(){
      // The empty default sends a missing preference to the AppLovin branch, and the match is
      // case-sensitive, so "admob" also ends up there.
      String pilihanIklan = PreferenceManager.getDefaultSharedPreferences(this).getString("sIKLAN", "");
        if (pilihanIklan.equals("Admob")) {
        iklanAdmob();
      }else{
        aplovinBanner();
      }
    }
  
    private void iklanAdmob() {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      String isiADMOBBANNER = prefs.getString("sADMOBBANNER", "");
      String isiADMOBINTER = prefs.getString("sADMOBINTER", "");
      String admob_keyword = prefs.getString("sadmob_keyword","");
      
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(isiADMOBINTER);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(isiADMOBBANNER);
        LinearLayout layout = (LinearLayout)findViewById(R.id.iklan);
        layout.addView(adView);
      // One request, carrying the stored keyword, is used for both the banner and the interstitial
      // loads below.
      AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
        .addKeyword(admob_keyword).build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
            // nextInt(4) returns 0 to 3, so an interstitial is shown after about one load in four.
            if(new Random().nextInt(4) == 1){
            displayInterstitial();
            }
          }
        });
    }
  
    /**
     * Builds the MAX interstitial from the sAPPLOVIN_INTER unit id and registers this activity as
     * its listener, so the load, failure and hide callbacks below drive its reloads.
     */
    private void aplovinInter() {
      String isiAPLOVIN_INTER = PreferenceManager.getDefaultSharedPreferences(this).getString("sAPPLOVIN_INTER", "");
      interstitialAdLovin = new MaxInterstitialAd(isiAPLOVIN_INTER, this );
      interstitialAdLovin.setListener(this);
      interstitialAdLovin.loadAd();
    } 
  
    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
      // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

      // Reset retry attempt
      retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
      // Interstitial ad failed to load 
      // We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds)

      retryAttempt++;
      // The delay doubles with each failure and stops growing after six: attempt 1 waits 2 s,
      // attempt 3 waits 8 s, and attempt 6 and every later one wait 64 s.
      long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

      new Handler().postDelayed(new Runnable() 
      {
        @Override
        public void run() 
        {
          interstitialAdLovin.loadAd();
        }
      }, delayMillis );
    }

   /**
    * Loads a replacement so an ad is ready for the next show after a display failure.
    */
   @Override
   public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) 
   {
     // Interstitial ad failed to display. We recommend loading the next ad
     interstitialAdLovin.loadAd();
   }

   @Override
   public void onAdClicked(final MaxAd maxAd) {}

   @Override
   public void onAdHidden(final MaxAd maxAd)
   {
     // Interstitial ad is hidden. Pre-load the next ad
     interstitialAdLovin.loadAd();
   }

   // MAX Ad View Listener
   @Override
   public void onAdExpanded(final MaxAd maxAd) {}

   @Override
   public void onAdCollapsed(final MaxAd maxAd) {}

   @Override
   public void onAdDisplayed(final MaxAd maxAd) {}
  
  private void aplovinBanner() {
      String isiAPLOVIN_BANNER = PreferenceManager.getDefaultSharedPreferences(this).getString("sAPPLOVIN_BANNER", "");
      adViewLovin = new MaxAdView(isiAPLOVIN_BANNER, this);
      LinearLayout layout = (LinearLayout)findViewById(R.id.iklan);
      int widthApplovin = FrameLayout.LayoutParams.MATCH_PARENT;
      // The width fills the container and the height comes from the banner_height dimension
      // resource, converted to pixels.
      int heightApplovin = getResources().getDimensionPixelSize( R.dimen.banner_height );
      adViewLovin.setLayoutParams( new FrameLayout.LayoutParams( widthApplovin, heightApplovin ) );
      layout.addView(adViewLovin);
      adViewLovin.loadAd();
    }
    
  /**
   * Back always opens MainActivity and finishes this screen instead of returning to whatever
   * screen came before.
   */
  public void onBackPressed() {
       Intent intent = new Intent(this, MainActivity.class);
       startActivity(intent);
      AboutActivity.this.finish();
}

    private void klik() {
    // Vibrates for 100 ms on every click, even if the sound below fails.
    mVibrator.vibrate(100);
        // The previous click's player is released; stop() stops the one made here.
        if (mPlayer != null) mPlayer.release();
        mPlayer = new MediaPlayer();
        try {
            // The descriptor points into the app package, so its start offset and length are
            // passed on to read just this asset.
            AssetFileDescriptor descriptor = getAssets().openFd("sound/button-on.mp3");
            mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                             descriptor.getLength());
            descriptor.close();
            mPlayer.prepare();
            mPlayer.start();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Stops without releasing; the player is released on the next klik call.
     */
    private void stop(){
            if (mPlayer != null &&
                mPlayer.isPlaying()){
                mPlayer.stop();
            }
    }
}
