package unnamed;

/**
 * A feature that only some devices support, under its public name.
 */
public interface ConditionalFeature {
    String getName();

    boolean isSupported();
}
