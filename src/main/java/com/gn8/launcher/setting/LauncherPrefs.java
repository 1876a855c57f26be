/*
 * Provides typed getters and setters over the default SharedPreferences from FileUtils.getPrefs,
 * the same store SettingData and the search screen use. Writes use apply(), so memory updates at
 * once and disk is written later.
 */
package com.gn8.launcher.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.search.utils.FileUtils;

/**
 * The launcher's preference helper: reads and writes the default shared preferences.
 */
public class LauncherPrefs {
    private static SharedPreferences prefs(Context context) {
        return FileUtils.getPrefs(context);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type, and the same
     * applies to the other getters.
     */
    public static int getIntCustomDefault(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static float getFloatCustomDefault(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static boolean getBooleanCustomDefault(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() returns before the disk write, and a read right after already sees the new
        // value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Flips the stored value (defaultValue when none is stored), stores it and returns it.
     */
    public static boolean toggleBoolean(Context context, String key, boolean defaultValue) {
        // Example: nothing stored and defaultValue false gives true, which is stored and returned.
        // The next call stores and returns false.
        boolean value = !getBooleanCustomDefault(context, key, defaultValue);
        putBoolean(context, key, value);
        return value;
    }
}
