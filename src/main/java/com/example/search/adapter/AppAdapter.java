/*
 * Adapter for app cells. bind draws the label with the icon above it, sized to 40 dp, and a tap
 * starts the app's launcher activity in a new task. After the launch, the app is added to the
 * recent list when the application object is a LauncherApplication.
 */
package com.example.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.search.LauncherApplication;
import com.example.search.model.AppInfo2;

import java.util.ArrayList;

import launcher.launcher.note.R;

/**
 * App cells: icon and label; a tap launches the app and records it as recent.
 */
public class AppAdapter extends ItemAdapter<AppInfo2> {
    private final boolean isCustomLauncher;

    public AppAdapter(Context context, ArrayList<AppInfo2> apps, boolean isCustomLauncher) {
        super(context, apps, R.layout.item_app);
        this.isCustomLauncher = isCustomLauncher;
    }

    @Override
    void bind(View view, AppInfo2 app) {
        TextView cell = (TextView) view;
        cell.setText(app.title);
        if (app.icon != null) {
            // 40 dp in pixels: density 2.75 gives 110. The bounds are needed because
            // setCompoundDrawables draws with the bounds already set on the drawable.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            app.icon.setBounds(0, 0, size, size);
        }
        cell.setCompoundDrawables(null, app.icon, null, null);
        if (isCustomLauncher) {
            // The custom launchers draw this screen over the wallpaper.
            cell.setTextColor(Color.WHITE);
        }
    }

    @Override
    void onItemClick(View view, int position) {
        AppInfo2 app = items.get(position);
        // The placeholder cell has no component, so a tap on it does nothing.
        if (app.componentName == null) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
        context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(app.componentName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (context.getApplicationContext() instanceof LauncherApplication) {
            ((LauncherApplication) context.getApplicationContext()).addRecentApp(app);
        }
    }
}
