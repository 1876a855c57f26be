/*
 * Reverses NewsLoadingRunnable and then reveals news_error. It changes views, so it must run on
 * the UI thread.
 */
package com.example.search;

import android.view.View;

import launcher.launcher.note.R;

/**
 * Stops the news spinner and shows that the news could not be loaded.
 */
class NewsErrorRunnable implements Runnable {
    private final SearchActivity activity;

    NewsErrorRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.newsAnimator.cancel();
        activity.newsLoading.setVisibility(View.GONE);
        activity.findViewById(R.id.news_error).setVisibility(View.VISIBLE);
    }
}
