package com.preferencelib.preferences.colorpicker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the colour-picker library's swatch, which is not served: a view that shows one colour.
 */
public class ColorPickerSwatch extends View {
    public ColorPickerSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the colour.
     */
    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
