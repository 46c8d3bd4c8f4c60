/*
 * Tracks Android activity lifecycle steps in per-stage lists and tells registered listeners when
 * the app goes from no started activity to one, or back to none. It does the same for resumed
 * activities. Callers must report each lifecycle step through the matching method, because the
 * tracker registers no callbacks of its own. One shared instance comes from getInstance. The lists
 * are plain ArrayLists, and nothing here synchronizes access to them.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * 这里我们提供一个全局监听，当第一个Activity打开时候回调，当所有Activity关闭时候回调。
 */
public class ActivityTracker {

    /**
     * Each activityStarted call appends without a duplicate check. Starting the same activity
     * twice stores it twice, and a single remove drops only one copy.
     */
    public List<Activity> startedActivities = new ArrayList<Activity>();
    /**
     * Filled only through the empty branch of activityResumed, so this list holds at most one
     * activity.
     */
    public List<Activity> resumedActivities = new ArrayList<Activity>();
    public List<Activity> createdActivities = new ArrayList<Activity>();
    public List<ActivityLifecycleListener> listeners = new ArrayList<ActivityLifecycleListener>();

    public static ActivityTracker instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice. Null entries are accepted
     * here but skipped during dispatch.
     */
    public void addListener(ActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    public void activityStarted(Activity activity) {
        // Checked before adding, so the callback fires only on the step from zero to one. For
        // example, starting A and then B fires once, for A.
        if (startedActivities.isEmpty()) {
            try {
                if (listeners != null) {
                    // Clone so we don't have an exception
                    ArrayList<ActivityLifecycleListener> clone = new ArrayList<ActivityLifecycleListener>(listeners);
                    for (ActivityLifecycleListener tracker : clone) {
                        if (tracker != null) {
                            tracker.onActivityFirstStarted(activity);
                        }
                    }
                }
            } catch (ConcurrentModificationException cme) {
            }
        }
        // Added after dispatch, so the next start finds the list non-empty and stays silent.
        startedActivities.add(activity);
    }

    public void activityStopped(Activity activity) {
        // If the activity was never started and the list is already empty, this remove does
        // nothing. Listeners are still told the last activity stopped.
        startedActivities.remove(activity);
        if (startedActivities.isEmpty()) {
            try {
                if (listeners != null) {
                    // Clone so we don't have an exception
                    ArrayList<ActivityLifecycleListener> clone = new ArrayList<ActivityLifecycleListener>(listeners);
                    for (ActivityLifecycleListener tracker : clone) {
                        if (tracker != null) {
                            tracker.onActivityLastStopped(activity);
                        }
                    }
                }
            } catch (ConcurrentModificationException cme) {
            }
        }
    }

    public void activityResumed(Activity activity) {
        if (resumedActivities.isEmpty()) {
            try {
                if (listeners != null) {
                    // Clone so we don't have an exception
                    ArrayList<ActivityLifecycleListener> clone = new ArrayList<ActivityLifecycleListener>(listeners);
                    for (ActivityLifecycleListener tracker : clone) {
                        if (tracker != null) {
                            tracker.onActivityFirstResumed(activity);
                        }
                    }
                }
            } catch (ConcurrentModificationException cme) {
            }
            // Added only inside the empty branch. If A is resumed and B then resumes, B is not
            // added; pausing A empties the list and fires onActivityPaused while B is still
            // resumed.
            resumedActivities.add(activity);
        }
    }

    public void activityPaused(Activity activity) {
        resumedActivities.remove(activity);
        // onActivityPaused fires only when the list ends up empty, not on every pause.
        if (resumedActivities.isEmpty()) {
            try {
                if (listeners != null) {
                    // Clone so we don't have an exception
                    ArrayList<ActivityLifecycleListener> clone = new ArrayList<ActivityLifecycleListener>(listeners);
                    for (ActivityLifecycleListener tracker : clone) {
                        if (tracker != null) {
                            tracker.onActivityPaused(activity);
                        }
                    }
                }
            } catch (ConcurrentModificationException cme) {
            }
        }
    }

    /**
     * Created activities are kept until destroyed; a destroyed activity also leaves the started
     * and resumed lists.
     */
    public void activityCreated(Activity activity) {
        createdActivities.add(activity);
    }

    /**
     * Removes the activity from all three lists without notifying any listener. A started activity
     * destroyed without being stopped can empty the started list silently, and the next start then
     * fires onActivityFirstStarted again.
     */
    public void activityDestroyed(Activity activity) {
        createdActivities.remove(activity);
        startedActivities.remove(activity);
        resumedActivities.remove(activity);
    }

    public interface ActivityLifecycleListener {
        public void onActivityFirstStarted(Activity activity);
        public void onActivityLastStopped(Activity activity);
        public void onActivityFirstResumed(Activity activity);
        public void onActivityPaused(Activity activity);
    }
}
