/*
 * Builds a live preview of icon and label appearance settings for either the desktop or the app
 * drawer, and saves each change as it is made. onCreate reads the layout type from the launching
 * intent and picks the preference keys for that type. It then reads the stored values, applies
 * them to the preview icons and wires each control so that a change is written through
 * LauncherPrefs and re-applied to every preview icon. The preview icons are collected once into
 * mIcons, which ColorChangeListener also reads, along with mLabelColorSwatch, when a label color
 * is chosen.
 */
package com.gn8.launcher.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gn8.launcher.AllAppsList;
import com.gn8.launcher.BubbleTextView;
import com.gn8.launcher.DeviceProfile;
import com.gn8.launcher.LauncherAppState;
import com.gn8.launcher.colorpicker.ColorPickerPreference;
import com.gn8.launcher.setting.data.SettingData;
import com.material.widget.Switch;
import com.preferencelib.preferences.colorpicker.ui.ColorPickerSwatch;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import launcher.launcher.note.R;

public class IconLayoutActivity extends AppCompatActivity {
    /**
     * Supplies the base label text sizes in pixels that the stored label size multiplier scales.
     */
    DeviceProfile mDeviceProfile;
    TextView mIconSizeTextView;
    private LinearLayout mPreviewIconParent;
    /**
     * The application context, used for every preference read and write in onCreate.
     */
    Context mContext;
    /**
     * Filled in onCreate from the children of the preview row, in layout order; every appearance
     * change loops over this list so all previews stay in step.
     */
    List<BubbleTextView> mIcons = new ArrayList<BubbleTextView>();
    private ViewGroup mContainerView;
    private AppCompatSeekBar mIconSizeSeekBar;
    private Switch mIconSizeSwitch;
    private Switch mLabelVisibleSwitch;
    private AppCompatSeekBar mLabelSizeSeekBar;
    private View mLabelSingleContainer;
    private View mLabelShadowContainer;
    /**
     * Shows the current label color; ColorChangeListener updates it after a pick.
     */
    ColorPickerSwatch mLabelColorSwatch;
    AppCompatCheckedTextView mLabelShadowCheckBox;
    AppCompatCheckedTextView mLabelSingleLineCheckBox;
    // 1 = desktop, 0 = app drawer
    int mLayoutType = 1;
    private Toolbar mToolbar;
    private AllAppsList mAppsList;

