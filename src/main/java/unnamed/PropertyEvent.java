package unnamed;

/**
 * A model observer on some keys of a model (on the whole model when no key is given), connected
 * and disconnected by an event handler.
 */
public class PropertyEvent implements EventHandler.Binding {
    public final DataModel model;
    public final ModelObserver observer;
    public final String[] keys;

    public PropertyEvent(DataModel model, ModelObserver observer, String... keys) {
        this.model = model;
        this.observer = observer;
        this.keys = keys.length == 0 ? new String[]{null} : keys;
    }

    @Override
    public void bind() {
        for (String key : keys) {
            model.addObserver(observer, key);
        }
    }

    @Override
    public void unbind() {
        for (String key : keys) {
            model.removeObserver(observer, key);
        }
    }
}
