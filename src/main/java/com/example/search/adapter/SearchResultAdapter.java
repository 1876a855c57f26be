/*
 * Only reorders the constructor arguments to AppAdapter's; binding, launching and recent tracking
 * are inherited unchanged.
 */
package com.example.search.adapter;

import android.content.Context;

import com.example.search.model.AppInfo2;

import java.util.ArrayList;

/**
 * The apps that match the query, in the same cells as AppAdapter.
 */
public class SearchResultAdapter extends AppAdapter {
    public SearchResultAdapter(ArrayList<AppInfo2> apps, Context context, boolean isCustomLauncher) {
        super(context, apps, isCustomLauncher);
    }
}
