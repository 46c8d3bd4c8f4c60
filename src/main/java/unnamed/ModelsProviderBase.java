package unnamed;

/**
 * A component's models: created by createModels when the provider is built, each added to the
 * root model, all of them loaded and saved through the given provider's ConfigSource.
 */
public abstract class ModelsProviderBase {
    public final ConfigSource provider;
    public final DataModel models;

    public ModelsProviderBase(DelegateProvider delegateProvider) {
        provider = delegateProvider.provide();
        models = DataModel.getRootModel();
        createModels();
    }

    public abstract void createModels();
}
