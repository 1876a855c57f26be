/*
 * Holds the launcher's text sizes in sp. They are package-private, so DeviceProfile reads them
 * directly.
 */
package com.gn8.launcher;

import android.content.Context;

/**
 * The launcher's sizes that are the same on every device, in sp.
 */
public class InvariantDeviceProfile {
    float iconTextSize = 12;
    float allAppsIconTextSize = 13;

    /**
     * A new DeviceProfile on every call, so it follows the context's current metrics.
     */
    public DeviceProfile getDeviceProfile(Context context) {
        return new DeviceProfile(context, this);
    }
}
