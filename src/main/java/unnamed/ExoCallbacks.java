/*
 * Two static hooks that take a listener and a flag; both bodies are empty.
 */
package unnamed;

import com.applovin.exoplayer2.q;

public final class ExoCallbacks {
    public static void attachListener(q.a dummy, boolean basicFetch) {}
    public static void detachListener(q.a dummy, boolean basicFetch) {}
}
