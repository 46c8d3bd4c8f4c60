package unnamed;

import java.util.HashMap;

/**
 * A tracking sink that UserPropertyTracker feeds: each tracked event with the user's id, the
 * user's properties as they change, and the activity's resume and pause.
 */
public interface PropertyListener {

    void track(TrackingEvent event, String sessionID);

    void onAttributionData(HashMap<String, String> params);

    void onSessionParams(HashMap<String, String> params);

    void onResume();

    void onPause();

    /**
     * A sink that keeps no user properties ignores them.
     */
    default void setProperty(HashMap<String, String> property) {
    }

    default void setProperties(HashMap<String, String> properties) {
    }
}
