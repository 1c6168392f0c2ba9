/*
 * Ties the shared fetch task to KategoriListActivity: the text of a fetched page goes to its
 * parseJsonResponse method.
 */
package com.brimedor.koleksisuaraburung.activity;

import com.brimedor.koleksisuaraburung.Download.GetJsonFromUrlTask;

/** Fetches a list page for KategoriListActivity. */
public class GetJsonFromUrlTaskKategoriList extends GetJsonFromUrlTask {
    public GetJsonFromUrlTaskKategoriList(KategoriListActivity activity, String url) {
        super(url, activity::parseJsonResponse);
    }
}
