/*
 * Loads the launchable apps at construction. It asks PackageManager for activities matching MAIN
 * plus LAUNCHER and wraps each in an AppInfo2 inside mBgAllAppsList.
 */
package com.gn8.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.example.search.model.AppInfo2;

/**
 * The launcher's app loader: every launchable app that PackageManager lists. The search screen
 * takes its apps from here too.
 */
public class LauncherModel {
    public final AllAppsList mBgAllAppsList = new AllAppsList();

    LauncherModel(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Flags 0 means no extra filtering. Apps appear in the order PackageManager returns them,
        // and an app with several launcher activities yields several entries.
        for (ResolveInfo info : pm.queryIntentActivities(launchable, 0)) {
            mBgAllAppsList.data.add(new AppInfo2(pm, info));
        }
    }
}
