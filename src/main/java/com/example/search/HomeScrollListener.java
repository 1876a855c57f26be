/*
 * Hides the keyboard on every scroll callback from the home scroll view. scrollY is ignored, so
 * any distance or direction counts.
 */
package com.example.search;

import com.example.search.view.ObservableNestedScrollView;

/**
 * Scrolling the home page hides the keyboard.
 */
class HomeScrollListener implements ObservableNestedScrollView.OnScrollListener {
    private final SearchActivity activity;

    HomeScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int scrollY) {
        SearchActivity.hideKeyboard(activity);
    }
}
