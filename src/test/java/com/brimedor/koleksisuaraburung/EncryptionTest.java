/*
 * Checks Encryption on a media address and CountryJSONParser on hand-built answers, using
 * AppTest's shared setup.
 */
package com.brimedor.koleksisuaraburung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Encryption of the stored item content, and the catalogue parser's rules for incomplete answers. */
public class EncryptionTest extends AppTest {
    private static final String MEDIA = "http://127.0.0.1:8080/media/kacer-1.mp3";

    @Test
    public void roundTripAndRefusals() {
        Encryption encryption = Encryption.getDefault("ENCRYPTION_PASSWORD", "Salt", new byte[16]);
        String stored = encryption.encryptOrNull(MEDIA);
        assertNotEquals(MEDIA, stored);
        assertEquals(MEDIA, encryption.decryptOrNull(stored));
        // Text that isn't Base64 cipher text, a key from another passphrase, and null input each
        // give null rather than an exception.
        assertNull(encryption.decryptOrNull(MEDIA));
        assertNull(Encryption.getDefault("terbukalah", "Salt", new byte[16]).decryptOrNull(stored));
        assertNull(encryption.encryptOrNull(null));
    }

    @Test
    public void incompleteAlbumIsLeftOut() throws Exception {
        // The first album has only an id; the second has every field the parser reads.
        org.json.JSONObject catalogue = new org.json.JSONObject("{\"countries\":[{\"idalbum\":\"1\"},"
                + "{\"idalbum\":\"2\",\"nama\":\"n\",\"gambar\":\"g\",\"keterangan\":\"k\",\"files\":\"f\",\"tgl\":\"t\",\"view\":\"3\"}]}");
        java.util.List<java.util.HashMap<String, Object>> albums = new CountryJSONParser().parse(catalogue);
        assertEquals(1, albums.size());
        assertEquals("n", albums.get(0).get("judul"));
        assertEquals("g", albums.get(0).get("gambar_path"));
        // The parser maps nama to judul, keeps the text of gambar as gambar_path, and puts the
        // bundled icon resource in gambar.
        assertEquals(R.drawable.icon, albums.get(0).get("gambar"));
        // an answer without the catalogue gives no albums
        assertEquals(0, new CountryJSONParser().parse(new org.json.JSONObject("{\"success\":0}")).size());
    }
}
