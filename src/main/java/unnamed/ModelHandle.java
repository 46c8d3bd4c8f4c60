package unnamed;

/**
 * A named settings model of its own under the root model; open loads its stored values.
 */
public class ModelHandle {
    public final DataModel model;

    public ModelHandle(DataModel model) {
        this.model = model;
    }

    public void open() {
        model.load();
    }
}
