/*
 * Shows a screen with home, play and about buttons and an AdMob banner, and may show an AdMob
 * interstitial once it loads. Ad unit ids and the keyword come from the sADMOBBANNER, sADMOBINTER
 * and sadmob_keyword preferences. Every button vibrates and plays a short click sound through
 * klik. Home and about first stop the current sound, then open their screen and finish this one.
 */
package com.brimedor.koleksisuaraburung;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class InternetMatiActivity extends Activity {
	private AdView adView;
	private InterstitialAd interstitial;
	private Button btnAbout, btnHome;
	private Button btnPlay;
	Vibrator mVibrator;
	/**
	 * Holds the player from the latest click; klik releases it before making a new one.
	 */
	MediaPlayer mPlayer;
	String server, domain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_internet_mati);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    server = prefs.getString("sSERVER", "");
	    domain = prefs.getString("sDOMAIN", "");
	    server = domain+server;
	    panggilIklan();
	    mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		addListenerOnButton();
			
	}
	 public void displayInterstitial() {
		    if (interstitial.isLoaded()) {
		      interstitial.show();
		    }
	 }
	
	public void addListenerOnButton() {

		btnHome = (Button) findViewById(R.id.btnHome);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnAbout = (Button) findViewById(R.id.btnAbout);

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
				klik();
				Intent i = new Intent(v.getContext(), MainActivity.class);
				startActivity(i);
				finish();
			}

		});
		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				klik();
			}

		});
		btnAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
				klik();
				Intent i = new Intent(v.getContext(), AboutActivity.class);
				startActivity(i);
				finish();
			}

		});
	}
	/**
	 * One request, tagged with the sadmob_keyword preference, loads both the banner and the
	 * interstitial. The ad unit ids are read from preferences, not from setting_ads.
	 */
	private void panggilIklan(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String sAdmobBanner = pref.getString("sADMOBBANNER", "");
    	String sAdmobInter = pref.getString("sADMOBINTER", "");
    	String sAdmobKeyword = pref.getString("sadmob_keyword", "");
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(sAdmobInter); 
	
		adView = new AdView(this);
   	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(sAdmobBanner); 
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
				// nextInt(4) returns 0 to 3, and only the value 1 shows the interstitial, so it
				// appears on about one load in four.
				int manyKlik = new Random().nextInt(4);
				if(manyKlik == 1){
					displayInterstitial();
				}				
			}
		});
	}
    
	/**
	 * Back only finishes this screen, which returns to whatever activity is below it in the task.
	 */
	@Override
	public void onBackPressed() {
	   
       finish();
	}
	/**
	 * Vibrates for 100 ms, then plays sound/button-on.mp3 from assets with a new MediaPlayer.
	 * prepare runs synchronously on the UI thread. Any failure is only printed, which leaves the
	 * vibration as the only feedback.
	 */
	private void klik(){
		mVibrator.vibrate(100);
		
    	// The previous click's player is released; stop() stops the one made here.
    	if (mPlayer != null) mPlayer.release();
    	mPlayer = new MediaPlayer();
		try {            
            // The asset descriptor gives an offset and a length inside the package file, so
            // setDataSource takes all three values. The descriptor can be closed as soon as
            // setDataSource returns.
            AssetFileDescriptor descriptor = getAssets().openFd("sound/button-on.mp3");
            mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mPlayer.prepare();
            mPlayer.start();
            
        } catch(Exception e) {
            e.printStackTrace();
        }
	}
	/**
	 * Stops the player only if it is playing. The player stays allocated until the next klik
	 * releases it.
	 */
	private void stop() {
	    if (mPlayer != null && mPlayer.isPlaying()) {
	    	mPlayer.stop();

	    }
	}
}
