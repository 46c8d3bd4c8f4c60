/*
 * Two-constant enum with a case-insensitive lookup by constant name.
 */
package unnamed;

public enum Mode {
    A,
    B;

    public static Mode fromName(String name) {
        Mode[] modes = values();
        int count = modes.length;

        for (int i = 0; i < count; ++i) {
            Mode mode = modes[i];
            if (mode.toString().equalsIgnoreCase(name)) {
                return mode;
            }
        }

        // No match, including a null name, yields null rather than an exception.
        return null;
    }
}
