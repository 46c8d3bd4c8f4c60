/*
 * Accepts bundle events and discards them, writing only a debug message that says the event was
 * skipped.
 */
package unnamed;

import android.os.Bundle;

public class CrashlyticsLogger implements BundleEventListener {
    @Override
    public void onEvent(String event, Bundle data) {
        Logger.getInstance().debug("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
