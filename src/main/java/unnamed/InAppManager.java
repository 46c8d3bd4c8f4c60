package unnamed;

import android.app.Activity;

import ie.nordavex.extremepush.api.model.Message;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Keeps the in-app messages to show and the activity in front. The in-app popup itself (the
 * SDK's web-view dialog) is not part of this build, so messages wait in the queue.
 */
public class InAppManager {
    public static boolean broadcastHandled = false;
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    public final LinkedList<Message> pending = new LinkedList<>();

    public void onResume(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void onPause(Activity activity) {
        activityRef = new WeakReference<>(null);
    }

    public void onStop(Activity activity) {
    }

    public void showMessage(Message message) {
        pending.add(message);
    }
}
