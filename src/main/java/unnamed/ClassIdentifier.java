package unnamed;

public class ClassIdentifier {
    /**
     * The identity under which a class is listed, e.g. in ActivityTracker's allowed activities:
     * the class itself.
     */
    public static Class<?> of(Class<?> cls) {
        return cls;
    }
}
