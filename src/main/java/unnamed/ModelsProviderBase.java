package unnamed;

/**
 * A component's models: createModels makes them on the config source the delegate provides and adds them to
 * the model store (the root model), so the config files and the config source fill them.
 */
public abstract class ModelsProviderBase {
    public final ConfigSource provider;
    public final DataModel models;

    public ModelsProviderBase(DelegateProvider delegate) {
        this.provider = delegate.provide();
        this.models = DataModel.getRootModel();
    }

    public abstract void createModels();

    /**
     * Tells the observers of the model store what changed since the last notice (the lobby's lists
     * redraw from their models); the store's sub models are told in turn.
     */
    public void refresh() {
        notifyChanges(models);
    }

    public static void notifyChanges(DataModel model) {
        model.notifyObservers();
        for (DataModel sub : model.getSubModels().values()) {
            notifyChanges(sub);
        }
    }
}
