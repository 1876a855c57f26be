/*
 * Robolectric tests that drive SearchActivity through its views and check its visibility, saved
 * preferences, started intents and toasts. Helpers such as open, cards, texts, installApp, opened
 * and waitFor come from TestSupport. Tests that check search reports or loaded content poll a live
 * server named by the search.server property, which NetworkRequest also uses for its requests.
 */
package com.example.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.AppInfo2;
import com.example.search.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import launcher.launcher.note.R;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends TestSupport {
    /** Waits until the server's first hotword, the search reported most, is the query. */
    static void waitForReport(String query) throws Exception {
        // Reads the hotword endpoint of the server named by search.server, the same property
        // NetworkRequest uses to redirect requests.
        URL url = new URL("http://" + System.getProperty("search.server") + "/hotword/hotword.php?country=us");
        waitFor(() -> {
            try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
                return query.equals(in.nextLine());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void opensOnTheHomeCardsInTheSavedOrder() {
        // With nothing saved, all six cards appear in this order.
        assertEquals(List.of("recent_apps", "hotword", "top_sites", "news", "sentence", "card_management"),
                cards(open()));
        // Five "card" entries reorder the cards. hotword and top_sites, the two that drop out of
        // the expected list, go with the two values marked "|GONE". card_management stays last.
        app.getSharedPreferences("card", Context.MODE_PRIVATE).edit().putString("v1", "4").putString("v2", "1|GONE")
                .putString("v3", "0").putString("v4", "3").putString("v5", "2|GONE").apply();
        // Night mode alone must make the search_dark view visible.
        FileUtils.getPrefs(app).edit().putBoolean("pref_night_mode_enable", true).apply();
        SearchActivity activity = open();
        assertEquals(List.of("sentence", "recent_apps", "news", "card_management"), cards(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_dark).getVisibility());
    }

    @Test
    public void appsAreMatchedAndRankedAsYouTypeAndATapLaunches() {
        installApp("My Weather");
        installApp("Weather Pro");
        installApp("微信");
        SearchActivity activity = open();
        RecyclerView results = activity.findViewById(R.id.search_result_list);
        View resultPage = activity.findViewById(R.id.search_result);

        activity.searchEdit.setText("weather");
        assertEquals(View.VISIBLE, resultPage.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
        // Matching results are shown in a four-column grid.
        assertEquals(4, ((GridLayoutManager) results.getLayoutManager()).getSpanCount());
        // "Weather Pro" is expected ahead of "My Weather", so a title that begins with the query
        // outranks one that merely contains it.
        assertEquals(List.of("Weather Pro", "My Weather"), texts(results));
        // "wx" matches the initials of the pinyin "wei xin", and "xin" matches one full syllable.
        activity.searchEdit.setText("wx");
        assertEquals(List.of("微信"), texts(results));
        activity.searchEdit.setText("xin");
        assertEquals(List.of("微信"), texts(results));
        results.getChildAt(0).performClick();
        // A tap both launches the app and puts it first in the recent apps.
        AppInfo2 recent = ((LauncherApplication) app).getRecentApps().get(0);
        assertEquals(recent.componentName, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals("微信", recent.title);

        activity.searchEdit.setText("zzz");
        // A query with no match hides the result page, and an empty query brings the home content
        // back.
        assertEquals(View.GONE, resultPage.getVisibility());
        activity.searchEdit.setText("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void theSearchButtonAndEnterOpenTheEngineAndReportTheQuery() throws Exception {
        SearchActivity activity = open();
        activity.findViewById(R.id.top_search).performClick();
        // An empty query opens nothing.
        assertNull(opened());
        activity.searchEdit.setText("red cats");
        activity.findViewById(R.id.top_search).performClick();
        // The space is encoded as %20 in the engine url, not as "+".
        assertEquals("https://www.google.com/search?q=red%20cats", opened());
        activity.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://www.google.com/search?q=red%20cats", opened());
        // The query must reach the server's hotword list, which proves the report was sent.
        waitForReport("red cats");
    }

    @Test
    public void thePickedEngineIsSavedUsedAndShownAgain() {
        SearchActivity activity = open();
        activity.findViewById(R.id.top_search_style).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_engine).getVisibility());
        ((RadioGroup) activity.findViewById(R.id.radiogroup)).check(R.id.rb_4);
        activity.searchEdit.setText("snow");
        activity.performSearch();
        assertEquals("https://yandex.com/search/?text=snow", opened());
        assertEquals(R.id.rb_4, ((RadioGroup) open().findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
    }

    @Test
    public void recentAppsShowNewestFirstInTwoRows() {
        // Without recent apps, the first row still holds one item whose text is empty.
        assertEquals(List.of(""), texts(open().findViewById(R.id.recent_apps_content)));
        LauncherApplication launcher = (LauncherApplication) app;
        for (int i = 0; i < 10; i++) {
            installApp("App " + i);
        }
        for (AppInfo2 each : launcher.getAllApps()) {
            if (each.title.toString().startsWith("App ")) {
                launcher.addRecentApp(each);
            }
        }
        List<AppInfo2> recent = launcher.getRecentApps();
        SearchActivity activity = open();
        RecyclerView first = activity.findViewById(R.id.recent_apps_content);
        RecyclerView second = activity.findViewById(R.id.recent_apps_content2);
        // Ten recent apps fill the first row with eight, newest first. The second row holds the
        // rest, so index 9 is its second item.
        assertEquals(8, texts(first).size());
        assertEquals(recent.get(0).title, texts(first).get(0));
        assertEquals(recent.get(9).title, texts(second).get(1));
        assertEquals(View.GONE, second.getVisibility());

        View more = activity.findViewById(R.id.more_icon);
        more.performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        // The expanded state survives into a new activity, so it is saved too.
        assertEquals(View.VISIBLE, open().findViewById(R.id.recent_apps_content2).getVisibility());
        more.performClick();
        // Collapsing is not immediate. The main looper is advanced 2 s before the row is checked
        // as GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, second.getVisibility());

        first.getChildAt(1).performClick();
        assertEquals(recent.get(1).componentName, shadowOf(app).getNextStartedActivity().getComponent());
        // Tapping a recent app moves it to the front of the list.
        assertEquals(recent.get(1).componentName, launcher.getRecentApps().get(0).componentName);
    }

    @Test
    public void backReturnsHomeReportingTheQueryThenCloses() throws Exception {
        SearchActivity activity = open();
        activity.searchEdit.setText("search");
        // The first back clears the query, returns home and reports the query. The next closes the
        // engine picker, and only the third finishes.
        activity.onBackPressed();
        assertEquals("", activity.searchEdit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_result).getVisibility());
        waitForReport("search");

        activity.findViewById(R.id.top_search_style).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.search_engine).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNotificationBoxIsSavedAndSetAgain() {
        open().findViewById(R.id.cb_open_notify).performClick();
        assertTrue(FileUtils.getPrefs(app).getBoolean("pref_enable_notification_toolbar", false));
        // The checkbox state is saved and shown checked again in a new activity.
        assertTrue(((CheckBox) open().findViewById(R.id.cb_open_notify)).isChecked());
    }

    @Test
    @Config(qualifiers = "h240dp")
    public void theHelperFocusesAndScrollingHidesOrBringsBackTheKeyboard() {
        SearchActivity activity = open();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        activity.findViewById(R.id.top_search_style).performClick();
        activity.findViewById(R.id.helper_view).performClick();
        assertTrue(activity.searchEdit.isFocused());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.search_engine).getVisibility());

        View home = activity.findViewById(R.id.home);
        // Robolectric's window answers getCurrentFocus only with what it is told.
        shadowOf(activity).setCurrentFocus(activity.searchEdit);
        // Scrolling down hides the keyboard.
        home.scrollTo(0, 40);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        home.scrollTo(0, 0);
        // A pull from y=10 to y=200 at the top fires the over-scroll path, which shows the
        // keyboard again.
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 200, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void theGuideClosesAndThePermissionAnswerDecidesTheLoad() throws Exception {
        SearchActivity guided = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("GUIDE_TO_SHOW_SEARCH", true)).setup().get();
        // With the guide extra, the activity must still be open at 1400 ms and finished by 1600
        // ms, closing with search_top_close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(guided.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(guided.isFinishing());
        assertEquals(R.anim.search_top_close, shadowOf(guided).getPendingTransitionExitAnimationResourceId());

        SearchActivity activity = open();
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(1, permission, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows a toast, and no sentence has loaded a second later.
        assertEquals("Please allow permission for search!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", activity.sentenceText.getText().toString());
        shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(1, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the sentence card fills from the server, possibly after
        // the short idle, so waitFor polls for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> activity.sentenceText.length() > 0);
    }
}
