/*
 * Immutable news item. The country column is used only for filtering and is not stored here.
 */
package com.example.search.model;

public class NewsInfo {
    public final String title;
    public final String url;
    public final String source;
    // When it was published, as FileUtils.TIME_FORMAT writes it.
    public final String time;

    public NewsInfo(String title, String url, String source, String time) {
        this.title = title;
        this.url = url;
        this.source = source;
        this.time = time;
    }
}
