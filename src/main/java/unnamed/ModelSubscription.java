package unnamed;

/**
 * A model observer on the whole model, connected while its event handler's owner is active.
 */
public class ModelSubscription<T extends DataModel> extends PropertyEvent {
    public ModelSubscription(T model, ModelObserver observer) {
        super(model, observer);
    }
}
