/*
 * Ties the shared fetch task to the player screen, SoundMp3Activity: the text of a fetched page
 * goes to its parseJsonResponse on the main thread.
 */
package com.brimedor.koleksisuaraburung.activity;

import com.brimedor.koleksisuaraburung.SoundMp3Activity;
import com.brimedor.koleksisuaraburung.Download.GetJsonFromUrlTask;

/** Fetches a list page for SoundMp3Activity. */
public class GetJsonFromUrlTaskUtamaRandom extends GetJsonFromUrlTask {
    public GetJsonFromUrlTaskUtamaRandom(SoundMp3Activity activity, String url) {
        super(url, activity::parseJsonResponse);
    }
}
