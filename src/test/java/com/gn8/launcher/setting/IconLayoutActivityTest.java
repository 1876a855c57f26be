/*
 * Tests the icon layout screen in its desktop and drawer modes, which the AppearanceType extra
 * selects. Settings are written to and read from FileUtils.getPrefs. Preferences last for the
 * whole test, so a screen opened later sees what an earlier screen or the test saved. Many checks
 * therefore open a second screen to prove that a value was stored, not only shown.
 */
package com.gn8.launcher.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.example.search.TestSupport;
import com.example.search.utils.FileUtils;
import com.gn8.launcher.BubbleTextView;
import com.gn8.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

import launcher.launcher.note.R;

@RunWith(RobolectricTestRunner.class)
public class IconLayoutActivityTest {
    /**
     * A new application for each test, so preferences start empty.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private IconLayoutActivity open(String type) {
        Intent intent = new Intent(context, IconLayoutActivity.class).putExtra("AppearanceType", type);
        return Robolectric.buildActivity(IconLayoutActivity.class, intent).setup().get();
    }

    private int background(IconLayoutActivity activity) {
        // Casts to ColorDrawable, so each background checked here must be a plain colour.
        return ((ColorDrawable) activity.findViewById(R.id.fragment_container).getBackground()).getColor();
    }

    private void putStyle(String style) {
        // apply() updates the in-memory preferences at once, so a screen opened on the next line
        // already sees the style.
        FileUtils.getPrefs(context).edit().putString("ui_drawer_background_style", style).apply();
    }

    @Test
    public void opensWithTheAppsTheDrawerBackgroundAndABackButton() {
        // The screen's icons hold these two fake apps plus Search and App. A set is compared, so
        // order is not checked.
        TestSupport.installApp("Alpha");
        TestSupport.installApp("Beta");
        IconLayoutActivity activity = open("desktop");
        Set<String> labels = new HashSet<>();
        for (BubbleTextView icon : activity.mIcons) {
            labels.add(icon.getText().toString());
        }
        assertEquals(Set.of("Alpha", "Beta", "Search", "App"), labels);
        // Saved for comparison with the drawer's Blur style further down.
        int ownBackground = background(activity);
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes its back button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());

        FileUtils.getPrefs(context).edit().putInt("ui_drawer_background_color", Color.GREEN).apply();
        // The style name is passed as the assertion message, so a failure shows which style broke.
        for (String style : new String[]{"Dark", "Transparent", "Light", "Custom"}) {
            putStyle(style);
            assertEquals(style, SettingData.getDrawerBgColor(context), background(open("drawer")));
        }
        // The loop ended on Custom, so the drawer uses the stored custom colour.
        assertEquals(Color.GREEN, background(open("drawer")));
        putStyle("Blur");
        // With Blur, the drawer shows the same background as the desktop mode.
        assertEquals(ownBackground, background(open("drawer")));
    }

    @Test
    public void iconSizeIsSavedShownAndApplied() {
        IconLayoutActivity activity = open("drawer");
        SeekBar bar = activity.findViewById(R.id.scale_seekbar);
        // The bar starts at 20 when nothing has been saved.
        assertEquals(20, bar.getProgress());
        bar.setProgress(35);
        assertEquals(1.15f, FileUtils.getPrefs(context).getFloat("ui_drawer_icon_scale", 0), 0.001);
        // The label shows the saved factor times 100, with a space before the percent sign.
        assertEquals("115 %", ((TextView) activity.findViewById(R.id.scale_textview)).getText().toString());
        // The size is applied to the icon drawn above each label (index 1), for example (int) (48
        // × 1.15) = (int) 55.2 = 55 px.
        assertEquals((int) (48 * 1.15f), activity.mIcons.get(0).getCompoundDrawables()[1].getBounds().width());
    }

    /** Opens the picker, checks that it starts at the colour given, and picks hex with half alpha. */
    private void pick(IconLayoutActivity activity, String start, String hex) {
        // The swatch opens the picker as the latest AlertDialog, whose first two views are the hex
        // field and the alpha bar.
        activity.mLabelColorSwatch.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup picker = (ViewGroup) shadowOf(dialog).getView();
        EditText text = (EditText) picker.getChildAt(0);
        assertEquals(start, text.getText().toString());
        // Alpha starts fully opaque.
        assertEquals(0xFF, ((SeekBar) picker.getChildAt(1)).getProgress());
        text.setText(hex);
        ((SeekBar) picker.getChildAt(1)).setProgress(0x80);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the dialog's button posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void labelColourPickerStartsAtTheStoredColourAndSavesThePick() {
        // The drawer with no stored colour starts at #212121. "no colour" is not hex.
        pick(open("drawer"), "#212121", "no colour");
        FileUtils.getPrefs(context).edit().putInt("ui_desktop_text_color_dark", 0xFF112233).apply();
        IconLayoutActivity activity = open("desktop");
        // Hex text without alpha is shown, so the stored 0xFF112233 reads as #112233.
        pick(activity, "#112233", "no colour");
        // Text that cannot be parsed leaves the stored colour unchanged, even though the alpha bar
        // was moved.
        assertEquals(0xFF112233, FileUtils.getPrefs(context).getInt("ui_desktop_text_color_dark", 0));
        pick(activity, "#112233", "#00FF00");
        // #00FF00 with alpha 0x80 makes 0x8000FF00.
        assertEquals(0x8000FF00, FileUtils.getPrefs(context).getInt("ui_desktop_text_color_dark", 0));
        assertEquals(0x8000FF00, ((ColorDrawable) activity.mLabelColorSwatch.getBackground()).getColor());
        // The new colour shows at once on the swatch and on the icon labels.
        assertEquals(0x8000FF00, activity.mIcons.get(0).getCurrentTextColor());
    }

