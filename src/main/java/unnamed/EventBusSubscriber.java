/*
 * A one-method listener for bus events, with two shared instances: one that ignores every event,
 * and one that throws IllegalStateException when an event arrives off the Android main thread.
 */
package unnamed;

import android.os.Looper;

public interface EventBusSubscriber {
    EventBusSubscriber NO_OP = new EventBusSubscriber() {
        @Override
        public void onEvent(BusEvent event) {
            // NO_OP
        }
    };

    void onEvent(BusEvent event);

    EventBusSubscriber MAIN_THREAD_CHECKER = new EventBusSubscriber() {
        @Override
        public void onEvent(BusEvent event) {
            // Looper.myLooper() returns null on a thread without a looper, so such threads also
            // fail this check.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Event bus "+event+" accessed from non-main thread "+Looper.myLooper());
            }
        }
    };
}
