package unnamed;

/**
 * A component's models: initModels runs when the provider is built and adds each model to the
 * root model; all of them are loaded and saved through the given provider's ConfigSource.
 */
public abstract class BaseModelsProvider {
    public final ConfigSource context;
    public final DataModel registry;

    public BaseModelsProvider(DelegateProvider provider) {
        context = provider.provide();
        registry = DataModel.getRootModel();
        initModels();
    }

    public abstract void initModels();
}
