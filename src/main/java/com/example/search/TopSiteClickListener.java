/*
 * Opens the tapped site's address through FileUtils.openUrl. The position indexes
 * activity.topSites, the same list the adapter was handed.
 */
package com.example.search;

import android.view.View;

import com.example.search.adapter.ItemAdapter;
import com.example.search.utils.FileUtils;

/**
 * A tap on a top site opens it.
 */
class TopSiteClickListener implements ItemAdapter.OnItemClickListener {
    private final SearchActivity activity;

    TopSiteClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        FileUtils.openUrl(activity, activity.topSites.get(position).url);
    }
}
