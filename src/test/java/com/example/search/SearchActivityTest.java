package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.AppInfo2;
import com.example.search.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import launcher.launcher.note.R;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer();
    }

    static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    static List<String> texts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            texts.add(((TextView) (cell instanceof TextView ? cell : ((ViewGroup) cell).getChildAt(0))).getText().toString());
        }
        return texts;
    }

    static List<Object> cards(SearchActivity activity) {
        ViewGroup content = activity.findViewById(R.id.ll_content);
        List<Object> tags = new ArrayList<>();
        for (int i = 1; i < content.getChildCount(); i++) {
            tags.add(content.getChildAt(i).getTag());
        }
        return tags;
    }

    /** The last address opened, or null. */
    String opened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /** The hotwords that the server ranks first, which are the searches reported to it. */
    static String topHotword() throws Exception {
        URL url = new URL("http://" + System.getProperty("search.server") + "/hotword/hotword.php?country=us");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
            return in.readLine();
        }
    }

    @Test
    public void opensOnTheHomeCardsInTheSavedOrder() {
        assertEquals(List.of("recent_apps", "hotword", "top_sites", "news", "sentence", "card_management"),
                cards(open()));
        app.getSharedPreferences("card", Context.MODE_PRIVATE).edit().putString("v1", "4").putString("v2", "1|GONE")
                .putString("v3", "0").putString("v4", "3").putString("v5", "2|GONE").apply();
        FileUtils.getPrefs(app).edit().putBoolean("pref_night_mode_enable", true).apply();
        SearchActivity activity = open();
        assertEquals(List.of("sentence", "recent_apps", "news", "card_management"), cards(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_dark).getVisibility());
    }

    @Test
    public void appsAreMatchedAndRankedAsYouTypeAndATapLaunches() {
        TestSupport.installApp("My Weather");
        TestSupport.installApp("Weather Pro");
        TestSupport.installApp("微信");
        SearchActivity activity = open();
        RecyclerView results = activity.findViewById(R.id.search_result_list);
        View resultPage = activity.findViewById(R.id.search_result);
        View home = activity.findViewById(R.id.ll_content);

        activity.searchEdit.setText("weather");
        assertEquals(View.VISIBLE, resultPage.getVisibility());
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(4, ((GridLayoutManager) results.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Weather Pro", "My Weather"), texts(results));
        activity.searchEdit.setText("wx");
        assertEquals(List.of("微信"), texts(results));
        activity.searchEdit.setText("xin");
        assertEquals(List.of("微信"), texts(results));

        results.getChildAt(0).performClick();
        Intent launched = shadowOf(app).getNextStartedActivity();
        AppInfo2 recent = ((LauncherApplication) app).getRecentApps().get(0);
        assertEquals(recent.componentName, launched.getComponent());
        assertEquals("微信", recent.title);

        activity.searchEdit.setText("zzz");
        assertEquals(View.GONE, resultPage.getVisibility());
        activity.searchEdit.setText("");
        assertEquals(View.VISIBLE, home.getVisibility());
    }

    @Test
    public void theSearchButtonAndEnterOpenTheEngineAndReportTheQuery() throws Exception {
        SearchActivity activity = open();
        activity.findViewById(R.id.top_search).performClick();
        assertNull(opened());

        activity.searchEdit.setText("red cats");
        activity.findViewById(R.id.top_search).performClick();
        assertEquals("http://www.google.com/search?q=red%20cats", opened());
        activity.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://www.google.com/search?q=red%20cats", opened());
        TestSupport.waitFor(() -> {
            try {
                return "red cats".equals(topHotword());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void thePickedEngineIsSavedUsedAndShownAgain() {
        SearchActivity activity = open();
        activity.findViewById(R.id.top_search_style).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_engine).getVisibility());
        ((RadioGroup) activity.findViewById(R.id.radiogroup)).check(R.id.rb_4);
        assertEquals("yandex", app.getSharedPreferences("engine_style", 0).getString("engine_style", null));
        activity.searchEdit.setText("snow");
        activity.performSearch();
        assertEquals("https://yandex.com/search/?text=snow", opened());
        assertEquals(R.id.rb_4, ((RadioGroup) open().findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
    }

    @Test
    public void recentAppsShowNewestFirstInTwoRows() {
        assertEquals(List.of(""), texts(open().findViewById(R.id.recent_apps_content)));
        LauncherApplication launcher = (LauncherApplication) app;
        for (int i = 0; i < 10; i++) {
            TestSupport.installApp("App " + i);
        }
        for (AppInfo2 recent : launcher.getAllApps()) {
            if (recent.title.toString().startsWith("App ")) {
                launcher.addRecentApp(recent);
            }
        }
        List<AppInfo2> recent = launcher.getRecentApps();
        SearchActivity activity = open();
        RecyclerView first = activity.findViewById(R.id.recent_apps_content);
        RecyclerView second = activity.findViewById(R.id.recent_apps_content2);
        assertEquals(recent.get(0).title, texts(first).get(0));
        assertEquals(8, texts(first).size());
        assertEquals(recent.get(9).title, texts(second).get(1));
        assertEquals(View.GONE, second.getVisibility());

        activity.findViewById(R.id.more_icon).performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.VISIBLE, open().findViewById(R.id.recent_apps_content2).getVisibility());
        activity.findViewById(R.id.more_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, second.getVisibility());
        assertFalse(FileUtils.getPrefs(app).getBoolean("recent_app_expand_enable", true));

        first.getChildAt(1).performClick();
        assertEquals(recent.get(1).componentName, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(recent.get(1).componentName, launcher.getRecentApps().get(0).componentName);
    }

    @Test
    public void backReturnsHomeReportingTheQueryThenCloses() throws Exception {
        SearchActivity activity = open();
        activity.searchEdit.setText("search");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_result).getVisibility());
        activity.onBackPressed();
        assertEquals("", activity.searchEdit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_result).getVisibility());
        TestSupport.waitFor(() -> {
            try {
                return "search".equals(topHotword());
            } catch (Exception e) {
                return false;
            }
        });

        activity.findViewById(R.id.top_search_style).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.search_engine).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNotificationBoxIsSavedAndSetAgain() {
        CheckBox box = open().findViewById(R.id.cb_open_notify);
        box.performClick();
        assertTrue(FileUtils.getPrefs(app).getBoolean("pref_enable_notification_toolbar", false));
        assertTrue(((CheckBox) open().findViewById(R.id.cb_open_notify)).isChecked());
    }

    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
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
        home.scrollTo(0, 40);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        home.scrollTo(0, 0);
        touch(home, MotionEvent.ACTION_DOWN, 10);
        touch(home, MotionEvent.ACTION_MOVE, 200);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void theGuideClosesAndThePermissionAnswerDecidesTheLoad() throws Exception {
        SearchActivity guided = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("GUIDE_TO_SHOW_SEARCH", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(guided.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(guided.isFinishing());
        assertEquals(R.anim.search_top_close, shadowOf(guided).getPendingTransitionExitAnimationResourceId());

        SearchActivity activity = open();
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(1, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow permission for search!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", activity.sentenceText.getText().toString());

        shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(1, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.waitFor(() -> activity.sentenceText.getText().length() > 0);
    }
}
