package unnamed;

import java.lang.ref.Reference;

public class ReferenceUtils {
    /**
     * True when the reference is set and its referent has not been collected.
     */
    public static boolean isAlive(Reference<?> reference) {
        return reference != null && reference.get() != null;
    }
}
