/*
 * Otto event bus that delivers every post on the main thread. A post made on another thread is
 * wrapped in a Runnable for a main-looper Handler, which calls post again once it is on the main
 * thread. Register and unregister catch IllegalArgumentException and NullPointerException from
 * Otto and log a warning instead of throwing.
 */
package unnamed;

import android.os.Handler;

import com.squareup.otto.Bus;
import android.os.Looper;

public class MainThreadBus extends Bus {
    public static MainThreadBus instance;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The push SDK's one bus. */
    public static synchronized MainThreadBus getDefault() {
        // Created on first use; the method is synchronized, so concurrent first calls share one
        // instance.
        if (instance == null) {
            instance = new MainThreadBus();
        }
        return instance;
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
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
        try {
            super.register(event);
        } catch (IllegalArgumentException|NullPointerException e) {
            PushLog.logWarning("EventBus", "Otto register failed");
        }
    }

    @Override
    public void unregister(final Object event) {
        try {
            super.unregister(event);
        } catch (IllegalArgumentException|NullPointerException e) {
            PushLog.logWarning("EventBus", "Otto unregister failed");
        }
    }
}
