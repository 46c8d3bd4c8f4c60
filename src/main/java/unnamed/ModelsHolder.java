package unnamed;

/**
 * A component that holds its models in a provider.
 */
public interface ModelsHolder<T> {
    T getModelsProvider();
}
