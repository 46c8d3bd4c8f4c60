/*
 * Holds one process-wide set of four trackers (battery, network, storage and constraint), each
 * built from the application context and the task executor. getInstance creates the registry on
 * its first call and returns the same one afterwards.
 */
package unnamed;

import android.content.Context;

public class TrackerRegistry {
    /**
     * Assigned only inside getInstance, on the first call.
     */
    public static TrackerRegistry instance = null;
    public BatteryTracker batteryTracker;
    public NetworkTracker networkTracker;
    public StorageTracker storageTracker;
    public ConstraintTracker constraintTracker;

    public TrackerRegistry(Context context, TaskExecutor taskExecutor) {
        // The application context is used, so the trackers do not hold on to the caller's
        // shorter-lived context.
        Context appContext = context.getApplicationContext();
        this.batteryTracker = new BatteryTracker(appContext, taskExecutor);
        this.networkTracker = new NetworkTracker(appContext, taskExecutor);
        this.storageTracker = new StorageTracker(appContext, taskExecutor);
        this.constraintTracker = new ConstraintTracker(appContext, taskExecutor);
    }

    /**
     * The static synchronized method and the inner block both lock TrackerRegistry.class, so the
     * registry is created once. On later calls the context and executor arguments are ignored.
     */
    public static synchronized TrackerRegistry getInstance(Context context, TaskExecutor taskExecutor) {
        TrackerRegistry trackerRegistry;
        synchronized (TrackerRegistry.class) {
            if (instance == null) {
                instance = new TrackerRegistry(context, taskExecutor);
            }
            trackerRegistry = instance;
        }
        return trackerRegistry;
    }

    public BatteryTracker getBatteryTracker() {
        return this.batteryTracker;
    }

    public NetworkTracker getNetworkTracker() {
        return this.networkTracker;
    }

    public StorageTracker getStorageTracker() {
        return this.storageTracker;
    }

    public ConstraintTracker getConstraintTracker() {
        return this.constraintTracker;
    }
}
