package com.brimedor.koleksisuaraburung;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The lists open this screen after saving the chosen item's values; it opens the player, which
 * reads them, and closes.
 */
public class PersetujuanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SoundMp3Activity.class));
        finish();
    }
}
