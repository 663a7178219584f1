package com.android.lzd.puzzle.settings;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The screens of one making flow, so a later screen can close earlier ones.
 */
public class ActivityStack {
    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void register(Activity activity) {
        addActivity(activity);
    }

    /**
     * Removes the activity and finishes it, also when it was never added.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void unregister(Activity activity) {
        finishActivity(activity);
    }

    public void popActivity(Activity activity) {
        finishActivity(activity);
    }

    /**
     * Finishes and removes every stacked activity of the class.
     */
    public void removeActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }
}
