/*
 * Keeps one LauncherAppState per application context, holding a single InvariantDeviceProfile.
 * Every getModel call builds a fresh LauncherModel from PackageManager.
 */
package com.gn8.launcher;

import android.content.Context;

/**
 * The launcher's state for one application context: its device profile and its app model.
 */
public class LauncherAppState {
    private static LauncherAppState INSTANCE;

    private final Context mContext;
    private final InvariantDeviceProfile mInvariantDeviceProfile = new InvariantDeviceProfile();

    private LauncherAppState(Context context) {
        mContext = context;
    }

    public static LauncherAppState getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compares application contexts, so activities of the same app share one instance. A
        // different application object gets a new one.
        if (INSTANCE == null || INSTANCE.mContext != appContext) {
            INSTANCE = new LauncherAppState(appContext);
        }
        return INSTANCE;
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return mInvariantDeviceProfile;
    }

    /**
     * A model loaded now, so that it holds the apps installed at this moment.
     */
    public LauncherModel getModel() {
        // No caching, so each call queries PackageManager again and the returned list matches what
        // is installed now.
        return new LauncherModel(mContext);
    }
}
