package unnamed;

/**
 * The Interface DelegateProvider.
 */
public interface DelegateProvider {
    
    /**
     * Provides a ConfigSource object.
     *
     * @return the config source
     */
    ConfigSource provide();
}
