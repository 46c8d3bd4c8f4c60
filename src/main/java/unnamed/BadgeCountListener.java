package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Told the inbox badge count, with the activity in front.
 */
public interface BadgeCountListener {
    void badgeUpdated(int badge, WeakReference<Context> contextRef);
}
