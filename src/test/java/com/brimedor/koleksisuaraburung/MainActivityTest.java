package com.brimedor.koleksisuaraburung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;

public class MainActivityTest extends AppTest {

    @Test
    public void startSyncsTheCatalogue() {
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> pref("sTOTALKATEGORI") != null);
        assertEquals(DOMAIN, pref("sDOMAIN"));
        assertEquals("17", pref("sTOTALALBUM"));
        assertEquals("9", pref("sTOTALKATEGORI"));
        assertTrue(pref("sSHARE").endsWith("id=com.brimedor.koleksisuaraburung"));
        HashMap<String, String> isi = new DbAlbumHandler(main).PencarianIsi("3").get(0);
        assertEquals(DOMAIN + "/media/kacer-1.mp3", isi.get("isi"));
    }
}
