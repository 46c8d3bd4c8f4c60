package unnamed;

/**
<<<<<<< HEAD
 * A component's models: createModels makes them on the config source the delegate provides and adds them to
 * the model store (the root model), so the config files and the config source fill them.
=======
 * A component's models: created by createModels when the provider is built, each added to the
 * root model, all of them loaded and saved through the given provider's ConfigSource.
>>>>>>> part-account
 */
public abstract class ModelsProviderBase {
    public final ConfigSource provider;
    public final DataModel models;

<<<<<<< HEAD
    public ModelsProviderBase(DelegateProvider delegate) {
        this.provider = delegate.provide();
        this.models = DataModel.getRootModel();
=======
    public ModelsProviderBase(DelegateProvider delegateProvider) {
        provider = delegateProvider.provide();
        models = DataModel.getRootModel();
        createModels();
>>>>>>> part-account
    }

    public abstract void createModels();
}
