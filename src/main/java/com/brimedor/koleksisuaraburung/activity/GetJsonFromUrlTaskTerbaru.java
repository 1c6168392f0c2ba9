/*
 * Ties the shared fetch task to TerbaruActivity: the text of a fetched page goes to its
 * parseJsonResponse.
 */
package com.brimedor.koleksisuaraburung.activity;

import com.brimedor.koleksisuaraburung.Download.GetJsonFromUrlTask;

/** Fetches a list page for TerbaruActivity. */
public class GetJsonFromUrlTaskTerbaru extends GetJsonFromUrlTask {
    public GetJsonFromUrlTaskTerbaru(TerbaruActivity activity, String url) {
        super(url, activity::parseJsonResponse);
    }
}
