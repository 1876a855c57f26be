/*
 * Runs a launcher's search screen: a home page of reorderable cards, live filtering of installed
 * apps as the user types, and a hand-off of the typed query to a chosen web search engine. Card
 * order and visibility come from "card" preference strings of the form "index" or "index|GONE",
 * which updateCards turns into children of contentLayout. Card content is loaded by the static
 * load* helpers, which read file caches and fall back to NetworkRequest callbacks; they start only
 * after the storage permission check or a reconnect. The integer viewState (1 home, 2 engine
 * settings, 3 results) is the shared state that onClick, onBackPressed and afterTextChanged set
 * before calling updateViewState.
 */
package com.example.search;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.adapter.AppAdapter;
import com.example.search.adapter.HotWordAdapter;
import com.example.search.adapter.NewsAdapter;
import com.example.search.adapter.SearchResultAdapter;
import com.example.search.adapter.TopSitesAdapter;
import com.example.search.model.AppInfo2;
import com.example.search.model.HotWordInfo;
import com.example.search.model.NewsInfo;
import com.example.search.model.SentenceInfo;
import com.example.search.model.SiteInfo;
import com.example.search.utils.BackgroundExecutor;
import com.example.search.utils.BezierInterpolator;
import com.example.search.utils.FileUtils;
import com.example.search.utils.FullyGridLayoutManager;
import com.example.search.utils.NetworkRequest;
import com.example.search.view.ObservableNestedScrollView;
import com.example.search.view.OverScrollRecyclerView;
import com.example.search.view.RippleView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import launcher.launcher.note.R;
import lib.common.PinyinConverter;
import lib.common.util.Utilities;
import lib.compat.permission.PermissionUtils;

/**
 *   Launcher search
 *
 */

