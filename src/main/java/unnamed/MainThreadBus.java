package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers events on the main thread whatever thread posts them.
 */
public class MainThreadBus extends Bus {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // Re-posts from the main looper, where the check above then succeeds and the bus is
            // called directly.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.this.post(event);
                }
            });
        }
    }

    @Override
    public void register(final Object event) {
        // Register and unregister failures are logged instead of thrown, so registering twice or
        // unregistering when not registered is tolerated.
        try {
            super.register(event);
        } catch (IllegalArgumentException|NullPointerException e) {
            Logger3.logWarning("EventBus", "Otto register failed");
        }
    }

    @Override
    public void unregister(final Object event) {
        try {
            super.unregister(event);
        } catch (IllegalArgumentException|NullPointerException e) {
            Logger3.logWarning("EventBus", "Otto unregister failed");
        }
    }
}
