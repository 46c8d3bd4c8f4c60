package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of a state's view, or of one view inside it (by view id or layout): it follows the
 * state's lifecycle and hands each step on to its child presenters. A state's own manager has the
 * state's embedded view. When the state is removed, its cancellables are cancelled.
 */
public class StateManager<C extends StateContext> implements RawEntry, TaskScheduledListener {
    public final ViewState parent;
    public final int viewId;
    public LayoutContext layout;
    /** The layout it had when its state was removed: a call still running then writes there, as into a state's models. */
    LayoutContext removedLayout;
    public StateLifecycleListener callback;
    public final List<StateManager> children = new ArrayList<>();
    public final List<Cancellable> cancellables = new ArrayList<>();

    public StateManager(ViewState parent) {
        this(parent, ViewState.STATE_EMBEDDED_VIEW, null);
    }

    public StateManager(ViewState parent, int viewId) {
        this(parent, viewId, null);
    }

    public StateManager(ViewState parent, LayoutContext layout) {
        this(parent, ViewState.STATE_EMBEDDED_VIEW, layout);
    }

    public StateManager(ViewState parent, int viewId, LayoutContext layout) {
        this.parent = parent;
        this.viewId = viewId;
        this.layout = layout;
    }

    public C getContext() {
        return (C) parent.getController();
    }

    /** The view's check boxes and toggles (the filter bar's boxes, for one). */
    public CheckboxPanel getCheckboxes() {
        return getView().getImageView();
    }

    public LayoutContext getLayout() {
        return layout;
    }

    /**
     * The presenter's view: its layout (null until the state's view is laid out). A presenter with
     * a view id of its own gets that view of the state at its first use (its constructor, for one).
     */
    public LayoutContext getView() {
        if (layout == null && viewId != ViewState.STATE_EMBEDDED_VIEW && parent != null
                && parent.getStateView() != null && parent.getStateManager().layout != null) {
            layout = parent.getStateView().getView(viewId, parent.getStateManager().layout);
        }
        return layout != null ? layout : removedLayout;
    }

    public void setView(LayoutContext layout) {
        this.layout = layout;
    }

    /** The labels of the view, by id. */
    public TextInputView getLabelView() {
        return getView().getLabelView();
    }

    /** The buttons of the view, by id. */
    public ButtonPanel getButtons() {
        return getView().getListView();
    }

    /** The input fields of the view, by id. */
    public LabelSource getFormView() {
        return getView().getButtonView();
    }

    public ListModel getListModel() {
        return getView().getListModel();
    }

    public TextUpdateListener getAdvancedTextView() {
        return getView().getAdvancedTextView();
    }

    public ValueSink getSliderPanel() {
        return getView().getInfoPanel();
    }

    /** Whether the state of that id is in the state machine's stack. */
    public boolean hasState(int stateId) {
        return parent.getStateMachine().containsStateId(stateId);
    }

    public void setCallback(StateLifecycleListener callback) {
        this.callback = callback;
    }

    public void addCancellable(Cancellable cancellable) {
        synchronized (cancellables) {
            cancellables.add(cancellable);
        }
    }

    /** A task bound to this presenter (CancellableRunnable) is cancelled with it. */
    @Override
    public void onTaskScheduled(Cancellable task) {
        addCancellable(task);
    }

    public void addChild(StateManager child) {
        children.add(child);
        // A presenter added after the state's layout was handed out gets its view at once.
        if (layout != null && child.layout == null) {
            layoutChild(child);
        }
    }

    /** List adapters and other entries that follow this presenter, as ViewState.addChild has them follow a state. */
    public final List<RawEntry> entries = new ArrayList<>();

    public void addChild(RawEntry entry) {
        entries.add(entry);
        entry.clear();
    }

    /** Hook: the result a state opened from this presenter returned. */
    public void onResult(int requestId, Object result) {
    }

    /** Hook: the presenter's state was entered. */
    public void onStart(int previousStateId) {
    }

    /** Hook beside onPause(int) for presenters that take the pause's data. */
    public void onPause(int nextStateId, Object stateData) {
    }

