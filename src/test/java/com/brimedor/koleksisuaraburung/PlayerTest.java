/*
 * Drives the player screen and the screens that lead into it or out of it through Robolectric,
 * checking what the player shows, what it records and where each tap leads. Most tests call sync()
 * first, then open the player through play(), which puts an item's values the way the list screens
 * do; taps on other screens are checked by the values they leave behind, read back with pref().
 * Background loads are waited out with waitUntil(), and timed behaviour is driven by idling the
 * main looper for set durations, so those checks run on the looper's clock rather than on real
 * time.
 */
package com.brimedor.koleksisuaraburung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The player, its assistant and full screen, bookmarks and recently played. */
public class PlayerTest extends AppTest {

    /** Saves an item's values as the lists do and opens the player. */
    private static SoundMp3Activity play(String id, String judul, String media) {
        // The player reads these keys; sISI and sFOTO are built from DOMAIN so the assertions can
        // compare full URLs.
        put("sIDALBUM", id);
        put("sJUDUL", judul);
        put("sISI", DOMAIN + "/media/" + media);
        put("sKATEGORI", "Kicau");
        put("sFOTO", DOMAIN + "/images/x.png");
        put("sTANGGAL", "2026-01-01");
        return start(SoundMp3Activity.class);
    }

    /**
     * Fetches page 1 of the server's last_seen list and returns the id_data of its first row, or
     * "" if there are no rows. book_array comes back as a JSON string inside the object, so it is
     * read with getString and parsed a second time. Any fetch or parse error becomes an
     * AssertionError, so the test fails instead of getting a value back.
     */
    private static String seenFirst() {
        try {
            JSONArray rows = new JSONArray(new org.json.JSONObject(JSONParser.getText(DOMAIN
                    + "/mobile/foto/last_seen.php?page=1&kategori=")).getString("book_array"));
            return rows.length() == 0 ? "" : rows.getJSONObject(0).getString("id_data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void playerPlaysRecordsAndRecommends() {
        MainActivity main = sync();
        SoundMp3Activity player = play("7", "Suara Kenari 1", "kenari-1.mp3");
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals(DOMAIN + "/media/kenari-1.mp3", shadowOf(video).getVideoURIString());
        assertEquals("Suara Kenari 1", ((TextView) player.findViewById(R.id.songName)).getText().toString());
        assertEquals("Kicau", ((TextView) player.findViewById(R.id.songKategori)).getText().toString());
        // the album's stored content, decrypted
        assertEquals(DOMAIN + "/media/kenari-1.mp3", text(row(player, R.id.lv_isi, 0), R.id.txtIsi));
        // recorded in recently played, and the page view reached the server
        assertEquals("7", new DbAlbumHandler(main).AmbilTerakhirDiputar(1).get(0).get("idalbum"));
        // The view reaches the server in the background, so this polls until the last-seen page
        // lists id 7 first.
        waitUntil(() -> seenFirst().equals("7"));

        // The recommendations load in the background; five rows means the first load is done.
        waitUntil(() -> count(player, R.id.lv_random) == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of looper time the label must show a number from 20 to 29 before the
        // text; the range lets the exact tick count vary.
        String countdown = ((TextView) player.findViewById(R.id.menuListRandom)).getText().toString();
        assertTrue(countdown, countdown.matches("2\\d Recomended Area :"));
        // Keeping the adapter lets the reference comparison after 30 more seconds prove the list
        // was reloaded with a new adapter.
        Object before = ((android.widget.ListView) player.findViewById(R.id.lv_random)).getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(before != ((android.widget.ListView) player.findViewById(R.id.lv_random)).getAdapter());
        // The reload fetches again, so wait for its five rows before tapping one.
        waitUntil(() -> count(player, R.id.lv_random) == 5);

        assertFalse(player.isFinishing());
        click(player, "Kembali");
        assertTrue(player.isFinishing());
        // The first recommended id is read before the tap, because the tap is expected to put that
        // id into sIDALBUM.
        String id = text(row(player, R.id.lv_random, 0), R.id.txtId);
        tap(player, R.id.lv_random, 0);
        assertEquals(PersetujuanActivity.class.getName(), nextClass(player));
        assertEquals(id, pref("sIDALBUM"));
        // PersetujuanActivity hands on to the player and closes
        PersetujuanActivity persetujuan = start(PersetujuanActivity.class);
        assertEquals(SoundMp3Activity.class.getName(), nextClass(persetujuan));
        assertTrue(persetujuan.isFinishing());
    }

    @Test
    public void bookmarkOpenDeleteAndShare() {
        MainActivity main = sync();
        SoundMp3Activity player = play("3", "Suara Kacer 1", "kacer-1.mp3");
        // The bookmark stores the album that play() put, id 3.
        player.findViewById(R.id.bookmark).performClick();
        assertEquals("Added to your favorite list.", toast());

        DaftarBookmark bookmarks = start(DaftarBookmark.class);
        assertEquals(1, count(bookmarks, R.id.lv_countries));
        // Overwriting sISI and sIDALBUM first makes the asserts after the tap prove that the
        // bookmark row supplied them, not the values left over from play().
        put("sISI", "");
        put("sIDALBUM", "1");
        tap(bookmarks, R.id.lv_countries, 0);
        assertEquals(PersetujuanActivity.class.getName(), nextClass(bookmarks));
        assertEquals(DOMAIN + "/media/kacer-1.mp3", pref("sISI"));
        assertEquals("3", pref("sIDALBUM"));
        // A freshly started player then lists the bookmarked album's content.
        assertEquals(DOMAIN + "/media/kacer-1.mp3", text(row(start(SoundMp3Activity.class), R.id.lv_isi, 0), R.id.txtIsi));

        android.widget.ListView list = bookmarks.findViewById(R.id.lv_countries);
        // Calls the list's long-click listener directly on row 0, which opens the row's menu
        // dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, row(bookmarks, R.id.lv_countries, 0), 0, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        menu.findViewById(R.id.btnShare).performClick();
        // Sharing starts a chooser; the send intent is the chooser's EXTRA_INTENT, and its text
        // must equal sSHARE.
        Intent chooser = next(bookmarks);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(pref("sSHARE"), share.getStringExtra(Intent.EXTRA_TEXT));

        menu.findViewById(R.id.btnDelete).performClick();
        // Deleting restarts the bookmark list with a new intent; building an activity from that
        // intent shows the list after the delete.
        Intent reload = next(bookmarks);
        assertEquals(DaftarBookmark.class.getName(), reload.getComponent().getClassName());
        DaftarBookmark reloaded = Robolectric.buildActivity(DaftarBookmark.class, reload).setup().get();
        assertEquals(0, count(reloaded, R.id.lv_countries));
        // the albums are untouched
        assertEquals(1, new DbAlbumHandler(main).GetUserByUserId(3).size());
        assertEquals(DOMAIN + "/media/kacer-1.mp3", new DbAlbumHandler(main).PencarianIsi("3").get(0).get("isi"));
    }

    @Test
    public void recentlyPlayedNewestFirst() {
        sync();
        // Two plays record two items in that order; the newer one, id 11, must head the list.
        play("1", "Suara Murai Batu 1", "murai-batu-1.mp3");
        play("11", "Suara Lovebird 1", "lovebird-1.mp3");
        DaftarTerakhirPutar recent = start(DaftarTerakhirPutar.class);
        assertEquals(2, count(recent, R.id.lv_countries));
        assertEquals("11", text(row(recent, R.id.lv_countries, 0), R.id.txtID));
        // Row 1 is the older item, so its media URL must end up in sISI.
        tap(recent, R.id.lv_countries, 1);
        assertEquals(PersetujuanActivity.class.getName(), nextClass(recent));
        assertEquals(DOMAIN + "/media/murai-batu-1.mp3", pref("sISI"));

        // A tap on one of the screen's three random rows goes straight to the player, not through
        // PersetujuanActivity.
        assertEquals(3, count(recent, R.id.lv_random));
        tap(recent, R.id.lv_random, 0);
        assertEquals(SoundMp3Activity.class.getName(), nextClass(recent));
        click(recent, "Share");
        Intent share = next(recent).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(pref("sSHARE"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Simulates one voice command. Tapping imgKafra in the latest dialog must start a
     * speech-recognition activity for a result, and the phrase is returned as its only result with
     * RESULT_OK. The assistant dialog must already be showing.
     */
    private static void say(Activity player, String phrase) {
        ((android.widget.ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imgKafra)).performClick();
        Intent recognise = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognise.getAction());
        ArrayList<String> heard = new ArrayList<>(List.of(phrase));
        shadowOf(player).receiveResult(recognise, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
    }

    @Test
    public void assistantReadsOnAReadPhrase() {
        // All three responses are the same word, so the expected reply does not depend on which
        // response is used; sMEMBACA2 sets an extra phrase that triggers reading.
        put("sRESPON1", "Siap");
        put("sRESPON2", "Siap");
        put("sRESPON3", "Siap");
        put("sMEMBACA2", "putar teksnya");
        SoundMp3Activity player = play("5", "Suara Cucak Ijo 1", "cucak-ijo-1.mp3");
        // The last TextToSpeech instance created, which the player made when it started.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        player.findViewById(R.id.media_play).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Both the phrase set in sMEMBACA2 and "baca" make the assistant read the response, the
        // title and the content. They are joined as "Siap. " + title + " . " + URL.
        say(player, "putar teksnya");
        assertEquals("Siap. Suara Cucak Ijo 1 . " + DOMAIN + "/media/cucak-ijo-1.mp3", tts.getLastSpokenText());
        say(player, "baca");
        assertEquals("Siap. Suara Cucak Ijo 1 . " + DOMAIN + "/media/cucak-ijo-1.mp3", tts.getLastSpokenText());
        // A phrase the assistant does not know gets the fixed reply.
        say(player, "apa kabar");
        assertEquals("Maaf, saya tidak mengerti. Tolong ajarin saya di pengaturan asisten.", tts.getLastSpokenText());

        player.findViewById(R.id.media_pause).performClick();
        assertTrue(tts.isStopped());
        // the assistant reads again after a pause
        player.findViewById(R.id.media_play).performClick();
        say(player, "putar teksnya");
        assertEquals("Siap. Suara Cucak Ijo 1 . " + DOMAIN + "/media/cucak-ijo-1.mp3", tts.getLastSpokenText());
    }

    @Test
    public void preparingDialogClosesAndTheTimerEndsWithTheScreen() {
        // Only sISI is put, so the player starts with a media URL and nothing else.
        put("sISI", DOMAIN + "/media/pleci-1.mp3");
        org.robolectric.android.controller.ActivityController<SoundMp3Activity> controller =
                Robolectric.buildActivity(SoundMp3Activity.class).setup();
        android.app.Dialog preparing = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(preparing.isShowing());
        VideoView video = controller.get().findViewById(R.id.video_view);
        // Fires the VideoView's prepared callback by hand with a null player; the preparing dialog
        // must close on it.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertFalse(preparing.isShowing());

        // destroyed without finish, as on rotation: no more reloads of the recommendations
        android.widget.ListView random = controller.get().findViewById(R.id.lv_random);
        // Idling 31 seconds, past the 30 that reloaded the list in the first test, must leave the
        // same adapter. That shows the timer stopped when the screen was destroyed.
        controller.pause().stop().destroy();
        Object before = random.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(before == random.getAdapter());
    }

    /** What the list's first row shows as its thumbnail: a downloaded file in the cache, or else the URL. */
    private static String thumbnail(Activity activity, int listId) {
        android.widget.ListView list = activity.findViewById(listId);
        // Rows are maps and the thumbnail is under "gambar"; String.valueOf turns a missing value
        // into "null" instead of throwing.
        return String.valueOf(((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("gambar"));
    }

    /** Runs the held thumbnail downloads of a list that was paged before they finished. */
    private static void pagedBeforeThumbnails(Class<? extends Activity> screen) {
        // Each AsyncTask is queued instead of run, so no thumbnail download can finish before the
        // page changes.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Activity list = start(screen);
        // With five items, the next page holds a single row.
        click(list, "Berikutnya");
        assertEquals(1, count(list, R.id.lv_countries));
        // Only now do the held downloads run. The row on the new page must still get a cached
        // file, so the results have to reach the list as it is now.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getName(), thumbnail(list, R.id.lv_countries).startsWith(list.getCacheDir().getPath()));
    }

    @Test
    public void thumbnailsStayWithTheirList() {
        sync();
        // the album list's random rows get their own thumbnails, not the paged list's rows
        DaftarAlbum albums = start(DaftarAlbum.class);
        // The random rows get cached files, while the paged list's first row still shows its URL.
        waitUntil(() -> thumbnail(albums, R.id.lv_random).startsWith(albums.getCacheDir().getPath()));
        assertTrue(thumbnail(albums, R.id.lv_countries).startsWith(DOMAIN));
        // Five bookmarks; each play() also records a recently played item, so both lists get five
        // entries.
        for (String id : new String[]{"1", "3", "5", "7", "9"}) {
            play(id, "Suara " + id, "kacer-1.mp3").findViewById(R.id.bookmark).performClick();
        }
        pagedBeforeThumbnails(DaftarBookmark.class);
        pagedBeforeThumbnails(DaftarTerakhirPutar.class);
    }

    @Test
    public void fullScreenPlaysAndReturns() {
        SoundMp3Activity player = play("9", "Suara Pleci 1", "pleci-1.mp3");
        // btnBesar opens LayarLebarActivity and finishes the player.
        player.findViewById(R.id.btnBesar).performClick();
        Intent full = next(player);
        assertEquals(LayarLebarActivity.class.getName(), full.getComponent().getClassName());
        assertTrue(player.isFinishing());

        org.robolectric.android.controller.ActivityController<LayarLebarActivity> controller =
                Robolectric.buildActivity(LayarLebarActivity.class, full).setup();
        LayarLebarActivity layar = controller.get();
        assertEquals(DOMAIN + "/media/pleci-1.mp3",
                shadowOf((VideoView) layar.findViewById(R.id.video_view)).getVideoURIString());
        // After setup, the iklan container must hold a child view.
        assertNotNull(((android.widget.LinearLayout) layar.findViewById(R.id.iklan)).getChildAt(0));
        // Back leads to the player again and finishes the full-screen activity.
        layar.onBackPressed();
        assertEquals(SoundMp3Activity.class.getName(), nextClass(layar));
        assertTrue(layar.isFinishing());
        // the framework then carries the finishing screen through to its end
        controller.pause().stop().destroy();
    }
}
