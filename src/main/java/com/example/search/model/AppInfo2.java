/*
 * Plain holder filled from a PackageManager resolve result.
 */
package com.example.search.model;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * A launchable app: its label, its icon and the activity that starts it.
 */
public class AppInfo2 {
    public CharSequence title;
    public Drawable icon;
    public ComponentName componentName;

    /**
     * The empty placeholder cell.
     */
    public AppInfo2() {
    }

    public AppInfo2(PackageManager pm, ResolveInfo info) {
        title = info.loadLabel(pm);
        icon = info.loadIcon(pm);
        // Built from the resolved activity's package and class so AppAdapter can start it and
        // LauncherApplication can match its flattened form.
        componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }
}
