/*
 * Starts foreground work for a context, work id and ForegroundInfo, returning a ListenableFuture.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

public interface ForegroundStarter {
    ListenableFuture<Void> startForeground(Context context, UUID uuid, ForegroundInfo foregroundInfo);
}
