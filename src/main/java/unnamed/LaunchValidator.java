package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * A launcher tap while the app already runs starts the launcher activity again on top of the
 * running task; that launch is not valid: the activity finishes and the task comes back as it was.
 */
public class LaunchValidator {
    public static boolean isValidLaunch(Activity activity) {
        Intent intent = activity.getIntent();
        if (!activity.isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            activity.finish();
            return false;
        }
        return true;
    }
}
