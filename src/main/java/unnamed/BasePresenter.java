/*
 * Presenter base that pairs a StateManager over context type C with a fixed model of type T. Each
 * constructor passes the parent state and a component index, a layout target or both straight to
 * StateManager, then stores the model.
 */
package unnamed;

public class BasePresenter<T extends BaseScreenController, C extends StateContext> extends StateManager<C> {

    public final T model;

    public BasePresenter(ViewState parent, int componentIndex, T model) {
        super(parent, componentIndex);
        this.model = model;
    }

    public BasePresenter(ViewState parent, LayoutContext target, T model) {
        super(parent, target);
        this.model = model;
    }

    public BasePresenter(ViewState parent, int componentIndex, T model, LayoutContext target) {
        super(parent, componentIndex, target);
        this.model = model;
    }

    public T getModel() {
        return model;
    }

    /**
     * Reads the component at this position from the component registry of the shared context, so
     * the result follows registry order rather than this presenter's own model.
     */
    public BaseScreenController getChild(int index) {
        return getContext().getComponentRegistry().getComponents().get(index);
    }

    /** The context the presenter runs in. */
    public C getAppContext() {
        return getContext();
    }

    /** The model (component) the presenter was built with. */
    public T getComponent() {
        return model;
    }
}
