package unnamed;

import android.os.Looper;
import android.view.View;

/**
 * Runs work on the UI thread: at once when already there, else posted to the view.
 */
public final class UiThreadHelper {
    private UiThreadHelper() {
    }

    public static void runOnUiThread(View view, Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            view.post(task);
        }
    }

    /** The same for a state that has no Android view of its own: posted to the main thread. */
    public static void runOnUiThread(ViewState<?> state, Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            UiThread.post(task);
        }
    }
}
