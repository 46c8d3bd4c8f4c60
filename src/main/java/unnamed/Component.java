package unnamed;

/**
 * A component that builds its models once the app context is set up.
 */
public interface Component {
    void initialize();

    /** The component's models; null before initialize has run. */
    ModelsProviderBase getModelsProvider();
}
