/*
 * Saves a label color picked in the dialog under the given key, then applies it to the activity's
 * swatch and to every preview icon label.
 */
package com.gn8.launcher.setting;

import android.preference.Preference;

import com.gn8.launcher.BubbleTextView;

class ColorChangeListener implements Preference.OnPreferenceChangeListener {
    final IconLayoutActivity activity;
    final String key;

    ColorChangeListener(IconLayoutActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be an Integer color, or the cast throws.
        int value = (Integer) newValue;
        LauncherPrefs.putInt(activity, key, value);
        activity.mLabelColorSwatch.setColor(value);
        for (BubbleTextView icon : activity.mIcons) {
            icon.setTextColor(value);
        }
        return true;
    }
}
