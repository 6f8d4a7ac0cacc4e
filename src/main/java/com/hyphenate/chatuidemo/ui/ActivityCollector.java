/*
 * Static registry of open activities, filled and emptied by BaseActivity's onCreate and onDestroy.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的界面，退出登录时一起关掉
 */
public class ActivityCollector {
    public static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Loops over a copy so removals made while finishing cannot disturb the iteration.
        // Activities already finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied at once rather than waiting for each onDestroy to remove its activity.
        activities.clear();
    }
}