    @Test
    public void labelSizeIsTheSavedFactorOfTheProfileTextSize() {
        IconLayoutActivity activity = open("desktop");
        SeekBar bar = activity.findViewById(R.id.label_size_seekbar);
        // The bar starts at 2 when nothing has been saved. Moving it to 4 stores the factor 1.2.
        assertEquals(2, bar.getProgress());
        bar.setProgress(4);
        assertEquals(1.2f, FileUtils.getPrefs(context).getFloat("ui_desktop_text_size", 0), 0.001);
        // The label size is the saved factor times the device profile's icon text size.
        assertEquals(1.2f * activity.mDeviceProfile.iconTextSizePx, activity.mIcons.get(0).getTextSize(), 0.01);
        IconLayoutActivity drawer = open("drawer");
        // The drawer reads its own size setting, which this test left unset, so its labels keep
        // the profile's all-apps size.
        assertEquals(drawer.mDeviceProfile.allAppsIconTextSizePx, drawer.mIcons.get(0).getTextSize(), 0.01);
    }

    @Test
    public void labelTogglesAreSavedAppliedAndReadBack() {
        IconLayoutActivity activity = open("drawer");
        // Each click inverts the box. Shadow goes from off to on, and single line from on to off.
        activity.mLabelShadowCheckBox.performClick();
        activity.mLabelSingleLineCheckBox.performClick();
        ((Switch) activity.findViewById(R.id.label_visible)).setChecked(false);
        // The same checks run on the live screen and on a new drawer screen, proving the values
        // were saved and read back.
        for (IconLayoutActivity screen : new IconLayoutActivity[]{activity, open("drawer")}) {
            BubbleTextView icon = screen.mIcons.get(0);
            assertTrue(screen.mLabelShadowCheckBox.isChecked());
            assertTrue(icon.getShadowRadius() > 0);
            assertFalse(screen.mLabelSingleLineCheckBox.isChecked());
            // Without single line, labels may wrap to any number of lines.
            assertEquals(Integer.MAX_VALUE, icon.getMaxLines());
            assertFalse(((Switch) screen.findViewById(R.id.label_visible)).isChecked());
            // A hidden label stays in place but is drawn in a transparent colour.
            assertEquals(Color.TRANSPARENT, icon.getCurrentTextColor());
        }
        ((Switch) activity.findViewById(R.id.label_visible)).setChecked(true);
        // Showing the label again restores the drawer's own text colour resource.
        assertEquals(activity.getColor(R.color.allapps_icon_text_color), activity.mIcons.get(0).getCurrentTextColor());
        // The desktop mode keeps its own single-line setting, which is still on.
        assertTrue(open("desktop").mLabelSingleLineCheckBox.isChecked());
    }
}
