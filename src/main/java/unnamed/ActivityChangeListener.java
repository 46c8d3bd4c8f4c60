package unnamed;

import android.app.Activity;

/**
 * Told when the app's active activity changes (AndroidApplication.ActivityTracker calls it).
 */
public interface ActivityChangeListener {
    void onActivityChanged(Activity activity);
}
