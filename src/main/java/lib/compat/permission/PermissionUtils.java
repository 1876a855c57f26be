/*
 * Checks and requests the single READ_EXTERNAL_STORAGE permission.
 */
package lib.compat.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The permission that the search screen asks for before it loads its content.
 */
public final class PermissionUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean hasPermissions(Context context) {
        // With only one entry in PERMISSIONS, checking index 0 covers them all.
        return ContextCompat.checkSelfPermission(context, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, int requestCode) {
        // The user's answer comes back to the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
    }
}
