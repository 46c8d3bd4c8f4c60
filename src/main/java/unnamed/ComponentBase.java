package unnamed;

/**
 * A component of the app: the screen controller that creates its states, registered under its
 * component key (which is also its view id).
 */
public abstract class ComponentBase<C extends StateContext> extends BaseScreenController<C> {
    public C context;

    public ComponentBase(C context) {
        super(context);
        this.context = context;
    }

    public abstract int getComponentKey();

    @Override
    public int getViewId() {
        return getComponentKey();
    }

    @Override
    public void init() {
    }
}
