/*
 * Implements a colour preference whose dialog offers a hex field and an alpha SeekBar, each shown
 * only when enabled. mValue holds the current colour. OK parses the hex text and, when the slider
 * is on, swaps its alpha in for the text's. The result goes through onColorChanged.
 */
package com.gn8.launcher.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour preference whose picker has a hex entry and an alpha slider.
 */
public class ColorPickerPreference extends Preference {
    private int mValue = Color.BLACK;
    private boolean mHexValueEnabled;
    private boolean mAlphaSliderEnabled;

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public void setHexValueEnabled(boolean enabled) {
        mHexValueEnabled = enabled;
    }

    public void setAlphaSliderEnabled(boolean enabled) {
        mAlphaSliderEnabled = enabled;
    }

    /**
     * Takes the colour and tells the change listener, when there is one.
     */
    public void onColorChanged(int color) {
        mValue = color;
        // mValue is set whatever callChangeListener returns.
        callChangeListener(color);
    }

    /**
     * Shows the picker, starting at the current colour. OK picks the colour that the hex entry
     * names, with the slider's alpha when the slider is on; a text that is no colour changes nothing.
     */
    public void showDialog() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText hex = new EditText(context);
        // With the slider on, only the RGB digits are shown, since alpha comes from the slider.
        // Example: 0x80FF0000 shows "#FF0000". With the slider off, all eight ARGB digits are
        // shown, giving "#80FF0000".
        hex.setText(mAlphaSliderEnabled ? String.format("#%06X", mValue & 0xFFFFFF) : String.format("#%08X", mValue));
        hex.setVisibility(mHexValueEnabled ? View.VISIBLE : View.GONE);
        layout.addView(hex);
        final SeekBar alpha = new SeekBar(context);
        alpha.setMax(255);
        // Starts at the current alpha, 0 to 255. For 0x80FF0000 that is 128.
        alpha.setProgress(Color.alpha(mValue));
        alpha.setVisibility(mAlphaSliderEnabled ? View.VISIBLE : View.GONE);
        layout.addView(alpha);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int color;
                        try {
                            // Color.parseColor accepts "#RRGGBB" and "#AARRGGBB", among others.
                            // Text it rejects throws IllegalArgumentException, and the dialog
                            // closes without a change. When the hex field is hidden, its prefilled
                            // text still supplies the RGB.
                            color = Color.parseColor(hex.getText().toString().trim());
                        } catch (IllegalArgumentException e) {
                            return;
                        }
                        // Example: "#FF0000" with progress 128 gives 0xFF0000 | (128 << 24) =
                        // 0x80FF0000. Any alpha typed in the text is discarded when the slider is
                        // on.
                        onColorChanged(mAlphaSliderEnabled ? (color & 0xFFFFFF) | (alpha.getProgress() << 24) : color);
                    }
                })
                .show();
    }
}
