/*
 * Converts InvariantDeviceProfile's sp text sizes into pixels for this display once, at
 * construction. It uses the context's DisplayMetrics, so the user's font scale is included.
 */
package com.gn8.launcher;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * The launcher's sizes in pixels for this device's display.
 */
public class DeviceProfile {
    public final int iconTextSizePx;
    public final int allAppsIconTextSizePx;

    DeviceProfile(Context context, InvariantDeviceProfile profile) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 12sp with a scaled density of 2.625 gives 31.5, truncated to 31 px.
        iconTextSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, profile.iconTextSize, metrics);
        allAppsIconTextSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                profile.allAppsIconTextSize, metrics);
    }
}
