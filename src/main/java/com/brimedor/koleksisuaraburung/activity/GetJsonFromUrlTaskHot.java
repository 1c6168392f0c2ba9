/*
 * Ties the shared fetch task to HotActivity: a fetched page's text goes to its parseJsonResponse.
 */
package com.brimedor.koleksisuaraburung.activity;

import com.brimedor.koleksisuaraburung.Download.GetJsonFromUrlTask;

/** Fetches a list page for HotActivity. */
public class GetJsonFromUrlTaskHot extends GetJsonFromUrlTask {
    public GetJsonFromUrlTaskHot(HotActivity activity, String url) {
        super(url, activity::parseJsonResponse);
    }
}
