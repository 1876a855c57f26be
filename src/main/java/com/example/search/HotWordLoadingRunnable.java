/*
 * Switches the hotword area into loading: it hides the refresh control, shows the spinner and
 * starts its animator. ShowHotWordsRunnable reverses each step.
 */
package com.example.search;

import android.view.View;

class HotWordLoadingRunnable implements Runnable {
    private final SearchActivity activity;

    HotWordLoadingRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hotwordRefresh.setVisibility(View.GONE);
        activity.hotwordLoading.setVisibility(View.VISIBLE);
        activity.hotwordAnimator.start();
    }
}
