package unnamed;

/**
 * Argument checks of the HTTP classes: notNull hands the argument back, or throws when it is null.
 */
public final class Args {
    private Args() {
    }

    public static <T> T notNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }
}
