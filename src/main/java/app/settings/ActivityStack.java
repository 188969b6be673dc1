/*
 * Keeps a static stack of open activities so callers can finish them in bulk or check for one by
 * class. Entries come in through addActivity and leave through removeActivity or finishAll, which
 * pops and finishes each non-null entry. The constructor replaces the static stack, so callers go
 * through getInstance to share one list.
 */
package app.settings;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    public static ActivityStack instance;
    public static Stack<Activity> activities;

    public static ActivityStack getInstance() {
        if (instance == null)
            instance = new ActivityStack();
        return instance;
    }

    public ActivityStack() {
        activities = new Stack<>();
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        while (!activities.empty()) {
            Activity activity = activities.pop();
            if (activity != null)
                activity.finish();
        }
    }

    public boolean hasActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Compares exact runtime classes, so a subclass of cls does not match.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public void finishAllExcept(Class<? extends Activity> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.getClass().equals(cls))
                activity.finish();
        }
    }
}
