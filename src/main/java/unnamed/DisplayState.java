package unnamed;

/**
 * The display's current state (size and density) on the platform.
 */
public interface DisplayState {
    /** True on a high-density screen, which gets the HD art. */
    boolean isHd();

    /** True where WebP images can be shown. */
    boolean isWebp();

    default boolean isHighResolution() {
        return isHd();
    }
}
