/*
 * Keeps a static list of open activities so that all of them, or all but one class, can be
 * finished together. Every method locks on the class. The finish loops walk a copy of the list, so
 * removals made during the loop cannot break the iteration.
 */
package com.bradavan.szyplug.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, added and removed by BaseActivity.
 */
public class Activitystack {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity except those whose class has this simple name.
     */
    public static synchronized void finishOther(String simpleName) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Matching uses the simple class name only, so activities of same-named classes in
            // different packages are all kept.
            if (!activity.getClass().getSimpleName().equals(simpleName) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
