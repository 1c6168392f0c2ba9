/*
 * Drives the assistant settings screen: the phrases shown on open, a spoken result filling a
 * field, the two save buttons writing their fields to preferences and returning home, and the
 * About button.
 */
package com.brimedor.koleksisuaraburung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The assistant's phrases, typed or spoken, saved. */
public class AsistenActivityTest extends AppTest {

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void phrasesAreSavedFromTypingAndSpeech() {
        AsistenActivity asisten = start(AsistenActivity.class);
        // On a first open, the slot 1 fields show built-in phrases.
        assertEquals("Tolong bacakan", field(asisten, R.id.txtSuaraMembaca1).getText().toString());
        assertEquals("Ok deh, akan saya bacakan untuk master.", field(asisten, R.id.txtSuaraRespon1).getText().toString());

        // the speech button beside slot 3 fills slot 3 with what was heard
        ((ViewGroup) field(asisten, R.id.txtSuaraMembaca3).getParent()).getChildAt(1).performClick();
        Intent recognise = shadowOf(asisten).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognise.getAction());
        // Feeds back a successful recognition carrying one result, in the form the recogniser
        // returns it.
        shadowOf(asisten).receiveResult(recognise, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("bacakan lagi"))));
        assertEquals("bacakan lagi", field(asisten, R.id.txtSuaraMembaca3).getText().toString());

        field(asisten, R.id.txtSuaraMembaca2).setText("ayo baca");
        // Saving the listening phrases writes all three slots, including the unchanged slot 1 and
        // the spoken slot 3, then shows a toast, opens the launcher and finishes.
        asisten.findViewById(R.id.btnSimpanSuaraMembaca).performClick();
        assertEquals("Tolong bacakan", pref("sMEMBACA1"));
        assertEquals("ayo baca", pref("sMEMBACA2"));
        assertEquals("bacakan lagi", pref("sMEMBACA3"));
        assertEquals("Pengaturan Asisten pada mendengar berhasil diperbarui.", toast());
        assertEquals(MainActivity.class.getName(), nextClass(asisten));
        assertTrue(asisten.isFinishing());

        asisten = start(AsistenActivity.class);
        // A fresh screen reloads the saved phrases.
        assertEquals("ayo baca", field(asisten, R.id.txtSuaraMembaca2).getText().toString());
        field(asisten, R.id.txtSuaraRespon2).setText("Baik");
        // The response button saves the sRESPON fields with its own toast and also returns home.
        asisten.findViewById(R.id.btnSimpanSuaraRespon).performClick();
        assertEquals("Baik", pref("sRESPON2"));
        assertEquals("Pengaturan Asisten pada respon berhasil diperbarui.", toast());
        assertEquals(MainActivity.class.getName(), nextClass(asisten));

        asisten = start(AsistenActivity.class);
        // About is reached through its label, because the click helper searches by text.
        click(asisten, "About");
        assertEquals(AboutActivity.class.getName(), nextClass(asisten));
    }
}
