package unnamed;

import java.lang.ref.Reference;

public final class ReferenceUtils {
    private ReferenceUtils() {
    }

    /** True when the reference is set and its referent not yet collected. */
    public static boolean isAlive(Reference<?> ref) {
        return ref != null && ref.get() != null;
    }

    /** ReviewLauncher's name for isAlive. */

}
