package unnamed;

import android.content.Context;

/**
 * Counts the app's sessions (foreground stretches) up to the store limit, and the badge state
 * that a dropped request clears.
 */
public final class BadgeHelper {
    public static int sessionStoreLimit = 1000;
    public static int sessions = 0;
    public static long sessionStart = 0;
    public static boolean badgeValid = false;

    public static void setSessionStoreLimit(int limit) {
        sessionStoreLimit = limit;
    }

    public static void onResume(Context context) {
        sessionStart = System.currentTimeMillis();
        sessions = Math.min(sessions + 1, sessionStoreLimit);
    }

    public static void onPause(Context context) {
        sessionStart = 0;
    }

    public static void clear() {
        badgeValid = false;
    }
}
