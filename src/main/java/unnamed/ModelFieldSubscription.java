package unnamed;

/**
 * A model observer on some fields of a model, connected while its event handler's owner is active.
 */
public class ModelFieldSubscription extends PropertyEvent {
    public ModelFieldSubscription(DataModel model, ModelObserver observer, String... fields) {
        super(model, observer, fields);
    }
}
