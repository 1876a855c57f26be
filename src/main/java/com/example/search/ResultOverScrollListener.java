/*
 * Adds nothing to HomeOverScrollListener; the results list runs the same threshold check.
 */
package com.example.search;

/**
 * Pulling the results down past their top brings the keyboard back, as on the home page.
 */
class ResultOverScrollListener extends HomeOverScrollListener {
    ResultOverScrollListener(SearchActivity activity, float startY) {
        super(activity, startY);
    }
}
