/*
 * Click listener that writes a checkbox's state to pref_enable_notification_toolbar. The cast
 * means it may only be attached to a CheckBox.
 */
package com.example.search;

import android.view.View;
import android.widget.CheckBox;

import com.example.search.utils.FileUtils;

/**
 * Saves the notification-bar checkbox, which sets the box when the search screen opens.
 */
class NotifyCheckListener implements View.OnClickListener {
    private final SearchActivity activity;

    NotifyCheckListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles before onClick runs, so isChecked gives the new state.
        FileUtils.getPrefs(activity).edit()
                .putBoolean("pref_enable_notification_toolbar", ((CheckBox) v).isChecked()).apply();
    }
}
