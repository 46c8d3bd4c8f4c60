package unnamed;

public final class NullableHelper {
    /**
     * Identity function that returns the given value unchanged.
     */
    public static <T> T identity(T t) {
        return t;
    }

    /**
     * Returns null typed as any T, so callers need no cast.
     */
    public static <T> T nullValue() {
        return null;
    }
}