public class SearchActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher,
        ActivityCompat.OnRequestPermissionsResultCallback, RippleView.RippleListener {

    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Splits the lowercased query into terms on runs of whitespace; because the pipe sits inside
     * the character class it is also a separator, so "cal|map" yields the terms "cal" and "map".
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");
    /**
     * Only gates the dump of the order list in updateCards; the per-child log line there runs
     * regardless of this flag.
     */
    private boolean logEnabled = false;

    ImageView pictureButton;
    private FrameLayout darkOverlay;
    TextView sentenceText;

    private TextView cardManagerText;

    private RippleView rippleViewGroup;
    private LinearLayout contentLayout;

    /**
     * Holds five entries, one per card slot, each a sectionViews index optionally followed by
     * "|GONE"; it is sent to CardManager and replaced by that activity's result.
     */
    private ArrayList<String> cardOrder=new ArrayList<String>();
    /**
     * Index order matters: 0 recent apps, 1 hot words, 2 top sites, 3 news, 4 recommended
     * statement, 5 card management. The entries in cardOrder point into this list, and the last
     * entry is always re-appended at the end by updateCards.
     */
    private ArrayList<View> sectionViews=new ArrayList<View>();

    /**
     * 1 is the home page, 2 the engine settings page and 3 the search results page;
     * updateViewState reads it after each change.
     */
    private int viewState = 1;

    /**
     * Refers to the activity itself, not the application context, and is used for preferences,
     * analytics events and layout managers.
     */
    Context appContext=this;
    /**
     * Set to true just before the connectivity receiver is registered, so the broadcast delivered
     * on registration does not trigger a second loadData; the receiver then clears it.
     */
    private boolean networkReady=false;
    /**
     * Stays null unless the Application object is a LauncherApplication, in which case onCreate
     * fills appList and the recent apps from it.
     */
    LauncherApplication app;
    private ArrayList<AppInfo2> appList=new ArrayList<AppInfo2>();

    private View searchEngineView;
    private RadioGroup engineGroup;
    private CheckBox notifyCheckBox;
    private LinearLayout searchResultLayout;

    private boolean isCustomLauncher = false;

    /**
     * hotwords is the list bound to hotwordAdapter (six entries per refresh), while hotwordsPool
     * is the full parsed set that refreshHotwords rotates through.
     */
    List<HotWordInfo> hotwords=new ArrayList<>();
    List<HotWordInfo> hotwordsPool=new ArrayList<>();
    List<SiteInfo> topSites=new ArrayList<>();
    List<NewsInfo> newsItems=new ArrayList<>();

    LinearLayout newsLayout;
    private RecyclerView newsRecycler;
    ImageView newsLoading;
    ObjectAnimator newsAnimator;

    LinearLayout hotwordLayout;
    private RecyclerView hotwordRecycler;
    ImageButton hotwordRefresh;
    ImageView hotwordLoading;

    /**
     * Start position in hotwordsPool for the next refresh; it is seeded from the "count_hotwords"
     * preference (default R.integer.hotword_count) and written back in onStop.
     */
    private int hotwordIndex;
    private ObjectAnimator refreshAnimator;
    ObjectAnimator hotwordAnimator;
    SharedPreferences prefs;
    Bundle params;
    /**
     * Null until SearchHandler copies it from dataTask, so NewsAdapter is first built with null
     * and receives the value later; it is also forwarded to MoreNewsActivity.
     */
    public String currentTime;
    private SearchTask dataTask;
    /**
     * Taken from the "extra_with_news" intent extra and only changes the default visibility of the
     * news card when no stored order exists.
     */
    private boolean withNews = true;

    private ConnectivityReceiver connectivityReceiver = null;

    private View helperView;
    private LinearLayout recentAppsLayout;
    private RecyclerView recentAppsRecycler;
    private AppAdapter recentAppsAdapter;
    private RecyclerView recentAppsRecycler2;
    private AppAdapter recentAppsAdapter2;
    private View moreIcon;
    private boolean recentExpanded;
    private boolean nightMode = false; //change color during day or night

    /**
     * Created with the no-argument constructor in onCreate, so it is bound to the main looper. Any
     * message copies the time from dataTask into newsAdapter and redraws the news list.
     */
    public class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            currentTime=dataTask.getCurrentTime();
            newsAdapter.currentTime = currentTime;
            newsAdapter.notifyDataSetChanged();
        }
    }

    LinearLayout topSitesLayout;
    private RecyclerView topSitesRecycler;
    TopSitesAdapter topSitesAdapter;
    NewsAdapter newsAdapter;
    private HotWordAdapter hotwordAdapter;

    EditText searchEdit;
    ImageView searchStyleButton;
    private ImageView searchButton;

    private ObservableNestedScrollView homeScroll;
    private OverScrollRecyclerView searchResultList;
    /**
     * REQUEST_DRAG_SORT and REQUEST_CODE share the value 1 without clashing, because one is used
     * for activity results and the other for permission requests; onActivityResult acts only on
     * REQUEST_DRAG_SORT.
     */
    private static final int REQUEST_DRAG_SORT = 1;

    private static final int REQUEST_MORE_NEWS = 11;

    private static final int REQUEST_CODE = 1;
    private LinearLayout searchLayout;

    /**
     * Lets a callback on another thread show the news error state by posting NewsErrorRunnable to
     * the UI thread.
     */
    static void refreshOnUiThread(final SearchActivity activity) {
        activity.runOnUiThread(new NewsErrorRunnable(activity));
    }

    /**
     * Focus has to move to the field before showSoftInput, because the keyboard attaches to the
     * focused view.
     */
    static void showKeyboard(final SearchActivity activity) {
        activity.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                activity. getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity. searchEdit, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard through whichever view currently holds focus, and does nothing when no
     * view has focus.
     */
    static void hideKeyboard(final SearchActivity activity) {
        View currentFocus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * In the engine page, or while results are visible, back returns to the home state instead of
     * closing. A non-empty query is reported with a millisecond timestamp and then cleared. In any
     * other state the activity closes, and in state 3 the text is cleared first.
     */
    @Override
    public void onBackPressed() {
        String query = "";
        if (viewState == 2 || searchResultLayout.getVisibility() == View.VISIBLE ){
            if(searchEdit != null){
                if (!searchEdit.getText().toString().equals("")){
                    query = searchEdit.getText().toString();
                    Bundle params = new Bundle();
                    params.putString("search_key",query);
                    params.putString("gaid","");
                    long time = System.currentTimeMillis();
                    params.putString("time",""+time);
                    // No callback is passed, so this method never learns whether the report
                    // arrived.
                    NetworkRequest.send("https://203.0.113.2:8002/search/str.php", params, null);
                    // Clearing the text fires onTextChanged with an empty value, which shows the
                    // cards and hides the result list again.
                    searchEdit.setText("");
                }
            }
            // viewState has to be reset before updateViewState, since that method draws whatever
            // state the field holds.
            viewState = 1;//indicate back to the home page
            updateViewState();
        }else{
            if (viewState == 3){ //indicate back to the search home page
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
            }
            super.onBackPressed();
        }

    }

    /**
     * The setup order matters. Cards and preferences are read first, then views and listeners are
     * wired, then the connectivity receiver and animators are created, then data loading is gated
     * on permissions, then the recent-apps grids are built, and finally updateCards lays out the
     * cards and SearchTask is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        final Intent intent = getIntent();
        if (intent != null) {
            withNews = intent.getBooleanExtra("extra_with_news", true);
        }

//        night mode set
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Only consulted in the non-custom branch below, where it picks the status bar color and
        // the dark overlay.
        nightMode = mySharedPreferences.getBoolean("pref_night_mode_enable", false);

//        Search cards indicator
        isCustomLauncher = "com.launcher.os.launcher".equals(getPackageName())
                || "com.launcher.os14.launcher".equals(getPackageName());

        // Each of these views must carry a non-null tag, because updateCards compares tags to
        // remove hidden cards.
        View recommendedStatement = findViewById(R.id.recommended_statement);
        View hotword = findViewById(R.id.hotword_layout);
        View topSitesView = findViewById(R.id.top_sites);
        View news = findViewById(R.id.news);
        View management = findViewById(R.id.card_management);
        View recentApps = findViewById(R.id.recent_apps);
        darkOverlay = (FrameLayout) findViewById(R.id.search_dark);

        // The add order fixes the indexes that the stored card strings refer to, so it must not
        // change without migrating the saved "v1".."v5" values.
        sectionViews.add(recentApps);
        sectionViews.add(hotword);
        sectionViews.add(topSitesView);
        sectionViews.add(news);
        sectionViews.add(recommendedStatement);
        sectionViews.add(management);


        // prefs is reassigned to the "engine_style" file by restoreEngineSelection and
        // performSearch, so later readers of this field, loadOneWord's "downTime" included, see
        // that file rather than "card".
        prefs = this.getSharedPreferences("card", Context.MODE_PRIVATE);
        final String appsort = prefs.getString("v1", "0");
        final String hwsort = prefs.getString("v2", isCustomLauncher ? "1|GONE" : "1");
        final String tssort = prefs.getString("v3", isCustomLauncher ? "2|GONE" : "2");
        // With nothing stored and the non-custom package, cardOrder becomes ["0","1","2","3","4"].
        // With the custom package it becomes ["0","1|GONE","2|GONE","3|GONE","4|GONE"], and news
        // also defaults to "3|GONE" when withNews is false.
        final String nwsort = prefs.getString("v4", ((!isCustomLauncher) && withNews) ? "3" : "3|GONE");
        final String rasort = prefs.getString("v5", isCustomLauncher ? "4|GONE" : "4");
        cardOrder.add(appsort);
        cardOrder.add(hwsort);
        cardOrder.add(tssort);
        cardOrder.add(nwsort);
        cardOrder.add(rasort);

        if (isCustomLauncher) {
            // Draw behind status bar and navigation bar using a transparent scrim
            if (Utilities.ATLEAST_LOLLIPOP) {
                final Window window = getWindow();
                // Translucent flags let the layout extend under both system bars, and the bar
                // colors are then made see-through.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(0x01000000);
            }
        }else{
            // Without the custom package the status bar gets a solid color, and night mode also
            // shows the dark overlay above the content.
            if (nightMode){
                FileUtils.setStatusBarColor(this, Color.parseColor("#000000"));
                darkOverlay.setVisibility(View.VISIBLE);
            } else {
                FileUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.search_status_color));
                darkOverlay.setVisibility(View.GONE);
            }

        }

        rippleViewGroup = (RippleView) findViewById(R.id.ripple_viewgroup);
        rippleViewGroup.setOnRippleClickListener(this);


        helperView = findViewById(R.id.helper_view);
        helperView.setOnClickListener(this);


        // Shared request bundle holding the locale country in lowercase (for example "US" becomes
        // "us"). The hot word and news requests use it, and MoreNewsActivity receives it.
        params = new Bundle();
        Configuration conf = this.getResources().getConfiguration();
        String country = conf.locale.getCountry();
        params.putString("country", country.toLowerCase());


        homeScroll = (ObservableNestedScrollView) findViewById(R.id.home);
        // Read once here and handed to both over-scroll listeners, so both use the same starting
        // position.
        float lastHomeScroll = homeScroll.getStartY();
        homeScroll.setOnScrollListener(new HomeScrollListener(this));
        homeScroll.setOverScrollListener(new HomeOverScrollListener(this, lastHomeScroll));


        searchResultLayout = (LinearLayout) this.findViewById(R.id.search_result);
        searchResultList = (OverScrollRecyclerView) findViewById(R.id.search_result_list);
        searchResultList.addOnScrollListener(new ResultScrollListener(this));
        searchResultList.setOverScrollListener(new ResultOverScrollListener(this, lastHomeScroll));

        searchLayout = findViewById(R.id.search_layout);

        pictureButton = findViewById(R.id.iv_picture);
        pictureButton.setOnClickListener(this);
//set the scale of the banner
        int defaultWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pictureButton.getLayoutParams();
        // The banner height is derived from the display width minus 20 dp. For example, a 1080 px
        // wide screen at density 3 gives 1080 - 60 = 1020, so the height is 1020 / 3.43, about 297
        // px.
        lp.weight = defaultWidth - Utilities.dpToPx(20, getResources().getDisplayMetrics());
        lp.height = (int)(lp.weight / 3.43f);

        sentenceText = findViewById(R.id.tv_sentense);

        cardManagerText = (TextView) findViewById(R.id.tv_card_manager);
        cardManagerText.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        RelativeLayout notifyContent = findViewById(R.id.notify_content);
        notifyContent.setVisibility(View.GONE);

        searchStyleButton = (ImageView) findViewById(R.id.top_search_style);
        searchStyleButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.top_content);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClickListener(this);


        // Key handling for the search field, such as the enter key, lives in SearchKeyListener.
        searchEdit.setOnKeyListener(new SearchKeyListener(this));

        searchButton = (ImageView) findViewById(R.id.top_search);
        searchButton.setOnClickListener(this);

        searchEngineView = findViewById(R.id.search_engine);
        engineGroup = (RadioGroup) searchEngineView.findViewById(R.id.radiogroup);
        notifyCheckBox= (CheckBox) findViewById(R.id.cb_open_notify);
        // The second preference check below always overwrites this one, so the box ends up
        // reflecting only "pref_enable_notification_toolbar".
        if ( PreferenceManager.getDefaultSharedPreferences(appContext)
                .getBoolean("pref_set_notification", false)){
            notifyCheckBox.setChecked(true);
        }else{
            notifyCheckBox.setChecked(false);
        }

        if ( PreferenceManager.getDefaultSharedPreferences(appContext)
                .getBoolean("pref_enable_notification_toolbar", false)){
            notifyCheckBox.setChecked(true);
        }else{
            notifyCheckBox.setChecked(false);
        }

        notifyCheckBox.setOnClickListener(new NotifyCheckListener(this));

        engineGroup.setOnCheckedChangeListener(new EngineCheckedListener(this));


        // The checked-change listener is attached just above, so checking the saved button here
        // also invokes EngineCheckedListener once during creation.
        restoreEngineSelection();

        topSitesLayout = (LinearLayout) findViewById(R.id.top_sites);
        topSitesRecycler = (RecyclerView) findViewById(R.id.top_sites_content);
        // The five-column grid has nested scrolling turned off so the outer home scroll view does
        // all the scrolling; the news, hot word and app grids below follow the same pattern.
        GridLayoutManager topSitesLayoutManager = new FullyGridLayoutManager(this, 5);
        topSitesRecycler.setLayoutManager(topSitesLayoutManager);
        topSitesRecycler.setNestedScrollingEnabled(false);
        topSitesAdapter = new TopSitesAdapter(this, topSites);
        topSitesRecycler.setAdapter(topSitesAdapter);
        topSitesAdapter.setOnItemClickListener(new TopSiteClickListener(this));


        newsLayout = (LinearLayout) findViewById(R.id.news);
        newsLoading = (ImageView) findViewById(R.id.news_loading);
        newsRecycler = (RecyclerView) findViewById(R.id.news_content);
        newsRecycler.setNestedScrollingEnabled(false);
        // currentTime is still null at this point; SearchHandler fills it in once SearchTask
        // reports.
        newsAdapter = new NewsAdapter(this, newsItems, params.getString("country"),
                currentTime);
        newsRecycler.setAdapter(newsAdapter);
        LinearLayoutManager mLayoutManager = new FullyGridLayoutManager(this, 1);
        newsRecycler.setLayoutManager(mLayoutManager);

        hotwordLayout = (LinearLayout) findViewById(R.id.hotword_layout);
        FrameLayout refresh = (FrameLayout) findViewById(R.id.hotword_refresh_content);
        refresh.setOnClickListener(this);
        hotwordRefresh = (ImageButton) findViewById(R.id.hotword_refresh);
        hotwordLoading = (ImageView) findViewById(R.id.hotword_loading);
        hotwordRecycler = (RecyclerView) findViewById(R.id.hotword);
        hotwordRecycler.setNestedScrollingEnabled(false);
        GridLayoutManager hotwordLayoutManager = new FullyGridLayoutManager(this, 2);
        hotwordRecycler.setLayoutManager(hotwordLayoutManager);
        hotwordAdapter = new HotWordAdapter(this, hotwords);
        hotwordRecycler.setAdapter(hotwordAdapter);
        hotwordAdapter.setOnItemClickListener(new HotWordClickListener(this));



        // The receiver skips exactly one broadcast while this flag is true, which covers the state
        // that is delivered right after registerReceiver.
        networkReady = true;
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        int count = getResources().getInteger(R.integer.hotword_count);
        // The stored index resumes the hot word rotation where the previous session stopped.
        hotwordIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("count_hotwords", count);
        // One 400 ms turn of the refresh button per refresh. The two animators below spin the
        // loading icons with a linear interpolator and repeat until they are cancelled.
        refreshAnimator = ObjectAnimator.ofFloat(hotwordRefresh,"rotation",0f,360f);
        refreshAnimator.setDuration(400);

        newsAnimator = ObjectAnimator.ofFloat(newsLoading,"rotation",0f,360f);
        newsAnimator.setDuration(500);
        newsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        newsAnimator.setInterpolator(new LinearInterpolator());
        hotwordAnimator = ObjectAnimator.ofFloat(hotwordLoading,"rotation",0f,360f);
        hotwordAnimator.setDuration(500);
        hotwordAnimator.setRepeatCount(ValueAnimator.INFINITE);
        hotwordAnimator.setInterpolator(new LinearInterpolator());

        // On Android M and later without the required permissions, loading waits for
        // onRequestPermissionsResult; otherwise it starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasPermissions(this)) {
            PermissionUtils.requestPermissions(this, REQUEST_CODE);
        } else {
            loadData();
        }

 // app list per search
        ArrayList<AppInfo2> recentList = null;
        // Outside LauncherApplication, appList stays empty, so typing finds no apps, and
        // recentList stays null.
        if(getApplication() instanceof LauncherApplication){
            if(!appList.isEmpty()){
                appList.clear();
            }
            app = (LauncherApplication) getApplication();
            appList = app.getAllApps();
            recentList = app.getRecentApps();
        }
        recentAppsLayout = (LinearLayout) findViewById(R.id.recent_apps);
        recentAppsRecycler = (RecyclerView) findViewById(R.id.recent_apps_content);
        GridLayoutManager appLayoutManager = new FullyGridLayoutManager(appContext, 4);
        recentAppsRecycler.setLayoutManager(appLayoutManager);

        recentAppsRecycler2 = (RecyclerView) findViewById(R.id.recent_apps_content2);
        GridLayoutManager appLayoutManager2 = new FullyGridLayoutManager(appContext, 4);
        recentAppsRecycler2.setLayoutManager(appLayoutManager2);
        moreIcon = findViewById(R.id.more_icon);
        moreIcon.setOnClickListener(this);
        recentExpanded = FileUtils.getPrefs(this).getBoolean("recent_app_expand_enable", false);
        // An empty or missing recent list receives one blank AppInfo2, so the first grid always
        // has at least one item.
        if(recentList == null || recentList.size() == 0){
            if(recentList == null){
                recentList = new ArrayList<>();
            }
            recentList.add(new AppInfo2());
        }
        ArrayList<AppInfo2> recentList2 = new ArrayList<>();
        // The first eight recents stay in the primary grid and the rest move to the collapsible
        // second grid. For example, 11 recents split into 8 and 3.
        if (recentList.size() > 8){
            for (int i = 8; i < recentList.size(); i++){
                recentList2.add(recentList.get(i));
            }
            recentList.removeAll(recentList2);
        }
        recentAppsAdapter = new AppAdapter(this, recentList, isCustomLauncher);
        recentAppsRecycler.setAdapter(recentAppsAdapter);

        if (recentList2.size() > 0){
            recentAppsAdapter2 = new AppAdapter(this, recentList2, isCustomLauncher);
            recentAppsRecycler2.setAdapter(recentAppsAdapter2);
            // The expanded state comes from a saved preference; the arrow rotated 90 degrees marks
            // the expanded state.
            if(recentExpanded) {
                recentAppsRecycler2.setVisibility(View.VISIBLE);
                moreIcon.setRotation(90);
            } else {
                recentAppsRecycler2.setVisibility(View.GONE);
                moreIcon.setRotation(0);
            }
        } else {
            recentAppsRecycler2.setVisibility(View.GONE);
            // With eight or fewer recents there is nothing to expand, so the arrow is hidden as
            // well.
            moreIcon.setVisibility(View.GONE);
        }


//        more news line
        final RippleView rippleView = (RippleView) findViewById(R.id.ripple_view_more);
        rippleView.setOnRippleClickListener(this);


        searchEdit.requestFocus();

        // Must run after sectionViews and cardOrder are filled, because it reorders contentLayout
        // from them.
        updateCards(cardOrder);

        // for guide...

        if (getIntent() != null && getIntent().getBooleanExtra("GUIDE_TO_SHOW_SEARCH", false)) {
            // When opened for the guide, the screen closes itself after 1.5 seconds, which also
            // plays finish's close animation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        }

        SearchHandler handler = new SearchHandler();
        // SearchTask receives the handler, and SearchHandler reads dataTask.getCurrentTime() once
        // its message arrives, so dataTask must be assigned before execute.
        dataTask = new SearchTask(handler);
        dataTask.execute();
    }

    /**
     * Posts to the main looper with a 100 ms delay, so all four loaders run on the UI thread. It
     * can run more than once, from onCreate, the permission result and the connectivity receiver.
     */
    private void loadData(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOneWord(SearchActivity.this);
                loadHotWords(SearchActivity.this);
                loadTopSites(SearchActivity.this);
                loadNews(SearchActivity.this);
            }
        },100);

    }
    /**
     * Maps the stored engine name to a radio button, defaulting to "google"; an unknown name
     * leaves the group unchanged.
     */
    private void restoreEngineSelection(){
        prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        String engineStyle =
                prefs.getString("engine_style", "google");
        if(engineStyle.equals("google")){
            engineGroup.check(R.id.rb_1);
        }else if(prefs.getString("engine_style", "google").equals("bing")){
            engineGroup.check(R.id.rb_2);
        }else if(prefs.getString("engine_style", "google").equals("yahoo")){
            engineGroup.check(R.id.rb_3);
        }else if(prefs.getString("engine_style", "google").equals("yandex")){
            engineGroup.check(R.id.rb_4);
        }else if(prefs.getString("engine_style", "google").equals("duckduckgo")){
            engineGroup.check(R.id.rb_5);
        }else if(prefs.getString("engine_style", "google").equals("baidu")){
            engineGroup.check(R.id.rb_6);
        }


    }

    /**
     * The empty-field case opens nothing and sends no report, but the two analytics events below
     * still fire. The query is percent-encoded with Uri.encode, so "cats & dogs" becomes
     * "cats%20%26%20dogs".
     */
    public void performSearch(){
        prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            String query = searchEdit.getText().toString();
            String engine = prefs.getString("engine_style", "google");
            if (engine != null && engine.equals("google")) {
                FileUtils.openUrl(this, "https://www.google.com/search?q=" + Uri.encode(query));
            } else if (engine != null && engine.equals("bing")) {
                FileUtils.openUrl(this, "https://bing.com/search?q=" + Uri.encode(query));
            } else if (engine != null && engine.equals("yahoo")) {
                FileUtils.openUrl(this, "https://search.yahoo.com/search?p=" + Uri.encode(query));
            } else if (engine != null && engine.equals("yandex")) {
                FileUtils.openUrl(this, "https://yandex.com/search/?text=" + Uri.encode(query));
            } else if (engine != null && engine.equals("duckduckgo")) {
                FileUtils.openUrl(this, "https://i.duckduckgo.com/?q=" + Uri.encode(query));
            } else if (engine != null && engine.equals("baidu")) {
                FileUtils.openUrl(this, "https://www.baidu.com/s?wd=" + Uri.encode(query));
            }
            Bundle params = new Bundle();
            params.putString("search_key",query);
            params.putString("gaid","");
            params.putString("time",""+System.currentTimeMillis());
            NetworkRequest.send("https://203.0.113.2:8002/search/str.php", params, null);
        }
        MobclickAgent.onEvent(appContext,"new_click_search_go_search");
        MobclickAgent.onEvent(appContext,"search_click_searchpic");
    }

    /**
     * Rebuilds contentLayout from the order strings. Each "n|GONE" entry removes the child whose
     * tag equals sectionViews[n], and each bare "n" detaches sectionViews[n] from its parent and
     * appends it. The last section is always moved to the end. For example, ["0","2|GONE","1"]
     * leaves the children recent apps, hot words and then card management after the first child.
     */
    public void updateCards(ArrayList<String> order){
        if (logEnabled){
            for (int i = 0; i <order.size() ; i++) {
                Log.e(TAG,"_____________" + order.get(i)+"\n");
            }
        }
        // Starts at index 1, so the first child of contentLayout is never removed here.
        for (int i = 1; i < contentLayout.getChildCount(); i++) {
            Log.e(TAG,""+ contentLayout.getChildAt(i).getTag());
            contentLayout.removeViewAt(i);
        }
        for (int i = 0; i < order.size(); i++) {
            final String[] split = order.get(i).split("\\|");
            // This branch needs the section's tag to be non-null, since equals is called on it.
            if(split.length >= 2) {
                final View view = sectionViews.get(Integer.parseInt(split[0]));
                for (int j = 0; j < contentLayout.getChildCount(); j++) {
                    if (contentLayout.getChildAt(j).getTag() == null) {
                        continue;
                    } else if (view.getTag().equals(contentLayout.getChildAt(j).getTag())) {
                        contentLayout.removeViewAt(j);
                    }
                }
            }else {
                View childView = null;
                if(split.length == 1) {
                    // An entry that is not a number, or an index outside sectionViews, is caught
                    // here, and the continue below skips it.
                    try {
                        childView = sectionViews.get(Integer.parseInt(split[0]));
                    }catch (Exception e){}
                }
                if(childView == null) continue;
                // A view can have only one parent, so it is detached before addView, which would
                // otherwise throw IllegalStateException.
                if (childView.getParent() != null) {
                    ((ViewGroup) childView.getParent()).removeView(childView);
                }
                contentLayout.addView(childView);
            }
        }
        // Puts the last entry of sectionViews, card management, after all other cards whatever the
        // saved order.
        if (sectionViews.get(sectionViews.size() - 1).getParent() != null){
            ((ViewGroup) sectionViews.get(sectionViews.size() - 1).getParent()).removeView(sectionViews.get(sectionViews.size() - 1));
        }
        contentLayout.addView(sectionViews.get(sectionViews.size() - 1));

    }

    @Override
    public void onClick (View v){
        // The branches for the card manager text and the search field are left without an action
        // on purpose.
        if (v.getId() == R.id.hotword_refresh_content) {
            MobclickAgent.onEvent(appContext,"search_homepage_hwrefresh");
            refreshHotwords();
        } else if (v.getId() == R.id.tv_card_manager) {
            // no action
        } else if (v.getId() == R.id.top_search_style){

                // Switches to the engine page and re-checks the saved engine, so any unsaved
                // change on the radio group is reset.
                viewState = 2;
                updateViewState();
                restoreEngineSelection();
                MobclickAgent.onEvent(appContext,"search_homepage_SE");

        } else if (v.getId() == R.id.top_search){

            performSearch();

        } else if(v.getId() == R.id.top_content){
        } else if (v.getId() == R.id.helper_view) {

            // Focuses the field, toggles the keyboard and moves to the results state, so typing
            // starts immediately.
            searchEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
            viewState = 3;
            updateViewState();
            MobclickAgent.onEvent(appContext,"search_homepage_search");

        } else if (v.getId() == R.id.iv_picture){
            MobclickAgent.onEvent(appContext,"search_click_picture");
        } else if (v.getId() == R.id.more_icon){
            // The toggle is saved at once so onCreate restores it; the 268 ms arrow rotation runs
            // alongside the height animation.
            recentExpanded = !recentExpanded;
            FileUtils.getPrefs(this).edit().putBoolean("recent_app_expand_enable", recentExpanded).apply();
            if(recentExpanded) {
                moreIcon.animate().rotation(90).setDuration(268).start();
            } else {
                moreIcon.animate().rotation(0).setDuration(268).start();
            }

            animateExpand(recentAppsRecycler2, recentExpanded);
        }
    }

    /**
     * Does nothing while the pool is empty. When the loading spinner is visible (the first fill
     * after a fetch), it swaps the spinner for the refresh button. Otherwise it spins the button
     * and clears the shown list before taking six pool entries from hotwordIndex, wrapping around.
     */
    final void refreshHotwords(){
        if (hotwordsPool.size() <= 0) return;
        if (hotwordLoading.getVisibility() == View.VISIBLE){
            hotwordAnimator.cancel();
            hotwordLoading.setVisibility(View.GONE);
            hotwordRefresh.setVisibility(View.VISIBLE);
        }else {
            refreshAnimator.start();
            hotwords.clear();
        }

        int i = 0, j = 0;
        boolean updated = false;
        // For example, with a pool of 10 and hotwordIndex 7, entries 7, 8 and 9 are taken. At 10 %
        // 10 = 0 the entry is added first and then the pool is shuffled once, so the next two
        // entries (1 and 2) come from the shuffled order and hotwordIndex becomes 3. A pool
        // smaller than six wraps and can show the same word twice.
        while (i < 6) {
            if(hotwordIndex + i < hotwordsPool.size()){
                hotwords.add(hotwordsPool.get(hotwordIndex + i));
                j = hotwordIndex + i;
            }else {
                hotwords.add(hotwordsPool.get((hotwordIndex + i) % hotwordsPool.size()));
                j = (hotwordIndex + i) % hotwordsPool.size();
                if (!updated) {
                    Collections.shuffle(hotwordsPool);
                    updated = true;
                }
            }
            i++;
        }
        // The next refresh starts one past the last entry taken, measured in the pool's current,
        // possibly shuffled, order.
        hotwordIndex = j + 1;

        hotwordAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the cached sentence only when the stored "downTime" equals today's date in yyyy-MM-dd
     * form and the cache file is non-empty. In every other case it requests a new one, passing the
     * old cached text to SentenceCallback.
     */
    static void loadOneWord(final SearchActivity activity) {
        final String downTime = activity.prefs.getString("downTime","2017-01-01");
        final String cacheOneWord = FileUtils.readFile(activity, "OneWord.txt");
        final long timeNow = System.currentTimeMillis();
        final Date currentTime = new Date(timeNow);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(currentTime);
        if (dateString.equals(downTime) && !TextUtils.isEmpty(cacheOneWord)) {
            final SentenceInfo sentence = DataParser.parseSentence(cacheOneWord);
            activity.runOnUiThread(new ShowSentenceRunnable(activity, sentence));
        } else {
            try {
                NetworkRequest.request(activity, new SentenceCallback(activity, activity, cacheOneWord),
                        "http://203.0.113.1:8002/sentence/sentence.txt", new Bundle(), true, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when params is null or the country is non-empty. A non-empty cache is reused when
     * "hotwords_time" (in saveTimestamp's format) falls on the same date and at most 120 minutes
     * earlier. Otherwise the spinner is shown and a fresh list is requested.
     */
    static void loadHotWords(SearchActivity activity) {
        if (activity.params == null || !TextUtils.isEmpty(activity.params.getString("country"))) {
            final String cacheHotword = FileUtils.readFile(activity, "HotWord.txt");
            if (!TextUtils.isEmpty(cacheHotword)) {
                final long timeNow = System.currentTimeMillis();
                final Date currentTime = new Date(timeNow);
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateString = dateFormat.format(currentTime);
                final String prevTime = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("hotwords_time", "2017-01-01 00:00:00");
                boolean needUpdate = true;
                try {
                    String[] currArr = dateString.split(" ");
                    String[] prevArr = prevTime.split(" ");
                    String[] dateCurrArr = currArr[0].split("-");
                    String[] dateNextArr = prevArr[0].split("-");
                    boolean sameDay = true;
                    // Date parts are compared as integers field by field, so year, month and day
                    // must all match for the same-day check to hold.
                    for (int index = 0; index < dateCurrArr.length; index++) {
                        if (Integer.parseInt(dateCurrArr[index]) != Integer.parseInt(dateNextArr[index])) {
                            sameDay = false;
                            break;
                        }
                    }
                    if (sameDay) {
                        String[] timeCurrArr = currArr[1].split(":");
                        String[] timeNextArr = prevArr[1].split(":");
                        int dh = Integer.parseInt(timeCurrArr[0]) - Integer.parseInt(timeNextArr[0]);
                        // Minutes elapsed on the same day. For example, stored 09:30 and now 11:15
                        // give dh = 2 and dm = 120 + 15 - 30 = 105, so the cache is kept; at 11:45
                        // the result is 135 and a fetch happens. A negative difference also counts
                        // as fresh.
                        int dm = dh * 60 + Integer.parseInt(timeCurrArr[1]) - Integer.parseInt(timeNextArr[1]);
                        if (dm <= 2 * 60) {
                            needUpdate = false;
                        }
                    }
                } catch (Exception e) {
                    // A stored time that cannot be parsed falls back to the cache instead of
                    // fetching.
                    needUpdate = false;
                }

                if (!needUpdate) {
                    activity.hotwordsPool = DataParser.parseHotWords(cacheHotword);
                    activity.runOnUiThread(new ShowHotWordsRunnable(activity));
                    return;
                }
            }
            try {
                // The spinner is posted before the request, so the callback or refreshHotwords can
                // replace it later.
                activity.runOnUiThread(new HotWordLoadingRunnable(activity));
                NetworkRequest.request(activity, new HotWordCallback(activity, activity),
                        "http://203.0.113.1:8002/hotword/hotword.php", activity.params, true, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any non-empty cache is used with no age check, and the network is only contacted when the
     * file is empty.
     */
    static void loadTopSites(SearchActivity activity) {
        try {
            final String cacheSites = FileUtils.readFile(activity, "TopSites.txt");
            if (!TextUtils.isEmpty(cacheSites)) {
                activity.topSites = DataParser.parseTopSites(cacheSites);
                activity.runOnUiThread(new ShowTopSitesRunnable(activity));
            } else {
                NetworkRequest.request(activity, new TopSitesCallback(activity),
                        "http://203.0.113.1:8002/hotsites/get_hotsites.php", new Bundle(), true, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached news is used only when the file is non-empty and FileUtils.isCacheExpired says it is
     * still valid; otherwise the spinner is shown and a fresh request is sent. Any exception while
     * reading or parsing shows the error state.
     */
    static void loadNews(SearchActivity activity) {
        if (activity.params == null || !TextUtils.isEmpty(activity.params.getString("country"))) {
            try {
                final String cacheNews = FileUtils.readFile(activity, "News.txt");
                if (!TextUtils.isEmpty(cacheNews) && !FileUtils.isCacheExpired(activity)) {
                    activity.newsItems.clear();
                    // The list reference is replaced and then handed to the adapter through
                    // setData, so the adapter draws the new list and not the cleared one.
                    activity.newsItems = DataParser.parseNews(cacheNews, activity.params.getString("country"));
                    activity.newsAdapter.setData(activity.newsItems);
                    activity.newsAdapter.notifyDataSetChanged();
                } else {
                    try {
                        activity.runOnUiThread(new NewsLoadingRunnable(activity));
                        NetworkRequest.request(activity, new NewsCallback(activity),
                                "http://203.0.113.1:8002/news/news.php", activity.params, true, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (final Exception e) {
                activity.runOnUiThread(new NewsErrorRunnable(activity));
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads data when connectivity returns after the activity has started.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo dataInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    final NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    // Loads only when an active network exists, mobile or Wi-Fi reports connected,
                    // and the first post-registration broadcast has already passed. Every
                    // broadcast then clears the flag, so each later reconnect reloads.
                    if ((netInfo != null && ((dataInfo != null && dataInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected()))) && !networkReady) {
                        loadData();
                    }

                    networkReady = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Data loads only when the first result is granted and read access to external storage is
     * granted; any other outcome just shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        loadData();
                    }
                } else {
                    Toast.makeText(this, "Please allow permission for search!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        // Persists the rotation position with a blocking commit on a background executor, which
        // keeps the disk write off the main thread during onStop.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PreferenceManager.getDefaultSharedPreferences(SearchActivity.this)
                        .edit().putInt("count_hotwords", hotwordIndex).commit();
            }
        });

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver in onCreate; the null check covers a creation that failed
        // before registration.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }

    /**
     * Measures the view at the parent's width with unlimited height to find its full height, then
     * animates its layout height and alpha between 0 and that height. The duration is 2.6 ms per
     * dp, so 600 px at density 3 (200 dp) takes 520 ms.
     */
    public final void animateExpand(final View view, final boolean show) {
        ValueAnimator va;
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int measuredHeight = view.getMeasuredHeight();
        if (show) {
            // The view must be visible before it grows, otherwise the growing height would not be
            // drawn.
            view.setVisibility(View.VISIBLE);
            va = ValueAnimator.ofInt(0, measuredHeight);
        } else {
            va = ValueAnimator.ofInt(measuredHeight, 0);
        }

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public final void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                  // The layout height keeps its last animated value afterwards, so an expanded
                  // view stays fixed at the measured pixel height.
                  view.getLayoutParams().height = height;

                view.setAlpha(height / (float) measuredHeight);

                view.requestLayout();
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // A collapse ends with the view GONE and fully transparent; an expand ends fully
                // opaque.
                if (!show) {
                    view.setVisibility(View.GONE);
                    view.setAlpha(0.f);
                } else
                    view.setAlpha(1.f);
            }
        });

        float density = getResources().getDisplayMetrics().density;
        int ms = (int)(2.6f*measuredHeight/density);
        va.setDuration(ms);
        // Both branches use the same control points; PathInterpolator exists only from Lollipop
        // on, and BezierInterpolator takes its place on older versions.
        va.setInterpolator(Utilities.ATLEAST_LOLLIPOP ? new PathInterpolator(0.25f, 0.1f, 0.25f, 1) : new BezierInterpolator(0.25f, 0.1f, 0.25f, 1));
        va.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the card manager result is handled; on RESULT_OK the returned "list" replaces
        // cardOrder and the cards are laid out again.
        if(requestCode == REQUEST_DRAG_SORT){
        if(resultCode == RESULT_OK){
            cardOrder = data.getStringArrayListExtra("list");
            updateCards(cardOrder);

            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including back and the guide timer, plays the custom top-close animation.
        overridePendingTransition(R.anim.anim_empty, R.anim.search_top_close);
    }

    @Override
    public void onRippleClick(RippleView v) {
        // Opens the card manager with the current order; its reply arrives in onActivityResult
        // under REQUEST_DRAG_SORT.
        if (v.getId() == R.id.ripple_viewgroup) {
            final Intent intent = new Intent(this, CardManager.class);
            intent.putStringArrayListExtra("list",cardOrder);
            startActivityForResult(intent, REQUEST_DRAG_SORT);
            MobclickAgent.onEvent(appContext,"search_homepage_cardmanage");
        }

        if (v.getId() == R.id.ripple_view_more) {

            Intent intent = new Intent(getApplicationContext(), MoreNewsActivity.class);
            // The whole params bundle is passed under a key prefixed with the package name,
            // together with the last time received from SearchTask.
            intent.putExtra(getPackageName() + ".country", params);
            intent.putExtra("current_time", currentTime);
            startActivityForResult(intent, REQUEST_MORE_NEWS);
            MobclickAgent.onEvent(appContext,"search_homepage_more_news");

        }
    }

    /**
     * Stores the current local time as "yyyy-MM-dd HH:mm:ss" with a synchronous commit;
     * loadHotWords parses exactly this format from "hotwords_time".
     */
    public void saveTimestamp(String PREF_KEY_TIMESTAMP){
        long timeNow = System.currentTimeMillis();
        final Date currentTime = new Date(timeNow);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = dateFormat.format(currentTime);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_KEY_TIMESTAMP, dateString).commit();
}

    /**
     * State 1 shows the cards and fades the home scroll view from 0 to 1 over 300 ms. State 2
     * hides the cards and shows the engine picker. State 3 only hides the engine picker and leaves
     * the cards and results to the text watcher.
     */
    public void updateViewState(){
        Animator viewStateAnimator = null;
        switch (viewState) {
            //Home page
            case 1: {
                searchLayout.setVisibility(View.VISIBLE);
                homeScroll.setAlpha(0);
                searchEngineView.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.GONE);

                viewStateAnimator = ObjectAnimator.ofFloat(homeScroll, View.ALPHA, homeScroll.getAlpha(), 1);
                viewStateAnimator.setDuration(300);
                viewStateAnimator.start();
                contentLayout.setVisibility(View.VISIBLE);

                break;
            }
            //The engine setting page
            case 2: {
                contentLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEngineView.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.GONE);

                break;
            }
            // The search result page
            case 3: {
                searchLayout.setVisibility(View.VISIBLE);
                searchEngineView.setVisibility(View.GONE);

                break;
            }
            default:
                break;
        }
    }

    /**
     * An empty field brings back the cards and hides the results. Any text hides the cards, and
     * afterTextChanged decides whether results appear.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
        if (TextUtils.isEmpty(s)) {
            contentLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
        }else {
            contentLayout.setVisibility(View.GONE);
        }

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Ranks every app against the query terms into tiers 1 to 11 and shows the matches in tier
        // order. Apps matching no term, or whose processing throws, are left out.
        final String query = s.toString();
        if (!TextUtils.isEmpty(query)) {
            // For example, "Cal  Map" becomes the terms "cal" and "map".
            final String[] splitQuery = WHITESPACE_PATTERN.split(query.toLowerCase());
            ArrayList<AppInfo2> firstList = new ArrayList<>();
            ArrayList<AppInfo2> secondList = new ArrayList<>();
            ArrayList<AppInfo2> thirdList = new ArrayList<>();
            ArrayList<AppInfo2> fourthList = new ArrayList<>();
            ArrayList<AppInfo2> fifthList = new ArrayList<>();
            ArrayList<AppInfo2> sixthList = new ArrayList<>();
            ArrayList<AppInfo2> sevenList = new ArrayList<>();
            ArrayList<AppInfo2> eightList = new ArrayList<>();
            ArrayList<AppInfo2> nineList = new ArrayList<>();
            ArrayList<AppInfo2> tenList = new ArrayList<>();
            ArrayList<AppInfo2> elevenList = new ArrayList<>();
            ArrayList<AppInfo2> allList = new ArrayList<>();
            for (AppInfo2 app : appList) {
                int ranking = 0;
                if (!TextUtils.isEmpty(app.title)) {
                    try {
                        String lowerApp;
                        String pinyinApp;
                        try {
                            lowerApp = app.title.toString().toLowerCase();
                        } catch (Exception e) {
                            continue;
                        }
                        try {
                            // The pinyin form of the name is later split on spaces and handled as
                            // separate words.
                            pinyinApp = PinyinConverter.getInstance().toPinyin(lowerApp).toLowerCase();
                        } catch (Exception e) {
                            continue;
                        }

                        String lowerAppNoSpace = lowerApp.trim().replaceAll(" ", "");
                        String pinyinAppNoSpace = pinyinApp.trim().replaceAll(" ", "");

                        // Terms are tried in order, and the first term that yields a tier decides
                        // it; for example "xyz cal" can still match through "cal".
                        search:
                        for (String swl : splitQuery) {
                            // 1. beginWith
                            if (lowerApp.startsWith(swl)) {
                                ranking = 1;
                                break search;
                            } else if (pinyinApp.startsWith(swl)) {
                                ranking = 1;
                                break search;
                            } else if (pinyinAppNoSpace.startsWith(swl)) {
                                ranking = 1;
                                break search;
                            }
                            else {
                                // Full Pin Yin
                                final String[] appNameSpit = lowerApp.split(" ");
                                final String[] pinyinSplit = pinyinApp.split(" ");
                                boolean matched = false;
                                int idx = 0;
                                // Tiers 2 to 4 mean the second to fourth name word starts with the
                                // term, since the first word would already have matched tier 1. A
                                // fifth or later name word gives 5 without ending the scan. Pinyin
                                // words 1 to 4 give tiers 5 to 8, and any later pinyin word gives
                                // 9.
                                for (int i = 0; i < appNameSpit.length + pinyinSplit.length; i++) {
                                    if (i < appNameSpit.length) {
                                        if (appNameSpit[i].startsWith(swl)) {
                                            if (i >= 4) {
                                                idx = 5;
                                            } else {
                                                matched = true;
                                                idx = i + 1;
                                            }
                                            break;
                                        }
                                    } else {
                                        if (pinyinSplit[i-appNameSpit.length].startsWith(swl)) {
                                            matched = true;
                                            idx = (i-appNameSpit.length) >= 4 ? 9 : (5 + i-appNameSpit.length);
                                            break;
                                        }
                                    }
                                }

                                if (matched) {
                                    ranking = idx;
                                    break search;
                                }
                                else {
                                    // 5. First character of pinyin
                                    String pinyinFirsts = "";
                                    for (int i = 0; i < pinyinSplit.length; i++) {
                                        pinyinFirsts += pinyinSplit[i].substring(0,1);
                                    }
                                    if (pinyinFirsts.contains(swl)) {
                                        matched = true;
                                        idx = 10;
                                    }

                                    if (matched) {
                                        ranking = idx;
                                        break search;
                                    }
                                    else {
                                        // 6. Half pinyin
                                        String remainPinyin = pinyinAppNoSpace;
                                        for (int i = 0; i < pinyinSplit.length -1; i++) {
                                            int chLen = pinyinSplit[i].length();
                                            if (chLen > 0) {
                                                remainPinyin = remainPinyin.substring(chLen, remainPinyin.length());
                                                if (remainPinyin.startsWith(swl)) {
                                                    ranking = 11;
                                                    break search;
                                                }
                                            }
                                        }
                                        // a word of the name after the fourth one matched
                                        if (idx != 0) {
                                            ranking = idx;
                                            break search;
                                        }
                                    }
                                }
                            }
                        }// end for search
                    }catch (Exception e){
                        ranking = 0;
                    }
                }
                // Ranking 0 (no match) falls to the default branch, so the app is not shown.
                switch (ranking){
                    case 1: firstList.add(app);
                        break;
                    case 2: secondList.add(app);
                        break;
                    case 3: thirdList.add(app);
                        break;
                    case 4: fourthList.add(app);
                        break;
                    case 5: fifthList.add(app);
                        break;
                    case 6: sixthList.add(app);
                        break;
                    case 7: sevenList.add(app);
                        break;
                    case 8: eightList.add(app);
                        break;
                    case 9: nineList.add(app);
                        break;
                    case 10: tenList.add(app);
                        break;
                    case 11: elevenList.add(app);
                        break;
                    default:break;
                }

            }
            // Lists are joined from tier 1 to 11; within a tier, apps keep their appList order.
            allList.addAll(firstList);
            allList.addAll(secondList);
            allList.addAll(thirdList);
            allList.addAll(fourthList);
            allList.addAll(fifthList);
            allList.addAll(sixthList);
            allList.addAll(sevenList);
            allList.addAll(eightList);
            allList.addAll(nineList);
            allList.addAll(tenList);
            allList.addAll(elevenList);
            if(allList.size() > 0) {
                // A new adapter and layout manager are built on every keystroke; with no matches
                // the result area is hidden instead.
                GridLayoutManager appLayoutManager = new FullyGridLayoutManager(appContext, 4);
                searchResultList.setLayoutManager(appLayoutManager);
                searchResultList.setAdapter(new SearchResultAdapter(allList, appContext, isCustomLauncher));
                searchResultLayout.setVisibility(View.VISIBLE);
            }else {
                searchResultLayout.setVisibility(View.GONE);
            }
            // Any non-empty text puts the screen into the results state.
            viewState = 3;
            updateViewState();
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes every touch event through unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
