package unnamed;

/**
 * A presenter whose view enters over a root view (the root presenter's): bound, the view is
 * shown; unbound, it is hidden again. Nothing happens while the root view is not there.
 */
public class TransitionTarget<T extends StateManager<?>> implements EventHandler.Binding {
    public final LayoutContext root;
    public final T target;

    public TransitionTarget(LayoutContext root, T target) {
        this.root = root;
        this.target = target;
    }

    @Override
    public void bind() {
        setShown(true);
    }

    @Override
    public void unbind() {
        setShown(false);
    }

    public void setShown(boolean shown) {
        LayoutContext view = target.getView();
        if (root != null && view != null) {
            view.setVisible(shown);
        }
    }
}
