/*
 * Turns tab-separated server text into model objects, one item per line. Each parse method asks
 * rows for lines with enough fields and maps fixed column positions to a model constructor.
 * Shorter lines, and lines whose first field is empty, are dropped without notice.
 */
package com.example.search;

import com.example.search.model.HotWordInfo;
import com.example.search.model.NewsInfo;
import com.example.search.model.SentenceInfo;
import com.example.search.model.SiteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the content server's answers: a line an item, its fields split by tabs.
 */
final class DataParser {
    /**
     * The lines that have at least the given number of fields.
     */
    private static List<String[]> rows(String text, int fields) {
        List<String[]> rows = new ArrayList<>();
        for (String line : text.split("\n")) {
            // Trimming first also removes a trailing carriage return. It also strips leading and
            // trailing tabs, so a line ending in empty fields counts fewer fields.
            String[] row = line.trim().split("\t");
            if (row.length >= fields && !row[0].isEmpty()) {
                rows.add(row);
            }
        }
        return rows;
    }

    static SentenceInfo parseSentence(String text) {
        // The whole trimmed text is one sentence; no tab splitting happens here.
        return new SentenceInfo(text.trim());
    }

    /**
     * One hotword a line.
     */
    static List<HotWordInfo> parseHotWords(String text) {
        List<HotWordInfo> hotwords = new ArrayList<>();
        for (String[] row : rows(text, 1)) {
            hotwords.add(new HotWordInfo(row[0]));
        }
        return hotwords;
    }

    /**
     * name, url.
     */
    static List<SiteInfo> parseTopSites(String text) {
        List<SiteInfo> sites = new ArrayList<>();
        for (String[] row : rows(text, 2)) {
            sites.add(new SiteInfo(row[0], row[1]));
        }
        return sites;
    }

    /**
     * country, title, url, source, time; only the given country's news are kept.
     */
    static List<NewsInfo> parseNews(String text, String country) {
        List<NewsInfo> news = new ArrayList<>();
        for (String[] row : rows(text, 5)) {
            // Column 0 is only compared, with exact case, and is not stored; columns 1 to 4 fill
            // the model.
            if (row[0].equals(country)) {
                news.add(new NewsInfo(row[1], row[2], row[3], row[4]));
            }
        }
        return news;
    }
}
