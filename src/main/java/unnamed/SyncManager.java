package unnamed;

import android.content.Context;

/**
 * Once the device is registered, sends its details (the tag map) in a registration update.
 */
public final class SyncManager {
    public static void sync(Context context) {
        ConnectionManager.getInstance().queueUpdate(context);
    }
}
