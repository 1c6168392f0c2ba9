/*
 * Lets the user edit the assistant's phrases: four trigger phrases ("membaca") and three reply
 * phrases ("respon"), all kept in the default SharedPreferences. onCreate fills the seven fields
 * from stored values and puts a built-in phrase in the first field of each group when its stored
 * value is empty. Each field's handler stores that field's slot name under sREKAMDATA1 and starts
 * speech recognition, and onActivityResult reads the key back to decide which field gets the
 * result. The two save buttons each write one group and return to MainActivity, and an AdMob
 * banner and interstitial load on every open.
 */
package com.brimedor.koleksisuaraburung;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class AsistenActivity extends Activity {
    
    private Button btnHome, btnPlay, btnAbout, btnSimpanSuaraMembaca, btnSimpanSuaraRespon;
    private InterstitialAd interstitial;
    private AdView adView;
    MediaPlayer mPlayer;
    Vibrator mVibrator;
    /**
     * Four trigger-phrase fields followed by three reply fields; their text is what the save
     * buttons store.
     */
    EditText txtSuaraMembaca1, txtSuaraMembaca2, txtSuaraMembaca3, txtSuaraMembaca4, txtSuaraRespon1, txtSuaraRespon2, txtSuaraRespon3;
    String smembaca1, srespon1;
    /**
     * All seven request codes equal 100, so a result cannot be matched to its field by request
     * code; the target slot comes from the sREKAMDATA1 preference instead.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int REQ_CODE_SPEECH_INPUT2 = 100;
    private final int REQ_CODE_SPEECH_INPUT3 = 100;
    private final int REQ_CODE_SPEECH_INPUT4 = 100;
    private final int REQ_CODE_SPEECH_RESPON1 = 100;
    private final int REQ_CODE_SPEECH_RESPON2 = 100;
    private final int REQ_CODE_SPEECH_RESPON3 = 100;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_asisten);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Ad setup looks up R.id.iklan, so it must follow setContentView.
        panggilIklan();
          txtSuaraMembaca1 = (EditText)findViewById(R.id.txtSuaraMembaca1);
          txtSuaraMembaca2 = (EditText)findViewById(R.id.txtSuaraMembaca2);
          txtSuaraMembaca3 = (EditText)findViewById(R.id.txtSuaraMembaca3);
          txtSuaraMembaca4 = (EditText)findViewById(R.id.txtSuaraMembaca4);
          txtSuaraRespon1 = (EditText)findViewById(R.id.txtSuaraRespon1);
          txtSuaraRespon2 = (EditText)findViewById(R.id.txtSuaraRespon2);
          txtSuaraRespon3 = (EditText)findViewById(R.id.txtSuaraRespon3);
//KLIKBUTON
        mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator is fetched first because klik, which every listener set here calls, uses
        // it.
        addListenerOnButton();
//!KLIKBUTON
//MEMBACA
          smembaca1 = prefs.getString("sMEMBACA1", ""); 
          String smembaca2 = prefs.getString("sMEMBACA2", ""); 
          String smembaca3 = prefs.getString("sMEMBACA3", "");
          String smembaca4 = prefs.getString("sMEMBACA4", "");
          // A missing key and a saved empty field both give "", so clearing the first trigger
          // field and saving brings the built-in phrase back on the next open.
          if (smembaca1.equals("")){
          smembaca1 = "Tolong bacakan";
            }
          txtSuaraMembaca1.setText(smembaca1);
          // The other fields have no default and simply stay empty when nothing was saved for
          // them.
          txtSuaraMembaca2.setText(smembaca2);
          txtSuaraMembaca3.setText(smembaca3);
          txtSuaraMembaca4.setText(smembaca4);
//!MEMBACA
            
//RESPON
          srespon1 = prefs.getString("sRESPON1", ""); 
          String srespon2 = prefs.getString("sRESPON2", ""); 
          String srespon3 = prefs.getString("sRESPON3", ""); 
          // Same rule for the first reply field: an empty stored value falls back to the built-in
          // reply.
          if (srespon1.equals("")){
          srespon1 = "Ok deh, akan saya bacakan untuk master.";
            }
          txtSuaraRespon1.setText(srespon1);
          txtSuaraRespon2.setText(srespon2);
          txtSuaraRespon3.setText(srespon3);
//!RESPON
          
  }
        /**
         * Records which field the next transcription belongs to, then launches the recognizer;
         * each of the seven handlers follows this pattern with its own slot name.
         */
        public void goClickedMembaca1(View view){//membaca
            savePreferences("sREKAMDATA1", "membaca1");
            rekam();
        
        }
        public void goClickedMembaca2(View view){//membaca
            savePreferences("sREKAMDATA1", "membaca2");
            rekam();
        }
        public void goClickedMembaca3(View view){//membaca
            savePreferences("sREKAMDATA1", "membaca3");
            rekam();
        }
        public void goClickedMembaca4(View view){//membaca
            savePreferences("sREKAMDATA1", "membaca4");
            rekam();
        }
        public void goClickedRespon1(View view){//respon
            savePreferences("sREKAMDATA1", "respon1");
            rekam();
        }
        public void goClickedRespon2(View view){//respon
            savePreferences("sREKAMDATA1", "respon2");
            rekam();
        }
        public void goClickedRespon3(View view){//respon
            savePreferences("sREKAMDATA1", "respon3");
            rekam();
        }
    //memulai pengenalan suara
        private void rekam(){
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            //setting prompt yang diinginkan dengan string dari xml resources
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
                // When no installed app can handle the recognition intent, a short toast from
                // resources is shown and no field changes.
                try{
                    startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
                }catch (ActivityNotFoundException a){
                    Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported),
                                Toast.LENGTH_SHORT).show();
                }
        }

                @Override
                protected void onActivityResult(int requestCode, int resultCode, Intent data){
                    super.onActivityResult(requestCode, resultCode, data);
                    // Cancelled recognitions and results without data are ignored, leaving every
                    // field as it was.
                    if(requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && null !=data){
                        ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Read back from preferences, where the handler committed it before launching;
                // unlike an instance field, the stored value survives if this activity is
                // recreated while the recognizer is in front.
                String rekamdata = PreferenceManager.getDefaultSharedPreferences(this).getString("sREKAMDATA1", "");
                // Only the first entry is used; the recognizer lists its best match first.
                String text = result.get(0);
                // A slot name matching none of the seven branches, such as the empty default,
                // drops the text.
                if (rekamdata.equals("membaca1")){
                    txtSuaraMembaca1.setText(text);
                }else if (rekamdata.equals("membaca2")){
                    txtSuaraMembaca2.setText(text);
                }else if (rekamdata.equals("membaca3")){
                    txtSuaraMembaca3.setText(text);
                }else if (rekamdata.equals("membaca4")){
                    txtSuaraMembaca4.setText(text);
                }else if (rekamdata.equals("respon1")){
                    txtSuaraRespon1.setText(text);
                }else if (rekamdata.equals("respon2")){
                    txtSuaraRespon2.setText(text);
                }else if (rekamdata.equals("respon3")){
                    txtSuaraRespon3.setText(text);
                }
                    }
                }
  
  /**
   * Shows the interstitial only once it is loaded; the ad listener in iklanAdmob calls it after a
   * load.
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
        btnSimpanSuaraMembaca = (Button) findViewById(R.id.btnSimpanSuaraMembaca);
        btnSimpanSuaraRespon = (Button) findViewById(R.id.btnSimpanSuaraRespon);
 
        btnHome.setOnClickListener(new OnClickListener() {
 
          @Override
          public void onClick(View v) {
            // Cuts off a click sound that is still playing before the new one starts.
            stop();
            klik();
    	  Intent myIntent = new Intent(v.getContext(), MainActivity.class);
    	  startActivity(myIntent);
          // Finishing here keeps this screen off the back stack.
          AsistenActivity.this.finish();
          }
        });
 
        btnPlay.setOnClickListener(new OnClickListener() {
 
          @Override
          public void onClick(View v) {
            // Click feedback only; this button opens no screen.
            klik();
          }
        });
        btnAbout.setOnClickListener(new OnClickListener() {
 
            @Override
            public void onClick(View v) {
                stop();
                klik();
    	  Intent myIntent = new Intent(v.getContext(), AboutActivity.class);
    	  startActivity(myIntent);
          AsistenActivity.this.finish();
            }
        });
        // Saves the four trigger fields, empty ones included, then returns to MainActivity; edits
        // to the reply fields are not stored by this button.
        btnSimpanSuaraMembaca.setOnClickListener(new OnClickListener() {
 
            @Override
            public void onClick(View v) {
                stop();
                klik();
                
                String suaramembaca1 = txtSuaraMembaca1.getText().toString();
                String suaramembaca2 = txtSuaraMembaca2.getText().toString();
                String suaramembaca3 = txtSuaraMembaca3.getText().toString();
                String suaramembaca4 = txtSuaraMembaca4.getText().toString();

                // Each call commits on its own, so the four values are written one after another
                // rather than as one batch.
                savePreferences("sMEMBACA1", suaramembaca1);
                savePreferences("sMEMBACA2", suaramembaca2);
                savePreferences("sMEMBACA3", suaramembaca3);
                savePreferences("sMEMBACA4", suaramembaca4);

                Toast.makeText(getApplication(), "Pengaturan Asisten pada mendengar berhasil diperbarui.", Toast.LENGTH_SHORT).show();

                Intent myIntent = new Intent(v.getContext(), MainActivity.class);
                startActivity(myIntent);
                AsistenActivity.this.finish();
                
            }
        });
        // Saves the three reply fields the same way; edits to the trigger fields are left unsaved.
        btnSimpanSuaraRespon.setOnClickListener(new OnClickListener() {
 
            @Override
            public void onClick(View v) {
                stop();
                klik();
                
                String suararespon1 = txtSuaraRespon1.getText().toString();
                String suararespon2 = txtSuaraRespon2.getText().toString();
                String suararespon3 = txtSuaraRespon3.getText().toString();

                savePreferences("sRESPON1", suararespon1);
                savePreferences("sRESPON2", suararespon2);
                savePreferences("sRESPON3", suararespon3);

                Toast.makeText(getApplication(), "Pengaturan Asisten pada respon berhasil diperbarui.", Toast.LENGTH_SHORT).show();

                Intent myIntent = new Intent(v.getContext(), MainActivity.class);
                startActivity(myIntent);
                AsistenActivity.this.finish();
                
            }
        });
  }
  
    /**
     * Unlike the about screen, this screen ignores sIKLAN and always uses AdMob.
     */
    private void panggilIklan(){
        iklanAdmob();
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
        // One request, carrying the stored keyword, serves both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder()
          .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
          .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
          .addKeyword(admob_keyword)
          .build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
            // nextInt(4) yields 0 to 3, so about one load in four shows the interstitial.
            if(new Random().nextInt(4) == 1){
            displayInterstitial();
            }
          }
        });
    }

  /**
   * Back opens MainActivity and finishes this screen, so field edits that were not saved are
   * dropped.
   */
  public void onBackPressed() {
       Intent intent = new Intent(this, MainActivity.class);
       startActivity(intent);
      AsistenActivity.this.finish();
}
  
    /**
     * commit writes synchronously and returns whether it succeeded, and that result is ignored
     * here; the value is in the preferences before the method returns, so onActivityResult can
     * read a slot name stored just before rekam.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    private void klik() {
    // Vibrates for 100 ms on each click, whether or not the sound below plays.
    mVibrator.vibrate(100);
        // The previous click's player is released; stop() stops the one made here.
        if (mPlayer != null) mPlayer.release();
        mPlayer = new MediaPlayer();
        try {
            // The start offset and length select this asset within the package file that the
            // descriptor points into.
            AssetFileDescriptor descriptor = getAssets().openFd("sound/button-on.mp3");
            mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                             descriptor.getLength());
            descriptor.close();
            mPlayer.prepare();
            mPlayer.start();
        }catch (Exception e) {
            // Failures are only logged; the click still vibrates but stays silent.
            e.printStackTrace();
        }
    }
    
    /**
     * Stops but keeps the player; the next klik call releases it.
     */
    private void stop(){
            if (mPlayer != null &&
                mPlayer.isPlaying()){
                mPlayer.stop();
            }
    }
}
