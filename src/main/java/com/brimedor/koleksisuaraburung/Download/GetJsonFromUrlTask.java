package com.brimedor.koleksisuaraburung.Download;

import android.os.AsyncTask;
import android.util.Log;

import com.brimedor.koleksisuaraburung.JSONParser;

import java.io.IOException;
import java.util.function.Consumer;

/**
 * Fetches the URL off the main thread and hands the answer's text to the screen's
 * parseJsonResponse on the main thread. A failed fetch hands on nothing. The list screens'
 * tasks extend this one and only name the screen that gets the answer.
 */
public class GetJsonFromUrlTask extends AsyncTask<Void, Void, String> {
    private final String url;
    private final Consumer<String> screen;

    public GetJsonFromUrlTask(DownloadActivity activity, String url) {
        this(url, activity::parseJsonResponse);
    }

    protected GetJsonFromUrlTask(String url, Consumer<String> screen) {
        this.url = url;
        this.screen = screen;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return JSONParser.getText(url);
        } catch (IOException e) {
            Log.w("GetJsonFromUrlTask", "Error fetching " + url, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            screen.accept(response);
        }
    }
}
