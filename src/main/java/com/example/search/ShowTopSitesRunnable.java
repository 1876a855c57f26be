/*
 * Posted by TopSitesCallback after it replaced activity.topSites. setData only swaps the
 * reference, so notifyDataSetChanged is needed to redraw.
 */
package com.example.search;

/**
 * Hands the adapter the top sites that replaced the list it holds, and shows them.
 */
class ShowTopSitesRunnable implements Runnable {
    private final SearchActivity activity;

    ShowTopSitesRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.topSitesAdapter.setData(activity.topSites);
        activity.topSitesAdapter.notifyDataSetChanged();
    }
}
