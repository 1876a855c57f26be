/*
 * Reads the drawer background style from the default preferences and maps it to a colour. Only the
 * Custom style takes its colour from a stored int.
 */
package com.gn8.launcher.setting.data;

import android.content.Context;
import android.graphics.Color;

import com.example.search.utils.FileUtils;
import com.gn8.launcher.setting.LauncherPrefs;

/**
 * The app drawer's background settings.
 */
public class SettingData {
    public static String getDrawerBgColorStyle(Context context) {
        return FileUtils.getPrefs(context).getString("ui_drawer_background_style", "Light");
    }

    /**
     * The drawer's background colour for its style; the Custom style's colour is stored.
     */
    public static int getDrawerBgColor(Context context) {
        // Switching on the String compares with equals. Only these exact spellings match.
        switch (getDrawerBgColorStyle(context)) {
            case "Dark":
                return 0xF0212121;
            case "Transparent":
                return Color.TRANSPARENT;
            case "Custom":
                return LauncherPrefs.getIntCustomDefault(context, "ui_drawer_background_color", Color.WHITE);
            // "Light", the default style, and any unrecognised style all get the light colour.
            default:
                return 0xF0FAFAFA;
        }
    }
}
