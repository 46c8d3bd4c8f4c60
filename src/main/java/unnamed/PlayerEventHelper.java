/*
 * Every method is static and returns at once, ignoring the listener passed first and all other
 * arguments, so sending a callback here has no effect.
 */
package unnamed;

import com.applovin.exoplayer2.m.o;
import com.applovin.exoplayer2.v;

// Empty default handlers for the player listener callbacks.
public final class PlayerEventHelper {

    public static void onTimeCount(com.applovin.exoplayer2.m.n listener, long time, int count) {
    }

    public static void onCountersEnabled(com.applovin.exoplayer2.m.n listener, com.applovin.exoplayer2.c.e counters) {
    }

    public static void onSizeChanged(com.applovin.exoplayer2.m.n listener, o size) {
    }

    public static void onInputChanged(com.applovin.exoplayer2.m.n listener, v input, com.applovin.exoplayer2.c.h evaluation) {
    }

    public static void onError(com.applovin.exoplayer2.m.n listener, Exception exception) {
    }

    public static void onOutputRendered(com.applovin.exoplayer2.m.n listener, Object output, long time) {
    }

    public static void onInitialized(com.applovin.exoplayer2.m.n listener, String name, long time, long duration) {
    }

    /**
     * An older form of onInputChanged without the evaluation argument; it is marked deprecated and
     * also does nothing.
     */
    @Deprecated
    public static void onLegacyInputChanged(com.applovin.exoplayer2.m.n listener, v input) {
    }

    public static void onReleased(com.applovin.exoplayer2.m.n listener, String name) {
    }

    public static void onCountersDisabled(com.applovin.exoplayer2.m.n listener, com.applovin.exoplayer2.c.e counters) {
    }

    /**
     * Takes count and time in the reverse order of onTimeCount; both do nothing.
     */
    public static void onCountTime(com.applovin.exoplayer2.m.n listener, int count, long time) {
    }
}
