/*
 * RecyclerView scroll callback that hides the keyboard.
 */
package com.example.search;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling the results hides the keyboard.
 */
class ResultScrollListener extends RecyclerView.OnScrollListener {
    private final SearchActivity activity;

    ResultScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy is 0 for horizontal moves and for the zero-scroll report after layout, so only
        // vertical scrolling hides the keyboard.
        if (dy != 0) {
            SearchActivity.hideKeyboard(activity);
        }
    }
}
