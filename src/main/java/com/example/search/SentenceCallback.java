/*
 * Network callback for the sentence request, built with the previously cached text. A success
 * writes the body to OneWord.txt, stores today's date as yyyy-MM-dd under downTime and shows the
 * new sentence. A failure falls back to the cached text when there is any.
 */
package com.example.search;

import android.content.Context;
import android.text.TextUtils;

import com.example.search.utils.FileUtils;
import com.example.search.utils.NetworkRequest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Caches the sentence of the day with its day, as loadOneWord reads them, and shows it; when the
 * load fails, the cached sentence shows.
 */
class SentenceCallback implements NetworkRequest.Callback {
    private final Context context;
    private final SearchActivity activity;
    private final String cached;

    SentenceCallback(Context context, SearchActivity activity, String cached) {
        this.context = context;
        this.activity = activity;
        this.cached = cached;
    }

    @Override
    public void onResponse(String body) {
        FileUtils.writeFile(context, "OneWord.txt", body);
        activity.prefs.edit().putString("downTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).apply();
        show(body);
    }

    @Override
    public void onFailure(IOException e) {
        // A null or empty cache shows nothing and leaves the view as it was.
        if (!TextUtils.isEmpty(cached)) {
            show(cached);
        }
    }

    private void show(String text) {
        activity.runOnUiThread(new ShowSentenceRunnable(activity, DataParser.parseSentence(text)));
    }
}
