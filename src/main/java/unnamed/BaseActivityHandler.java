/*
 * Abstract base that extends UserPropertyTracker with an AppContext and leaves subclasses to
 * implement activity creation, destruction, pause, resume and stop callbacks.
 */
package unnamed;

import android.app.Activity;

public abstract class BaseActivityHandler extends UserPropertyTracker implements ActivityLifecycleListener {

    public BaseActivityHandler(AppContext appContextContainer) {
        super(appContextContainer);
    }

    public abstract void onActivityCreated(Activity activity);

    public abstract void onActivityDestroyed(Activity activity);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();
}
