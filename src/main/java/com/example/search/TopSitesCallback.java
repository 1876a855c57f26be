/*
 * Network callback for the top sites request.
 */
package com.example.search;

import com.example.search.utils.FileUtils;
import com.example.search.utils.NetworkRequest;

import java.io.IOException;

/**
 * Caches the top sites and shows them.
 */
class TopSitesCallback implements NetworkRequest.Callback {
    private final SearchActivity activity;

    TopSitesCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String body) {
        FileUtils.writeFile(activity, "TopSites.txt", body);
        // The field is replaced before the runnable is posted, so the UI update reads the new
        // list.
        activity.topSites = DataParser.parseTopSites(body);
        activity.runOnUiThread(new ShowTopSitesRunnable(activity));
    }

    @Override
    public void onFailure(IOException e) {
        // A failure only prints the stack trace, and the sites already shown stay.
        e.printStackTrace();
    }
}
