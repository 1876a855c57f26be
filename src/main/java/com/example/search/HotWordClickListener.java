/*
 * Copies the tapped hotword into the search box, then calls performSearch. The position is looked
 * up in the activity's hotwords list, so that list must be in the adapter's order.
 */
package com.example.search;

import android.view.View;

import com.example.search.adapter.ItemAdapter;

/**
 * A tap on a hotword searches it with the chosen engine.
 */
class HotWordClickListener implements ItemAdapter.OnItemClickListener {
    private final SearchActivity activity;

    HotWordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.searchEdit.setText(activity.hotwords.get(position).word);
        activity.performSearch();
    }
}
