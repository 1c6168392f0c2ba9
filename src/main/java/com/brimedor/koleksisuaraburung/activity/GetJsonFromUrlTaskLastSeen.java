/*
 * Ties the shared fetch task to LastSeenActivity: the text of a fetched page goes to its
 * parseJsonResponse.
 */
package com.brimedor.koleksisuaraburung.activity;

import com.brimedor.koleksisuaraburung.Download.GetJsonFromUrlTask;

/** Fetches a list page for LastSeenActivity. */
public class GetJsonFromUrlTaskLastSeen extends GetJsonFromUrlTask {
    public GetJsonFromUrlTaskLastSeen(LastSeenActivity activity, String url) {
        super(url, activity::parseJsonResponse);
    }
}
