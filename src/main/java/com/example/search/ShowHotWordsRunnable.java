/*
 * The UI-thread end of a hotword load, posted after both success and failure. refreshHotwords must
 * therefore cope with whatever the pool holds, and then the loading state is reversed.
 */
package com.example.search;

import android.view.View;

/**
 * Shows six hotwords of the pool and stops the spinner, also when the pool is empty.
 */
class ShowHotWordsRunnable implements Runnable {
    private final SearchActivity activity;

    ShowHotWordsRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshHotwords();
        activity.hotwordAnimator.cancel();
        activity.hotwordLoading.setVisibility(View.GONE);
        activity.hotwordRefresh.setVisibility(View.VISIBLE);
    }
}
