/*
 * Creates partial wake locks tagged with a "WorkManager: " prefix and records each one with its
 * tag in a static WeakHashMap. Entries disappear once a lock is no longer strongly referenced
 * elsewhere. logHeldWakeLocks writes a warning for each recorded lock that is still held. Both
 * methods synchronize on the map because WeakHashMap is not synchronized.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps track of the wake locks created for work.
 */
public class WakeLockManager {

    private static final String TAG = WorkLogger.createTag("WakeLocks");
    public static final WeakHashMap<PowerManager.WakeLock, String> wakeLocks = new WeakHashMap<PowerManager.WakeLock, String>();

    public static void logHeldWakeLocks() {
        // The map is copied so that isHeld and logging run outside the lock. The copy holds strong
        // references only for the duration of the loop.
        Map<PowerManager.WakeLock, String> heldWakeLocks = new HashMap<PowerManager.WakeLock, String>();
        // Copy the map while holding its lock
        synchronized (wakeLocks) {
            heldWakeLocks.putAll(wakeLocks);
        }

        for (PowerManager.WakeLock wakeLock : heldWakeLocks.keySet()) {
            if (wakeLock != null && wakeLock.isHeld()) {
                String message = String.format("WakeLock held for %s", heldWakeLocks.get(wakeLock));
                WorkLogger.getInstance().warning(TAG, message);
            }
        }
    }

    public static PowerManager.WakeLock newWakeLock(Context context, String tag) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        tag = "WorkManager: " + tag;
        // A partial wake lock keeps the CPU running while the screen may turn off. The prefixed
        // tag is both given to the lock and stored in the map.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);

        synchronized (wakeLocks) {
            wakeLocks.put(wakeLock, tag);
        }
        return wakeLock;
    }
}
