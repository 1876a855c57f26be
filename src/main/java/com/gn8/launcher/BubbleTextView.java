/*
 * Provides an app cell that sets its label and a top icon from an AppInfo2 and sizes the icon at
 * 48dp times a scale. It can also hide the label without losing its colour. While hidden, the
 * label is painted transparent and mHiddenTextColor keeps the real colours. Colours set during
 * that time are saved for restoring instead of being shown.
 */
package com.gn8.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.search.model.AppInfo2;

/**
 * An app's icon with its label below it.
 */
public class BubbleTextView extends TextView {
    private static final int ICON_SIZE_DP = 48;

    private Drawable mIcon;
    private float mIconScale = 1f;
    // The label's colour while the label is hidden, null while it shows.
    private ColorStateList mHiddenTextColor;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFromApplicationInfo(AppInfo2 info) {
        setText(info.title);
        mIcon = info.icon;
        // Reapplies the current scale, so an icon bound later still gets a scale that was set
        // before any icon existed.
        updateIconScale(mIconScale);
    }

    public void updateIconScale(float scale) {
        mIconScale = scale;
        if (mIcon != null) {
            // Example: density 2.0 and scale 0.5 give (int)(48 * 2.0 * 0.5) = 48 px square. The
            // cast truncates any fraction.
            int size = (int) (ICON_SIZE_DP * getResources().getDisplayMetrics().density * scale);
            mIcon.setBounds(0, 0, size, size);
            // Placed as the top compound drawable, so the icon sits above the label. The bounds
            // set just before are what setCompoundDrawables uses.
            setCompoundDrawables(null, mIcon, null, null);
        }
    }

    public void setShadow(boolean shadow) {
        if (shadow) {
            // A radius of 4, offset 2 px down, in semi-opaque black.
            setShadowLayer(4, 0, 2, 0x99000000);
        } else {
            // A radius of 0 removes the shadow layer.
            setShadowLayer(0, 0, 0, 0);
        }
    }

    @Override
    public void setTextColor(int color) {
        // While the label is hidden, the new colour is only remembered. It shows once
        // setTextVisibility(true) restores it.
        if (mHiddenTextColor != null) {
            mHiddenTextColor = ColorStateList.valueOf(color);
        } else {
            super.setTextColor(color);
        }
    }

    public void setTextVisibility(boolean visible) {
        if (visible && mHiddenTextColor != null) {
            super.setTextColor(mHiddenTextColor);
            mHiddenTextColor = null;
        } else if (!visible && mHiddenTextColor == null) {
            // Saves the full ColorStateList and then calls super directly, so the transparent
            // colour does not overwrite the saved one through the override. A repeated call with
            // the same visibility changes nothing.
            mHiddenTextColor = getTextColors();
            super.setTextColor(Color.TRANSPARENT);
        }
    }
}
