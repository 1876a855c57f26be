/*
 * Adapter for news cells. Each item's age comes from comparing its time with currentTime through
 * FileUtils.parseTime, and a tap opens its address.
 */
package com.example.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.search.model.NewsInfo;
import com.example.search.utils.FileUtils;

import java.util.List;

import launcher.launcher.note.R;

/**
 * News cells: the title, then the source and the age against currentTime; a tap opens the news.
 */
public class NewsAdapter extends ItemAdapter<NewsInfo> {
    /**
     * Public and mutable; cells bound later use whatever value it holds at that time.
     */
    public String currentTime;

    public NewsAdapter(Context context, List<NewsInfo> news, String country, String currentTime) {
        super(context, news, R.layout.item_news);
        this.currentTime = currentTime;
    }

    @Override
    void bind(View view, NewsInfo news) {
        ((TextView) view.findViewById(R.id.news_title)).setText(news.title);
        ((TextView) view.findViewById(R.id.news_info)).setText(news.source + "  " + age(news.time));
    }

    private String age(String time) {
        long published = FileUtils.parseTime(time);
        long now = FileUtils.parseTime(currentTime);
        // A 0 from parseTime counts as unreadable, so the age is left blank.
        if (published == 0 || now == 0) {
            return "";
        }
        // Times in the future clamp to 0 min. A 150-minute gap gives 150/60 = "2 h ago", and 3000
        // minutes gives 3000/1440 = "2 d ago"; whole units round down.
        long minutes = Math.max(0, now - published) / 60000;
        if (minutes < 60) {
            return minutes + " min ago";
        }
        return minutes < 24 * 60 ? minutes / 60 + " h ago" : minutes / (24 * 60) + " d ago";
    }

    @Override
    void onItemClick(View view, int position) {
        FileUtils.openUrl(context, items.get(position).url);
    }
}