    /**
     * Opens a color dialog seeded with the color stored under key, falling back to the text color
     * resource for the current layout type, which is the same default onCreate uses. The listener
     * attached afterwards saves the chosen color under key, not under the key set on the
     * preference, and recolors the preview labels.
     */
    private void showLabelColorPicker(String key) {
        ColorPickerPreference preference = new ColorPickerPreference(this);
        preference.setKey("ui_dock_background_color");
        preference.setHexValueEnabled(true);
        preference.setAlphaSliderEnabled(true);
        preference.onColorChanged(LauncherPrefs.getIntCustomDefault(this, key,
                ContextCompat.getColor(this, (mLayoutType == 1) ? R.color.workspace_icon_text_color : R.color.allapps_icon_text_color)));
        preference.showDialog();
        preference.setOnPreferenceChangeListener(new ColorChangeListener(this, key));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the open animation; onPause does the same for the close.
        overridePendingTransition(0, 0);
        setContentView(R.layout.icon_layout_activity);

        mContext = getApplicationContext();
        LauncherAppState app = LauncherAppState.getInstance(mContext);
        mDeviceProfile = app.getInvariantDeviceProfile().getDeviceProfile(mContext);

        // The intent must carry extras; any value other than "desktop", including a missing one,
        // selects the app drawer.
        String title = getIntent().getExtras().getString("AppearanceType");
        if (TextUtils.equals("desktop", title)) {
            mLayoutType = 1;
        } else
            mLayoutType = 0;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mContainerView = (ViewGroup) findViewById(R.id.fragment_container);
        mPreviewIconParent = (LinearLayout) findViewById(R.id.preview_icons);

        // Each child of the preview row must be a BubbleTextView, or the cast fails.
        for (int i = 0; i < mPreviewIconParent.getChildCount(); i++) {
            mIcons.add((BubbleTextView) mPreviewIconParent.getChildAt(i));
        }

        // For the drawer, the preview background takes the drawer color only for these four style
        // names; any other style leaves the layout's own background.
        if (mLayoutType == 0) {
            String themeType = SettingData.getDrawerBgColorStyle(this);
            int color = SettingData.getDrawerBgColor(this);
            if (TextUtils.equals(themeType, "Dark") ||
                    TextUtils.equals(themeType, "Transparent")
                    || TextUtils.equals(themeType, "Light")
                    || TextUtils.equals(themeType, "Custom")) {
                mContainerView.setBackgroundColor(color);
            }
        }


        mIconSizeSeekBar = (AppCompatSeekBar) findViewById(R.id.scale_seekbar);
        mIconSizeSwitch = (Switch) findViewById(R.id.scale_switch);
        mIconSizeTextView = (TextView) findViewById(R.id.scale_textview);
        mLabelVisibleSwitch = (Switch) findViewById(R.id.label_visible);
        mLabelSizeSeekBar = (AppCompatSeekBar) findViewById(R.id.label_size_seekbar);
        mLabelSingleContainer = findViewById(R.id.label_single_line_frame);
        mLabelShadowContainer = findViewById(R.id.label_shadow_frame);
        mLabelShadowCheckBox = (AppCompatCheckedTextView) findViewById(R.id.label_shadow);
        mLabelSingleLineCheckBox = (AppCompatCheckedTextView) findViewById(R.id.label_single_line);
        mLabelColorSwatch = (ColorPickerSwatch) findViewById(R.id.label_color);
        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Fills the previews with the first apps in the loaded list; if there are fewer apps than
        // previews, the remaining previews keep what the layout gave them.
        mAppsList = app.getModel().mBgAllAppsList;
        if (mAppsList.data.size() > 0) {
            for (int index = 0; index < mAppsList.data.size() && index < mIcons.size(); index++) {
                mIcons.get(index).applyFromApplicationInfo(mAppsList.data.get(index));
            }
        }

        final String iconScaleKey = (mLayoutType == 1) ? "ui_desktop_icon_scale"
                : "ui_drawer_icon_scale";
        final float iconScale = LauncherPrefs.getFloatCustomDefault(mContext, iconScaleKey, 1f);
        for (BubbleTextView icon:mIcons) {
            icon.updateIconScale(iconScale);
        }
        // Maps scale to bar position: a stored 1.0 gives 100 - 80 = 20 and the label "100 %",
        // while 0.8 gives 0.
        int progress = (int) (iconScale * 100 - 80);   // progress 0 corresponds to 80%
        // Set before the listener is attached, so this initial position does not write the
        // preference back.
        mIconSizeSeekBar.setProgress(progress);
        mIconSizeTextView.setText(progress + 80 + " %");
        mIconSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIconSizeTextView.setText((progress + 80) + " %");
                // Inverse of the mapping above: progress 20 gives (20 + 80) × 0.01 = 1.0. Each
                // move saves at once, so there is no separate apply step.
                float newIconScale = (float) ((progress + 80) * 0.01);
                LauncherPrefs.putFloat(mContext, iconScaleKey, newIconScale);
                for (BubbleTextView icon:mIcons) {
                    icon.updateIconScale(newIconScale);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        // The fallback colors match those in showLabelColorPicker, so the swatch and the dialog
        // start from the same value.
        final String labelColorKey = (mLayoutType == 1) ? "ui_desktop_text_color_dark" : "ui_drawer_color";
        final int defaultColor = (mLayoutType == 1) ? ContextCompat.getColor(mContext, R.color.workspace_icon_text_color) :
                ContextCompat.getColor(mContext, R.color.allapps_icon_text_color);
        int labelColor = LauncherPrefs.getIntCustomDefault(mContext, labelColorKey, defaultColor);
        for (BubbleTextView icon:mIcons) {
            icon.setTextColor(labelColor);
        }
        mLabelColorSwatch.setColor(labelColor);
        mLabelColorSwatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLabelColorPicker(labelColorKey);
            }
        });


        final String labelSizeKey = (mLayoutType == 1) ? "ui_desktop_text_size" :
                "ui_drawer_text_size";
        // Stored as a multiplier; the pixel size is this value times the base size for the layout
        // type, so 1.0 keeps the base size.
        final float labelSize = LauncherPrefs.getFloatCustomDefault(mContext, labelSizeKey, 1f);
        float baseTextSize = (mLayoutType == 1) ? mDeviceProfile.iconTextSizePx : mDeviceProfile.allAppsIconTextSizePx;
        float textSizePx = labelSize * baseTextSize;
        for (BubbleTextView icon:mIcons) {
            icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }

        // Multiplier to position: 1.0 gives 10 - 8 = 2, and 0.8 gives 0.
        mLabelSizeSeekBar.setProgress((int) (labelSize * 10 - 8));
        mLabelSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Position to multiplier: progress 2 gives (2 + 8) × 0.1 = 1.0, and progress 7
                // gives 1.5. The base size is picked again for the current layout type on each
                // move.
                float newLabelSize = (progress + 8) * 0.1f;
                LauncherPrefs.putFloat(mContext, labelSizeKey, newLabelSize);
                float baseTextSize = (mLayoutType == 1) ? mDeviceProfile.iconTextSizePx : mDeviceProfile.allAppsIconTextSizePx;
                float textSizePx = newLabelSize * baseTextSize;
                for (BubbleTextView icon:mIcons) {
                    icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final String labelShadowKey = (mLayoutType == 1) ? "ui_desktop_text_shadow" :
                "ui_drawer_text_shadow";
        boolean shadow = LauncherPrefs.getBooleanCustomDefault(mContext, labelShadowKey, false);
        mLabelShadowCheckBox.setChecked(shadow);
        for (BubbleTextView icon:mIcons) {
            icon.setShadow(shadow);
        }

        mLabelShadowCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The value returned by toggleBoolean is taken as the new state and drives both the
               // check mark and the previews, since a checked text view does not toggle itself on
               // click.
               boolean shadow =LauncherPrefs.toggleBoolean(mContext,labelShadowKey, false);
                mLabelShadowCheckBox.setChecked(shadow);
                for (BubbleTextView icon:mIcons) {
                    icon.setShadow(shadow);
                }
            }
        });

        final String labelSingleLineKey = (mLayoutType == 1) ? "ui_desktop_text_single_lines" :
                "ui_drawer_text_single_lines";
        // Single-line labels default to on, unlike the shadow, which defaults to off.
        boolean singleLine = LauncherPrefs.getBooleanCustomDefault(mContext, labelSingleLineKey, true);
        mLabelSingleLineCheckBox.setChecked(singleLine);
        for (BubbleTextView icon:mIcons) {
            icon.setSingleLine(singleLine);
        }

        mLabelSingleLineCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle pattern as the shadow box, with true as the default.
                boolean singleLine =LauncherPrefs.toggleBoolean(mContext,labelSingleLineKey, true);
                mLabelSingleLineCheckBox.setChecked(singleLine);
                for (BubbleTextView icon:mIcons) {
                    icon.setSingleLine(singleLine);
                }
            }
        });

        final String labelVisibleKey = (mLayoutType == 1) ? "ui_desktop_text_visible" :
                "ui_drawer_text_visible";
        boolean labelVisible=LauncherPrefs.getBooleanCustomDefault(mContext, labelVisibleKey, true);
        // Checked before the listener is registered, so restoring the stored value does not
        // rewrite it.
        mLabelVisibleSwitch.setChecked(labelVisible);
        for (BubbleTextView icon:mIcons) {
            icon.setTextVisibility(labelVisible);
        }
        mLabelVisibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the check boxes, the switch already holds the new state, so the value is
                // written directly rather than toggled.
                LauncherPrefs.putBoolean(mContext, labelVisibleKey, isChecked);
                for (BubbleTextView icon:mIcons) {
                    icon.setTextVisibility(isChecked);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the close animation to match the open one in onCreate.
        overridePendingTransition(0, 0);
        // Paired with the call in onResume so the analytics library sees this screen's pause and
        // resume together.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
