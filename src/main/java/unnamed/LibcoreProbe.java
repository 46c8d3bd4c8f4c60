package unnamed;

/**
 * Probes if {@code libcore} is available (for example, Robolectric under unit tests provides partial implementation only).
 */
public final class LibcoreProbe
{
    /**
     * Tries to load a class.
     *
     * @param classname fully-qualified binary name of class
     * @return null if cannot load the class
     */
    public static <T> Class<T> loadClassOrNull(String classname)
    {
        try
        {
            // The cast is unchecked; a wrong T fails only later, where the class is used.
            return (Class<T>) Class.forName(classname);
        }
        catch (Throwable ignored) // intentionally treat everything as not-loadable
        {
            return null;
        }
    }

    /**
     * Both probes run once, at class initialization.
     */
    public static final Class<?> MEMORY_CLASS      = loadClassOrNull("libcore.io.Memory");
    private static final boolean   IS_ROBOLECTRIC = loadClassOrNull("org.robolectric.Robolectric") != null;

    /**
     * Returns the {@code libcore.io.Memory} class loaded once at class initialization, or null.
     */
    public static Class<?> getMemoryClass()
    {
        return MEMORY_CLASS;
    }

    public static boolean isLibcoreAvailable()
    {
        // Under Robolectric, Memory may load but be only partial, so it counts as unavailable.
        return MEMORY_CLASS != null && !IS_ROBOLECTRIC;
    }
}