    public List<StateManager> getChildStates() {
        return children;
    }

    /**
     * The child presenter of the view id, searched depth first; null when there is none.
     */
    public StateManager<?> findChild(int id) {
        for (StateManager child : children) {
            if (child.viewId == id) {
                return child;
            }
            StateManager<?> found = child.findChild(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The state's layout goes to this presenter and to each child that has none of its own. The
     * state's own presenter fills its view then; a child fills it once its applyLayout, which it may
     * extend to register its ids, is done (layoutChild).
     */
    public void applyLayout(LayoutContext layout) {
        this.layout = layout;
        for (StateManager child : children) {
            if (child.layout == null) {
                layoutChild(child);
            }
        }
        if (parent == null || parent.getStateManager() == this) {
            createView(parent != null ? parent.getPreviousStateId() : -1, parent != null ? parent.getStateData() : null);
        }
    }

    /** Whether onCreateView ran for the present layout. */
    private boolean viewCreated;

    /** The presenter's view exists: it fills it (onCreateView), once a layout. */
    public void createView(int previousStateId, Object stateData) {
        if (!viewCreated && layout != null) {
            viewCreated = true;
            // Its labels are registered (getCategory) before onCreateView sets their texts.
            getCategory();
            onCreateView(previousStateId, stateData);
        }
    }

    /**
     * A child with a view id of its own gets that view of the state (the component's view factory
     * makes it, inside this presenter's layout); a child without one shares this layout.
     */
    public void layoutChild(StateManager child) {
        StateView stateView = parent != null ? parent.getStateView() : null;
        LayoutContext own = child.viewId != ViewState.STATE_EMBEDDED_VIEW && stateView != null
                ? stateView.getView(child.viewId, layout) : null;
        child.applyLayout(own != null ? own : layout);
        child.createView(parent != null ? parent.getPreviousStateId() : -1, parent != null ? parent.getStateData() : null);
    }

    /**
     * Called once the state's views exist; presenters fill their views here.
     */
    public void onCreateView(int previousStateId, Object stateData) {
    }

    public void onEnter(int previousStateId, Object stateData) {
        onAttach(previousStateId, stateData);
        onStart(previousStateId);
        for (StateManager child : children) {
            child.onEnter(previousStateId, stateData);
        }
        for (RawEntry entry : entries) {
            entry.setChildAt(previousStateId, stateData);
        }
    }

    public void onPostCreateView(int previousStateId, Object stateData) {
        createView(previousStateId, stateData);
        initView();
        bindView();
        initialize();
        onEnter();
        onInit();
        onShow();
        refreshView();
        // Its own view was laid out before it was filled: the buttons and labels set now reach it.
        if (layout instanceof TaggedContainerView) {
            ((TaggedContainerView) layout).refresh();
        }
        for (StateManager child : children) {
            child.onPostCreateView(previousStateId, stateData);
        }
    }

    public void onResume(int previousStateId, Object stateData) {
        onStart(previousStateId, stateData);
        onResume2(previousStateId, stateData);
        onShow(previousStateId, stateData);
        onRefresh(previousStateId, stateData);
        refreshItems(previousStateId, stateData);
        onDataRefresh(previousStateId, stateData);
        onUpdate(previousStateId, stateData);
        onRestore(previousStateId, stateData);
        onReturn(previousStateId, stateData);
        onResult(previousStateId, stateData);
        refreshView(previousStateId, stateData);
        for (StateManager child : children) {
            child.onResume(previousStateId, stateData);
        }
        for (RawEntry entry : entries) {
            entry.setValueAt(previousStateId, stateData);
        }
    }

    public void onInTransitionComplete(int previousStateId, Object stateData) {
        for (StateManager child : children) {
            child.onInTransitionComplete(previousStateId, stateData);
        }
    }

    public void onPause(int nextStateId) {
        for (StateManager child : children) {
            child.onPause(nextStateId);
        }
        for (RawEntry entry : entries) {
            entry.remove(nextStateId);
        }
        onHide(nextStateId);
        onDeactivated(nextStateId);
        onStop(nextStateId);
    }

    public void onLeave(int nextStateId) {
        for (StateManager child : children) {
            child.onLeave(nextStateId);
        }
        for (RawEntry entry : entries) {
            entry.removeAt(nextStateId);
        }
        onExit(nextStateId);
        onDetach(nextStateId);
    }

    public void onRemove(int nextStateId) {
        for (StateManager child : children) {
            child.onRemove(nextStateId);
        }
        for (RawEntry entry : entries) {
            entry.select(nextStateId);
        }
        synchronized (cancellables) {
            for (Cancellable cancellable : cancellables) {
                cancellable.cancel();
            }
            cancellables.clear();
        }
        removedLayout = layout != null ? layout : removedLayout;
        layout = null;
        viewCreated = false;
    }

    /** The app this presenter runs in. */

    /** The state on top of the state machine's stack. */
    public ViewState getCurrentState() {
        return parent.getStateMachine().getCurrentState();
    }

    /** The state this presenter belongs to. */
    public ViewState getStateView() {
        return parent;
    }

    /** The app's text for the key. */
    public String localize(String key) {
        return getContext().getLocalizer().localize(key);
    }

    /*
     * The steps above under the names the presenters override: the view is ready (initView,
     * bindView, getCategory, initialize, onEnter, onInit, onShow, refreshView), the state is entered
     * (onAttach), resumed (onStart, onResume2, onShow, onRefresh, refreshItems, onDataRefresh, onUpdate,
     * onRestore, onReturn, onResult, refreshView), paused (onHide, onDeactivated, onStop) and left (onExit, onDetach).
     */
    public void initView() {
    }

    public void bindView() {
        onBind();
    }

    /** Hook: the presenter binds its view (bindView). */
    public void onBind() {
    }

    public void getCategory() {
    }

    public void initialize() {
    }

    public void onEnter() {
    }

    public void onInit() {
    }

    public void onShow() {
    }

    public void refreshView() {
    }

    public void onAttach(int previousStateId, Object stateData) {
    }

    public void onStart(int previousStateId, Object stateData) {
    }

    public void onResume2(int previousStateId, Object stateData) {
    }

    public void onShow(int previousStateId, Object stateData) {
    }

    public void onRefresh(int previousStateId, Object stateData) {
    }

    public void refreshItems(int previousStateId, Object stateData) {
    }

    public void onDataRefresh(int previousStateId, Object stateData) {
    }

    public void onUpdate(int previousStateId, Object stateData) {
    }

    public void onRestore(int previousStateId, Object stateData) {
    }

    public void onReturn(int previousStateId, Object stateData) {
    }

    public void refreshView(int previousStateId, Object stateData) {
    }

    public void onHide(int nextStateId) {
    }

    public void onDeactivated(int nextStateId) {
    }

    public void onStop(int nextStateId) {
    }

    public void onExit(int nextStateId) {
    }

    public void onDetach(int nextStateId) {
    }

    // As a child of an ItemList (a list adapter's item presenter) the list's events are this
    // presenter's lifecycle: start, resume, pause, stop and the terminal select.
    @Override
    public void setChildAt(int previousStateId, Object stateData) {
        onEnter(previousStateId, stateData);
    }

    @Override
    public void setValueAt(int previousStateId, Object stateData) {
        onResume(previousStateId, stateData);
    }

    @Override
    public void remove(int nextStateId) {
        onPause(nextStateId);
    }

    @Override
    public void removeAt(int nextStateId) {
        onLeave(nextStateId);
    }

    @Override
    public void select(int nextStateId) {
        onRemove(nextStateId);
    }

    // An ItemList clears an entry as it joins the list: an item's view is made with it, after its
    // state's views were created, so the item is ready here.
    @Override
    public void clear() {
        onPostCreateView(-1, null);
    }

    @Override
    public List<RawEntry> getChildren() {
        return new ArrayList<RawEntry>(children);
    }
}
