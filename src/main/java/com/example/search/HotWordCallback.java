/*
 * Network callback for the hotword request. On success the raw body goes to HotWord.txt and the
 * time is stamped under hotwords_time. The parsed list then replaces the activity's pool before a
 * redraw is posted to the UI thread.
 */
package com.example.search;

import android.content.Context;

import com.example.search.utils.FileUtils;
import com.example.search.utils.NetworkRequest;

import java.io.IOException;

/**
 * Caches the hotwords with their time, as loadHotWords reads them, and shows them; a failed load
 * stops the spinner.
 */
class HotWordCallback implements NetworkRequest.Callback {
    private final Context context;
    private final SearchActivity activity;

    HotWordCallback(Context context, SearchActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onResponse(String body) {
        FileUtils.writeFile(context, "HotWord.txt", body);
        activity.saveTimestamp("hotwords_time");
        activity.hotwordsPool = DataParser.parseHotWords(body);
        activity.runOnUiThread(new ShowHotWordsRunnable(activity));
    }

    @Override
    public void onFailure(IOException e) {
        // On failure the pool keeps its old contents, so the same runnable redraws them and ends
        // the loading state.
        activity.runOnUiThread(new ShowHotWordsRunnable(activity));
    }
}
