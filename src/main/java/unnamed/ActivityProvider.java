package unnamed;

import android.app.Activity;

/**
 * Gives the activity the app currently shows; null when there is none.
 */
public interface ActivityProvider {
    Activity getActivity();
}
