/*
 * Keeps a process-wide, lazily created registry of activities in the order they were added,
 * matched by simple class name. Activities register and unregister themselves through addActivity
 * and removeActivity. closeAll and close finish activities but leave them in the list, so removal
 * still depends on removeActivity being called. closeOthersExcept both unregisters and finishes
 * every activity whose name differs. getActivity searches from the newest entry backwards.
 */
package com.dalbevik.coachstudio.studio.utils.Manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityManager {
    private static ActivityManager activityManager;
    /**
     * Duplicates are allowed; remove drops only the first matching instance.
     */
    private final List<Activity> list = new ArrayList<Activity>();

    public static ActivityManager getInstance() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    private ActivityManager() {
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            list.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            list.remove(activity);
        }
    }

    public void closeAll() {
        for (Activity activity : list) {
            // Skipping activities that are already finishing avoids calling finish twice on them.
            if (!activity.isFinishing()) {//关闭
                activity.finish();
            }
        }
    }

    public Activity getActivity(String name) {
        // Walking backwards returns the most recently added instance when several share a class
        // name.
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            String className = activity.getClass().getSimpleName();
            boolean thisActivity = className.equals(name);
            if (thisActivity) {
                return activity;
            }
        }
        return null;
    }

    public void close(String name) {
        for (Activity activity : list) {
            String className = activity.getClass().getSimpleName();
            boolean thisActivity = name.equals(className);
            if (!activity.isFinishing() && thisActivity) {
                activity.finish();
            }
        }
    }

    /**
     * The activity named here stays in the list, and so do already-finishing activities, since
     * both fail this condition.
     */
    public void closeOthersExcept(String name) {
        // remove through the iterator so the list can be modified while walking it
        Iterator<Activity> iterator = list.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            String className = activity.getClass().getSimpleName();
            boolean thisActivity = name.equals(className);
            if (!activity.isFinishing() && !thisActivity) {
                iterator.remove();
                activity.finish();
            }
        }
    }
}
