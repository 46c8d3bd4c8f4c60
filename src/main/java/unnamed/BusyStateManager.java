package unnamed;

/**
 * The presenter of a view inside a state that can mark that state busy: it keeps the state
 * (category) and hands the state's enter and leave on as onEnter/onShow and onHide.
 */
public class BusyStateManager<C extends StateContext> extends StateManager<C> {
    public final ViewState category;

    public BusyStateManager(ViewState parent, int viewId) {
        super(parent, viewId);
        this.category = parent;
    }

    public C getController() {
        return getContext();
    }

    public C getAppContext() {
        return getContext();
    }

    /** The view's sliders (its value selectors). */
    public ValueSink getValueSelectors() {
        return getSliderPanel();
    }

    public void onEnter() {
    }

    public void onShow(int from, Object args) {
    }

    public void onHide(int targetStateId) {
    }

    /** The result a state opened from this view returned. */
    public void onResult(int requestId, Object result) {
    }

    @Override
    public void onEnter(int previousStateId, Object stateData) {
        super.onEnter(previousStateId, stateData);
        onEnter();
        onShow(previousStateId, stateData);
    }

    @Override
    public void onLeave(int nextStateId) {
        super.onLeave(nextStateId);
        onHide(nextStateId);
    }
}
