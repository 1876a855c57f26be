/*
 * Shows the keyboard when the home scroll view reports an overscroll position beyond the threshold
 * given at construction.
 */
package com.example.search;

import com.example.search.view.ObservableNestedScrollView;

/**
 * Pulling the home page down past its top, below startY, brings the keyboard back.
 */
class HomeOverScrollListener implements ObservableNestedScrollView.OverScrollListener {
    private final SearchActivity activity;
    private final float startY;

    HomeOverScrollListener(SearchActivity activity, float startY) {
        this.activity = activity;
        this.startY = startY;
    }

    @Override
    public void onOverScroll(float y) {
        // The comparison is strict, so a pull to exactly startY does not bring the keyboard back.
        if (y > startY) {
            SearchActivity.showKeyboard(activity);
        }
    }
}
