/*
 * Static helper that returns the result of calling aw on the given player.
 */
package unnamed;

import com.applovin.exoplayer2.q;

public final class ExoPlayerHelper {
    public static com.applovin.exoplayer2.ak getAudio(q player) {
        return player.aw();
    }
}
