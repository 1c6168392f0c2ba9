/*
 * Base class for every Robolectric test here. It runs one stub content server process per JVM on
 * the port that DOMAIN names, resets the server preferences before each test, and offers helpers
 * that drive screens as a user would. Tests call start or sync, then click or tap, then read
 * results through pref, toast, count, row, text and nextClass. waitUntil lets background tasks and
 * their main-thread callbacks finish between these steps.
 */
package com.brimedor.koleksisuaraburung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the content server replacement on the port that the app's domain setting
 * names, Picasso's provider (the host's part), and waiting for work off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Must match the port passed to the stub script in startServer, since preferences and
     * assertions both use it.
     */
    public static final String DOMAIN = "http://127.0.0.1:8080";
    /**
     * Static, so a later test class in the same JVM reuses the running process instead of starting
     * a second one on a busy port.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null && server.isAlive()) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/server/content_server.py", "8080")
                .redirectErrorStream(true).redirectOutput(new File("target/content_server.log")).start();
        // Stops the process when the JVM exits, since this class has no teardown.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls the port 100 times at 100 ms, about 10 seconds, and returns on the first
        // successful connect; if none succeeds, the class fails to start.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 8080)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("content server did not start");
    }

    @Before
    public void setUpHost() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Set before each test so screens reach the stub even when the launcher's sync doesn't
        // run.
        put("sDOMAIN", DOMAIN);
        // as a first visit's tap leaves it
        put("sSERVER", DOMAIN);
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static String pref(String key) {
        return prefs().getString(key, null);
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is ten seconds. Each round first idles the main looper so posted
        // onPostExecute calls run, then checks the condition, then sleeps 20 ms. A condition that
        // already holds returns after one idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * setup drives the activity through create, start, resume and visible, so its onCreate work,
     * including any task it starts, has begun when this returns.
     */
    public static <T extends Activity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        return controller.get();
    }

    /** Starts the launcher and waits until the album catalogue is stored. */
    public static MainActivity sync() {
        MainActivity main = start(MainActivity.class);
        // Waits on the category total because the sync writes it after the albums and the album
        // total.
        waitUntil(() -> pref("sTOTALKATEGORI") != null);
        return main;
    }

    /** Clicks the view that shows the text, as a user would. */
    public static void click(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        assertTrue("no view shows " + label, view != null);
        view.performClick();
    }

    /**
     * Depth-first search from the decor view for the first TextView, buttons included, whose text
     * equals the label exactly; returns null when none does.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static int count(Activity activity, int listId) {
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        // A list with no adapter yet counts as empty rather than failing.
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The row's view as the list shows it. */
    public static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Builds a fresh row with no recycled view, so it shows the adapter's data rather than
        // what is drawn on screen.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row as a user would, through the list's click listener; the stored server stays. */
    public static void tap(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        list.performItemClick(row(activity, listId, position), position, position);
        // Checks that a tap leaves sSERVER pointing at the stub.
        assertEquals(DOMAIN, pref("sSERVER"));
    }

    public static Intent next(Activity activity) {
        // Pops the next started intent that Robolectric recorded, so each call consumes one;
        // nextClass gives null when no screen was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String nextClass(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
