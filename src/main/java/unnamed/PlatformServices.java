package unnamed;

/**
 * The platform's services the models need: where their values are kept.
 */
public interface PlatformServices {
    ConfigSource getConfigSource();
}
