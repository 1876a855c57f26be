/*
 * Key listener for the search box that turns Enter into a search.
 */
package com.example.search;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the search box searches.
 */
class SearchKeyListener implements View.OnKeyListener {
    private final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Other keys return false so the box still handles them.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Enter is consumed on both down and up but searches only on up, so one press runs one
        // search.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.performSearch();
        }
        return true;
    }
}
