package unnamed;

/**
 * A named settings model of its own under the root model; open loads its stored values. As a
 * PreferenceStore it keeps each key it is given as a persistent key of the model.
 */
public class ModelHandle implements PreferenceStore {
    public final DataModel model;

    public ModelHandle(DataModel model) {
        this.model = model;
    }

    public void open() {
        model.load();
    }

    /** Registers a key on first use and reloads, so a stored value of that key is read. */
    public final void ensureKey(String key, Class type) {
        if (!model.containsKey(key)) {
            model.addPersistent(key, type);
            model.load();
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        ensureKey(key, String.class);
        return model.get(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        ensureKey(key, Boolean.class);
        return model.get(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        ensureKey(key, String.class);
        model.beginTransaction().put(key, value).commit();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        ensureKey(key, Boolean.class);
        model.beginTransaction().put(key, value).commit();
    }
}
