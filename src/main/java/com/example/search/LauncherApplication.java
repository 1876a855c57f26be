/*
 * Application object that reads the launcher model's app list. It keeps recently launched apps as
 * newline-separated flattened component names under recent_apps. getRecentApps resolves those
 * names back to installed apps, and addRecentApp moves a launched app to the front and caps the
 * list.
 */
package com.example.search;

import android.app.Application;
import android.content.SharedPreferences;

import com.example.search.model.AppInfo2;
import com.example.search.utils.FileUtils;
import com.gn8.launcher.LauncherAppState;

import java.util.ArrayList;

public class LauncherApplication extends Application {
    private static final String KEY_RECENT_APPS = "recent_apps";
    /**
     * The cap counts the newly added name too.
     */
    private static final int MAX_RECENT_APPS = 16;

    /**
     * The launchable apps, from the launcher's app loader.
     */
    public ArrayList<AppInfo2> getAllApps() {
        return LauncherAppState.getInstance(this).getModel().mBgAllAppsList.data;
    }

    /**
     * The apps launched from the search screen that are still installed, newest first.
     */
    public ArrayList<AppInfo2> getRecentApps() {
        ArrayList<AppInfo2> allApps = getAllApps();
        ArrayList<AppInfo2> recentApps = new ArrayList<>();
        // Results follow the stored order, and a name with no matching app is skipped. An empty
        // preference splits to one empty string, which matches nothing.
        for (String name : FileUtils.getPrefs(this).getString(KEY_RECENT_APPS, "").split("\n")) {
            for (AppInfo2 app : allApps) {
                if (app.componentName.flattenToString().equals(name)) {
                    recentApps.add(app);
                }
            }
        }
        return recentApps;
    }

    public void addRecentApp(AppInfo2 app) {
        SharedPreferences prefs = FileUtils.getPrefs(this);
        String name = app.componentName.flattenToString();
        StringBuilder names = new StringBuilder(name);
        int count = 1;
        for (String old : prefs.getString(KEY_RECENT_APPS, "").split("\n")) {
            // count++ runs only for non-empty names that differ from the new one, because && stops
            // early. With the new name counted as 1, at most 15 old names follow; from 20 stored
            // names, the first 15 are kept.
            if (!old.isEmpty() && !old.equals(name) && count++ < MAX_RECENT_APPS) {
                names.append('\n').append(old);
            }
        }
        prefs.edit().putString(KEY_RECENT_APPS, names.toString()).apply();
    }
}
