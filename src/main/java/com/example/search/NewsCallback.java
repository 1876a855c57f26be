/*
 * Handles the home screen's news request. A success writes the raw body to News.txt, stamps the
 * time under FileUtils.KEY_NEWS_TIME, keeps only the activity's country and posts the list to the
 * adapter. A failure calls SearchActivity.refreshOnUiThread.
 */
package com.example.search;

import android.view.View;

import com.example.search.model.NewsInfo;
import com.example.search.utils.FileUtils;
import com.example.search.utils.NetworkRequest;

import java.io.IOException;
import java.util.List;

/**
 * Caches the news with their time, as FileUtils.isCacheExpired reads it, and shows them; a failed
 * load shows the error state.
 */
class NewsCallback implements NetworkRequest.Callback {
    private final SearchActivity activity;

    NewsCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String body) {
        FileUtils.writeFile(activity, "News.txt", body);
        activity.saveTimestamp(FileUtils.KEY_NEWS_TIME);
        // Parsing runs before posting, and the final list is captured so the UI runnable uses that
        // exact object.
        final List<NewsInfo> news = DataParser.parseNews(body, activity.params.getString("country"));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.newsItems = news;
                // newsItems and the adapter share one list. setData does not redraw, so
                // notifyDataSetChanged follows before the spinner is stopped.
                activity.newsAdapter.setData(news);
                activity.newsAdapter.notifyDataSetChanged();
                activity.newsAnimator.cancel();
                activity.newsLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onFailure(IOException e) {
        SearchActivity.refreshOnUiThread(activity);
    }
}
