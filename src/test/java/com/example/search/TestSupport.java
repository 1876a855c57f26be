/*
 * Base class for the search and settings tests. Before each test it starts ContentServer on a free
 * loopback port and points the app's requests at that address through a system property; after the
 * test it stops the server. Every test therefore gets a new server, so search counts reported in
 * one test never reach another. Its helpers build the search page, register fake launcher apps,
 * read the intent a click started, read the texts of a list, and run the main looper until a
 * condition holds.
 */
package com.example.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.utils.NetworkRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import launcher.launcher.note.R;

/**
 * Runs the content server stand-in on a free loopback port, with the app's requests pointed at
 * it, around each test; and the helpers that the tests share.
 */
public abstract class TestSupport {
    /**
     * The Robolectric application for the current test; each test gets a new one, with empty files
     * and preferences.
     */
    final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port. The data folder path is relative to the
        // working directory, which is the project root under Maven.
        server = ContentServer.start(0, new File("stubs/contentserver"));
        // A system property applies to the whole JVM. It stays in force until the next test's
        // setup or until refuseRequests changes it.
        System.setProperty(NetworkRequest.SERVER_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    static void refuseRequests() {
        // Loopback port 1 is not this test's server, so from here on every request the app makes
        // fails.
        System.setProperty(NetworkRequest.SERVER_PROPERTY, "127.0.0.1:1");
    }

    /**
     * Registers a launcher entry for the MAIN/LAUNCHER intent, so queries for launchable apps
     * return it with the label as its name. The package name comes from the label's hash, so
     * calling this twice with the same label gives the same package.
     */
    public static void installApp(String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = "app." + label.hashCode();
        info.activityInfo.name = "Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    static SearchActivity open() {
        // Builds the page with a default intent and runs it through create, start and resume.
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** The address of the last page opened, or null. */
    String opened() {
        // Takes the oldest recorded intent off Robolectric's queue, so each call uses up one
        // intent and gives null when none is left.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /** The text of each cell, or of its first view. */
    static List<String> texts(RecyclerView list) {
        // Measures at exactly 1000 px wide with no height limit, so the RecyclerView creates and
        // binds its cells. A grid divides the 1000 px among its columns.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        // Only after layout does the list have child views for getChildAt to return.
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            // A cell that is not a TextView must be a ViewGroup whose first child is one; any
            // other layout throws ClassCastException.
            texts.add(((TextView) (cell instanceof TextView ? cell : ((ViewGroup) cell).getChildAt(0))).getText().toString());
        }
        return texts;
    }

    /** The tags of the cards on the home page, in their order. */
    static List<Object> cards(SearchActivity activity) {
        ViewGroup content = activity.findViewById(R.id.ll_content);
        List<Object> tags = new ArrayList<>();
        // Starts at 1 and skips the first child, so only the cards below it are compared.
        for (int i = 1; i < content.getChildCount(); i++) {
            tags.add(content.getChildAt(i).getTag());
        }
        return tags;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of wall time. Idling once before the loop means a condition that
        // already holds costs no sleep.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The sleep gives background threads time to post their results, and the next idle
            // runs them on the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with "timed out" if the condition still does not hold at the deadline.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
