/*
 * Puts the news area into loading: it hides any earlier error view, shows the spinner and starts
 * its animator. NewsCallback and NewsErrorRunnable stop the spinner again.
 */
package com.example.search;

import android.view.View;

import launcher.launcher.note.R;

class NewsLoadingRunnable implements Runnable {
    private final SearchActivity activity;

    NewsLoadingRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.news_error).setVisibility(View.GONE);
        activity.newsLoading.setVisibility(View.VISIBLE);
        activity.newsAnimator.start();
    }
}
