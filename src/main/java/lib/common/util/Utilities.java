/*
 * Holds an API-level flag evaluated once when the class loads, and a dp-to-pixel helper.
 */
package lib.common.util;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class Utilities {
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        // Rounds to the nearest pixel. Example: 48dp at density 2.625 is 126.0, giving 126.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
