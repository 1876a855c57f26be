/*
 * Puts the parsed sentence into the activity's sentence view. It touches a view, so
 * SentenceCallback posts it with runOnUiThread.
 */
package com.example.search;

import com.example.search.model.SentenceInfo;

class ShowSentenceRunnable implements Runnable {
    private final SearchActivity activity;
    private final SentenceInfo sentence;

    ShowSentenceRunnable(SearchActivity activity, SentenceInfo sentence) {
        this.activity = activity;
        this.sentence = sentence;
    }

    @Override
    public void run() {
        activity.sentenceText.setText(sentence.content);
    }
}
