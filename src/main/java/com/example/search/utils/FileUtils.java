/*
 * Answers the search screen's small helper needs: the status bar colour, the default shared
 * preferences, opening a link, and reading and writing the app's private text files as UTF-8. It
 * also decides whether the news cache is stale. It does that by parsing the time stored under
 * KEY_NEWS_TIME and comparing it with the clock. read is package-visible, so NetworkRequest
 * decodes response bodies with the same loop.
 */
package com.example.search.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import lib.common.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

public final class FileUtils {
    /**
     * parseTime accepts only text in this 24-hour pattern, read in the device's default time zone.
     */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // The time that the news were cached, which SearchActivity.saveTimestamp stores.
    public static final String KEY_NEWS_TIME = "news_time";
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    private static final long NEWS_CACHE_MILLIS = 60 * 60 * 1000;

    public static void setStatusBarColor(Activity activity, int color) {
        if (Utilities.ATLEAST_LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The text of the app's file, or "" when there is none.
     */
    public static String readFile(Context context, String name) {
        // When the file is missing, openFileInput throws FileNotFoundException, an IOException, so
        // the result is "". try-with-resources closes the stream on every path.
        try (InputStream in = context.openFileInput(name)) {
            return read(in);
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeFile(Context context, String name, String text) {
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            // Encoded as UTF-8 to match read's decoding. MODE_PRIVATE replaces whatever the file
            // held before.
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies only the n bytes each read returned, and stops at end of stream (-1). All bytes
        // are gathered before decoding, so a multi-byte character split across two 8192-byte
        // chunks still decodes whole.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Whether the cached news are older than an hour, or their time was never stored.
     */
    public static boolean isCacheExpired(Context context) {
        // When no time is stored, getString gives null and parseTime turns that into 0, so the
        // cache counts as expired.
        long cached = parseTime(getPrefs(context).getString(KEY_NEWS_TIME, null));
        // Example: stored at 10:00:00 and checked at 10:59:00 gives 3,540,000 ms, not expired. At
        // 11:00:01 it gives 3,601,000 ms, expired. Exactly one hour is not expired, because the
        // test is a strict >.
        return System.currentTimeMillis() - cached > NEWS_CACHE_MILLIS;
    }

    /**
     * The time in milliseconds, or 0 when it is missing or not in TIME_FORMAT.
     */
    public static long parseTime(String time) {
        try {
            // A new SimpleDateFormat on each call, since that class keeps mutable parse state and
            // is not thread-safe.
            return new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
