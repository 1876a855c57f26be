/*
 * Holds a mutable public list of AppInfo2 that LauncherModel fills, one entry per launchable
 * activity.
 */
package com.gn8.launcher;

import com.example.search.model.AppInfo2;

import java.util.ArrayList;

/**
 * The apps that the launcher shows.
 */
public class AllAppsList {
    public final ArrayList<AppInfo2> data = new ArrayList<>();
}
