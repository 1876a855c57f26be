/*
 * Tests the search screen's content feeds: the sentence of the day, the hotword grid, top sites
 * and news, all served by the local content server that TestSupport starts before each test. Each
 * test builds the screen through load() and then polls with waitFor until the fetched data shows.
 * It checks both the views and the cache files and preferences that FileUtils keeps. Several tests
 * then call refuseRequests, so that a second screen can only fill its content from that cache, or
 * else has to show its error.
 */
package com.example.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import launcher.launcher.note.R;

@RunWith(RobolectricTestRunner.class)
public class SearchContentTest extends TestSupport {
    /** Opens the search screen with its permission and lets it start loading its content. */
    private SearchActivity load() {
        // Granted before open() builds the activity, so the screen already holds the permission
        // when it is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SearchActivity activity = open();
        // Advances the main looper's clock by 100 ms, so that tasks the screen posted while
        // starting, including ones delayed up to that time, run before the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void theSentenceIsFetchedOnceADayAndCached() throws Exception {
        SearchActivity activity = load();
        // Polls for up to 10 s of wall time, since the sentence arrives only after a network
        // fetch.
        waitFor(() -> activity.sentenceText.length() > 0);
        String sentence = activity.sentenceText.getText().toString();
        // The server chooses the line by the day of the year, so the test only checks that the
        // text is one of the data file's lines.
        assertTrue(Files.readAllLines(Paths.get("stubs/contentserver/sentences.txt")).contains(sentence));
        assertEquals(sentence, FileUtils.readFile(app, "OneWord.txt"));
        // The fetch day is stored in the yyyy-MM-dd form, the same form as today's date, so a
        // later screen on the same day can be checked against the cache.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), activity.prefs.getString("downTime", null));
        // From here requests go to loopback port 1 instead of the test server, so the new screen
        // can only show the same sentence by reading OneWord.txt.
        refuseRequests();
        assertEquals(sentence, load().sentenceText.getText().toString());
    }

    @Test
    public void sixHotwordsShowRefreshToTheNextSixAndSearch() throws Exception {
        SearchActivity activity = load();
        RecyclerView grid = activity.findViewById(R.id.hotword);
        // The grid shows six words at a time.
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, activity.hotwordLoading.getVisibility());
        // Two columns, so six words fill three rows.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // This test's server is new and has had no searches reported to it, so the order is the
        // data file's own order for the country.
        assertEquals(List.of("weather", "football scores", "stock market", "recipes", "movie times", "election results"),
                texts(grid));
        // The cache holds one word per line.
        assertTrue(FileUtils.readFile(app, "HotWord.txt").startsWith("weather\n"));
        assertTrue(FileUtils.getPrefs(app).contains("hotwords_time"));

        // The refresh changes the cells in place; texts() measures and lays out the grid again
        // before it reads them.
        activity.findViewById(R.id.hotword_refresh_content).performClick();
        List<String> next = texts(grid);
        assertEquals(List.of("flight status", "nba"), next.subList(0, 2));
        assertEquals(6, next.size());
        // The first cell now holds the first word of the next six. Its click opens a web search in
        // which the space is encoded as %20, not +.
        grid.getChildAt(0).performClick();
        assertEquals("https://www.google.com/search?q=flight%20status", opened());
    }

    @Test
    public void topSitesShowInFiveColumnsAndOpen() throws Exception {
        SearchActivity activity = load();
        RecyclerView grid = activity.findViewById(R.id.top_sites_content);
        // Ten sites in five columns make two rows.
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Wikipedia", texts(grid).get(0));
        // Each cache line starts with the site's name and a tab.
        assertTrue(FileUtils.readFile(app, "TopSites.txt").startsWith("Wikipedia\t"));
        grid.getChildAt(0).performClick();
        // opened() takes the data string of the intent that the click started.
        assertEquals("https://www.wikipedia.org", opened());
    }

    @Test
    public void newsShowWithTheirAgeAndAFailedLoadShowsTheError() throws Exception {
        SearchActivity activity = load();
        RecyclerView list = activity.findViewById(R.id.news_content);
        // Also waits for currentTime, because each item's age is measured against it.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && activity.currentTime != null);
        // Called only to lay out the list, so that getChildAt(1) has a view.
        texts(list);
        // The source is followed by two spaces and the age. The server stamps each item a fixed
        // number of minutes before the request, so the age stays the same from run to run.
        assertEquals("Weather Desk  1 h ago", ((TextView) list.getChildAt(1).findViewById(R.id.news_info)).getText().toString());
        assertEquals(View.GONE, activity.newsLoading.getVisibility());
        // Cache lines begin with the country field.
        assertTrue(FileUtils.readFile(app, "News.txt").startsWith("us\t"));
        // The cache counts as fresh right after a fetch.
        assertFalse(FileUtils.isCacheExpired(app));

        // With requests refused, the fresh cache still supplies all four items.
        refuseRequests();
        assertEquals(4, load().newsItems.size());
        // Removing the fetch time makes the next screen go to the network, where the request fails
        // and the error view has to show.
        FileUtils.getPrefs(app).edit().remove(FileUtils.KEY_NEWS_TIME).commit();
        SearchActivity failing = load();
        waitFor(() -> failing.findViewById(R.id.news_error).getVisibility() == View.VISIBLE);
        // The loading indicator is hidden on failure as well as on success.
        assertEquals(View.GONE, failing.newsLoading.getVisibility());
    }

    @Test
    public void theContentLoadsAgainWhenTheNetworkComesBack() throws Exception {
        // A device with Wi-Fi and no mobile data.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        // No mobile network and a connected Wi-Fi network, so the device reports itself as online.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SearchActivity activity = load();
        waitFor(() -> activity.sentenceText.length() > 0);
        // Clearing both the text and the cache file means a sentence can only reappear through a
        // new fetch.
        activity.sentenceText.setText("");
        app.deleteFile("OneWord.txt");
        // The first broadcast comes when the receiver is registered, and is not a change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A full second of looper time has passed and the text is still empty, which shows the
        // first broadcast started no reload.
        assertEquals("", activity.sentenceText.getText().toString());
        // This second broadcast counts as a change, so the sentence is fetched and shown again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> activity.sentenceText.length() > 0);
    }
}
