/*
 * Static helper that returns the set given by the argument's gV method.
 */
package unnamed;

import java.util.Set;

public final class SetAccessor {
    public static Set valuesOf(com.applovin.exoplayer2.common.a.au au) {
        return au.gV();
    }
}
