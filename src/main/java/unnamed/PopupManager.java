/*
 * Queues in-app messages and shows them one at a time as dialogs on the resumed activity. enqueue
 * adds a task, and runNextTask executes the head only while handling is false. Showing a message
 * sets handling, and a CloseInAppEvent clears it and moves on to the next task. onActivityChanged
 * records the activity class and whether its dialog still has a message pending. onActivityResumed
 * shows that message again when the same activity class returns, or drops it otherwise.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import ie.nordavex.extremepush.api.model.Message;
import ie.nordavex.extremepush.api.model.events.CloseInAppEvent;
import ie.nordavex.extremepush.ui.PopupDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

public class PopupManager {

    /**
     * If activityRef is missing or cleared, execute returns without showing anything; runNextTask
     * has already polled the task, so its message is not queued again.
     */
    public class MessageTask extends Task {

        public Message message;

        public MessageTask(Message message) {
            this.message = message;
        }

        @Override
        public void execute() {
            Activity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) return;

            showMessage(activity, message);
            handling = true;
        }
    }

    public abstract class Task {

        /**
         * Execute the task
         */
        public void execute() {
            // override
        }
    }

    /**
     * Both flags are static, so they are shared by every PopupManager instance.
     */
    public static boolean pendingShow = false;
    public static boolean multiWindowEnabled = false;

    public WeakReference<Activity> activityRef;
    public Message pendingMessage;
    public String activityClassName;
    public boolean handling;
    public LinkedList<Task> tasks = new LinkedList<>();
    /**
     * Pairs each dialog with the activity it was shown on; showDialog keeps at most one entry.
     */
    public ArrayList<Pair<WeakReference<Activity>, PopupDialog>> dialogs = new ArrayList<>();
    public PopupDialog currentDialog;

    public void hideDialog(final Activity activity) {
        PopupDialog dialog = removeDialog(activity);
        // u is called on the removed dialog only when it is not currentDialog, which receives u
        // below, so one dialog never gets it twice.
        if (dialog != null && dialog != currentDialog) {
            dialog.u();
        }
        if (currentDialog != null) {
            currentDialog.u();
            currentDialog = null;
            // make sure all InApp dialog instances are closed
            PopupDialog.v(activity);
        }
    }

    public void onActivityChanged(Activity activity) {
        activityClassName = activity.getClass().getName();
        handling = false;
        if (activityRef != null) {
            activityRef.clear();
        }
        currentDialog = findDialog(activity);
        if (currentDialog != null) {
            // remember the message of a dialog that still has to be shown
            if (pendingShow = currentDialog.x()) {
                pendingMessage = PopupDialog.a;
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void handleCloseInApp(CloseInAppEvent event) {//do not remove this method, it handles CloseInAppEvent
        handling = false;
        runNextTask();
    }

    public void enqueue(Message message) {

        tasks.offer(new MessageTask(message));

        runNextTask();
    }

    public void onActivityResumed(Activity activity) {

        activityRef = new WeakReference<>(activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /*
                On Android N the app can be in multi-window mode
             */
            boolean inMultiWindowMode = activity.isInMultiWindowMode();
            // When multi-window support is on and the mode no longer matches the stored flag,
            // queued tasks are discarded, the new mode is stored and the method returns before
            // runNextTask.
            if (multiWindowEnabled && (PushConnector.isSdkStarted != inMultiWindowMode)) {
                reset(); // clear all internal state
                // activity changed between multi-window and fullscreen
                PushConnector.isSdkStarted = inMultiWindowMode;
                // Bypass further checks
                return;
            }
        }

        if (!TextUtils.equals(activityClassName, activity.getClass().getName())) { /* different activity was resumed than the one the app was closed at */
            PopupDialog.v(activityRef.get()); // make sure all instances are closed
            pendingShow = false;
            handling = false;
        } else {
            if (pendingShow) {
                pendingShow = false;
                if (findDialog(activity) == null) {
                    Message msg = pendingMessage;
                    if (msg != null && !handling) {
                        handling = true;
                        if (!multiWindowEnabled) {
                            // The pending message is shown again with autoDetect true; handling is
                            // set first, so runNextTask below does not start another message.
                            showDialog(activity, msg, true);
                        } else {
                            PopupDialog.v(activityRef.get());
                            pendingShow = false;
                            handling = false;
                        }
                    }
                } else {
                    // if current dialog is still open when the app is resumed, treat it as handling
                    handling = true;
                }
            }
        }

        // Cleared on each resume that reaches this point, so a saved message is restored at most
        // once.
        pendingMessage = null;

        runNextTask();
    }

    public final void showMessage(Activity activity, Message message) {
        showDialog(activity, message, false);
    }

    public final PopupDialog removeDialog(Activity activity) {
        Pair<WeakReference<Activity>, PopupDialog> res = null;
        for(Pair<WeakReference<Activity>, PopupDialog> dlg : dialogs) {
            WeakReference<Activity> ref = dlg.first;
            Activity a = ref.get();
            // A null activity skips every entry, so nothing matches and null is returned.
            if (activity == null) {
                continue;
            }
            PushLog.log(PopupManager.class.getSimpleName(), activity.getClass().getName());
            // Entries whose activity was collected have a null referent and never match.
            if(activity.equals(a)) {
                res = dlg;
                break;
            }
        }
        if (res == null) {
            return null;
        }
        dialogs.remove(res);
        return res.second;
    }

    public final PopupDialog findDialog(Activity activity) {
        Pair<WeakReference<Activity>, PopupDialog> res = null;
        for(Pair<WeakReference<Activity>, PopupDialog> dlg : dialogs) {
            WeakReference<Activity> ref = dlg.first;
            Activity a = ref.get();
            // activity must not be null here, since equals is called on it.
            if(activity.equals(a)) {
                res = dlg;
                break;
            }
        }
        if (res == null) {
            return null;
        }
        return res.second;
    }

    public final void showDialog(final Activity activity, final Message msg, boolean autoDetect) {
        //keep only last Activity reference....
        WeakReference<Activity> ref = new WeakReference<>(activity);
        // Replacing the list drops every earlier entry, so findDialog and removeDialog only see
        // the newest dialog.
        dialogs = new ArrayList<>();
        PopupDialog dialog = PopupDialog.A(ref.get(), msg, autoDetect);
        // single activity is mapped per dialog instance
        dialogs.add(new Pair<>(new WeakReference<>(activity), dialog));
    }

    public final void runNextTask() {
        // While a message is being handled, tasks stay queued; at most one task is polled per
        // call.
        if (handling) {
            return;
        }

        Task msg = tasks.poll();
        if (msg == null) {
            return;
        }

        msg.execute();
    }

    public void reset() {
        // handling keeps its value, so new tasks still wait while a message is being handled.
        pendingShow = false;
        tasks = new LinkedList<>();
    }
}
