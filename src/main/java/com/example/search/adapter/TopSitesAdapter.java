/*
 * Shows each site's name in an item_text cell, cast straight to TextView. Taps reach
 * TopSiteClickListener only once it is set on the adapter.
 */
package com.example.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.search.model.SiteInfo;

import java.util.List;

import launcher.launcher.note.R;

public class TopSitesAdapter extends ItemAdapter<SiteInfo> {
    public TopSitesAdapter(Context context, List<SiteInfo> sites) {
        super(context, sites, R.layout.item_text);
    }

    @Override
    void bind(View view, SiteInfo site) {
        ((TextView) view).setText(site.name);
    }
}
