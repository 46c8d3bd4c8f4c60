/*
 * Base for one state of a StateMachine, tying a controller, a lazily made StateView, a
 * StateManager of child presenters and cancellables, and a list of RawEntry components to the
 * state's lifecycle. Each lifecycle callback (enter, leave, pause, resume, remove) logs, reports
 * to the machine's listener when there is one, forwards to the StateManager and then to every
 * entry, taken from a copy of the list. showView counts the view's pending layouts, and
 * onPendingComplete runs post-create and resume once that count falls to zero. setStateMachine
 * must come before sendEvent and isActiveState can act, since both read the machine. Events and
 * messages are handed to the controller's dispatcher and run later.
 */
package unnamed;

import com.rennonex.app.mvc.states.StateMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewState<C extends StateContext> implements DownloadListener, StateListenerHost {
    /**
     * Key used by refreshView to fetch the state's embedded layout, always with a null layout
     * context.
     */
    public static final int STATE_EMBEDDED_VIEW = -1;

    public int stateId;
    /**
     * Stays -1 until setPreviousState stores the id of the state this one was opened over.
     */
    public int previousStateId = -1;
    public int category;
    /**
     * Turned on by onInTransitionComplete and off when sendEvent finds the state not yet active;
     * isInputReady needs both this and an active state.
     */
    public boolean canProcessInput;
    public C controller;
    public StateView stateView;
    public StateMachine stateMachine;
    public StateManager<C> stateManager;
    /**
     * Number of pending layouts still to complete; updatePendingCount resets and fills it,
     * onPendingComplete counts it down, and both lock on this object.
     */
    public final AtomicInteger pendingCount;
    public Object stateData;
    /**
     * Set by showView; when true, the view is released once every pending layout has completed.
     */
    public boolean needsRelease;
    public boolean modal;
    /** Component controllers (ItemList) that follow this state's lifecycle, see addChild. */
    public final List<RawEntry> entries = new ArrayList<>();

    /**
     * Makes a StateManager owned by this state; stateMachine stays null, so isActiveState is false
     * until setStateMachine.
     */
    public ViewState(int id, int category, C controller) {
        this.stateId = id;
        this.category = category;
        this.controller = controller;
        this.stateManager = new StateManager<>(this);
        this.pendingCount = new AtomicInteger(0);
    }

    @Override
    public void setCallback(StateLifecycleListener stateListener) {
        stateManager.setCallback(stateListener);
    }

    @Override
    public void addCancellable(Cancellable cancellable) {
        stateManager.addCancellable(cancellable);
    }

    public int getCategory() {
        return this.category;
    }

    public C getController() {
        return controller;
    }

    public StateManager<C> getStateManager() {
        return this.stateManager;
    }

    public StateManager<?> getChildState(int id) {
        return stateManager.findChild(id);
    }

    /**
     * Returns null only when the public stateManager field has been set to null; getChildren makes
     * no such check.
     */
    public List<StateManager> getChildStates() {
        if (stateManager != null) {
            return stateManager.getChildStates();
        }
        return null;
    }

    public void addChild(StateManager child) {
        attachChild(child);
    }

    /**
     * A component controller follows the state: it is set up now (clear), then told of enter
     * (setChildAt), leave (removeAt), resume (setValueAt), pause (remove) and removal (select).
     */
    public void addChild(RawEntry entry) {
        // The entry is added under the list's lock, but clear runs after the lock is released, so
        // the entry's own set-up never holds the list.
        synchronized (entries) {
            entries.add(entry);
        }
        entry.clear();
    }

    /**
     * Returns a copy so the lifecycle loops run without holding the lock, and an entry added
     * during a loop does not disturb it.
     */
    public final List<RawEntry> getEntries() {
        synchronized (entries) {
            return new ArrayList<>(entries);
        }
    }

    /** The child presenters attached to this state (attachChild). */
    public List<StateManager> getChildren() {
        return stateManager.getChildStates();
    }

    public void attachChild(StateManager child) {
        stateManager.addChild(child);
    }

    /** A list adapter or other entry that follows the state (addChild). */
    public void attachChild(RawEntry entry) {
        addChild(entry);
    }

    public int getStateId() {
        return this.stateId;
    }

    public final int getPreviousStateId() {
        return this.previousStateId;
    }

    public StateMachine getStateMachine() {
        return this.stateMachine;
    }

    public StateView getStateView() {
        return this.stateView;
    }

    /**
     * Goes through the controller's localizer, so the controller must be set.
     */
    public String localize(String key) {
        return this.getController().getLocalizer().localize(key);
    }

    public final Object getStateData() {
        return this.stateData;
    }

    public void onEnter(int previousStateId, Object stateData) {
        if (DebugSettings.instance.loggingEnabled) {
            Logger.log("[State] onEnter - currentState: " + this.toString()
                    + " previousStateId: " + previousStateId);
        }

        if (stateMachine != null && stateMachine.getStateListener() != null) {
            stateMachine.getStateListener().logEvent(
                    this.getClass().getSimpleName(), this.getStateId(), stateData, previousStateId
            );
        }

        // The StateManager is always told before the entries.
        stateManager.onEnter(previousStateId, stateData);
        for (RawEntry entry : getEntries()) {
            entry.setChildAt(previousStateId, stateData);
        }
    }

    /**
     * Runs later on the controller's dispatcher under the machine's lock, so the machine must be
     * set by then.
     */
    public void sendEvent(final Object stateData) {
        this.getController().getDispatcher().post(new Runnable() {
            @Override
            public void run() {
                synchronized (getStateMachine().getLock()) {
                    // If this state is current, the machine pops it with the data; otherwise input
                    // is switched off and the machine keeps the data for this state until it
                    // becomes current.
                    if (isActiveState()) {
                        getStateMachine().popState(stateData);
                    } else {
                        // State not yet transitioned so store event until ready
                        setCanProcessInput(false);
                        getStateMachine().setStateData(ViewState.this, stateData);
                    }

                }
            }
        });
    }

    public void onLeave(int nextStateId) {
        if (DebugSettings.instance.loggingEnabled) Logger.log("[State] onLeave - currentState: " + this.toString() + " nextStateId: " + nextStateId);
        if (stateMachine != null && stateMachine.getStateListener() != null) {
            stateMachine.getStateListener().logInfo(
                    this.getClass().getSimpleName(), this.getStateId(), nextStateId
            );
        }

        stateManager.onLeave(nextStateId);
        for (RawEntry entry : getEntries()) {
            entry.removeAt(nextStateId);
        }
    }

    /**
     * Compares ids, not objects: another state with the same id as the current one also counts as
     * active.
     */
    public boolean isActiveState() {
        StateMachine machine = getStateMachine();
        if (machine == null) {
            return false;
        }

        ViewState state = machine.getCurrentState();
        if (state == null) {
            return false;
        }

        return (state.getStateId() == this.getStateId());
    }

    public boolean isModal() {
        return this.modal;
    }

    public void onPause2(int nextStateId) {
        if (DebugSettings.instance.loggingEnabled) Logger.log("[State] onPause - currentState: " + this.toString() + " nextStateId: " + nextStateId);
        if (stateMachine != null && stateMachine.getStateListener() != null) {
            stateMachine.getStateListener().logWarning(
                    this.getClass().getSimpleName(), this.getStateId(), nextStateId
            );
        }

        stateManager.onPause(nextStateId);
        for (RawEntry entry : getEntries()) {
            entry.remove(nextStateId);
        }
    }

    /**
     * Completion of view layout commands while in pending state
     */
    public final void onPendingComplete(int previousStateId) {
        synchronized (pendingCount) {
            // With two pending layouts counted, the first call leaves 1 and does nothing; the
            // second reaches 0 and runs post-create, resume and, if needed, release; a third call
            // takes it to -1 and does nothing.
            if (pendingCount.decrementAndGet() == 0) {
                onPostCreateView(this.getPreviousStateId(), this.getStateData());
                onResume2(this.getPreviousStateId(), this.getStateData());
                if (needsRelease) {
                    StateView view = this.getStateView();
                    if (view != null) {
                        view.release();
                    }
                }
            }
        }
    }

    /**
     * Made once through the controller's view factory; onRemove clears it, so the next refresh
     * makes a new one.
     */
    public void ensureStateView() {
        if (stateView == null) {
            stateView = this.getController().getViewFactory().createStateView(this);
        }
    }

    public void onPostCreateView(int previousStateId, Object stateData) {
        if (DebugSettings.instance.loggingEnabled) {
            Logger.log("[State] onPostCreateView - currentState: " + this.toString()
                    + " previousStateId: " + previousStateId);
        }
        stateManager.onPostCreateView(previousStateId, stateData);
    }

    public void showView(int previousStateId, boolean display, Object stateData) {
        StateView view = getStateView();
        // The count is reset and taken from the view's current layouts before the view is entered.
        updatePendingCount(view);
        // For example, display false with a view that did not handle the transition gives
        // needsRelease true; display true always gives false, as does a missing view when display
        // is false gives true.
        boolean done = (view != null) && view.isTransitionHandled(previousStateId);
        // Release is needed only when the view is hidden and did not handle the transition itself
        this.needsRelease = (!display && !done);

        if (view != null) {
            view.enter(previousStateId, stateData, display);
        }
    }

    /**
     * Makes the view if needed, then hands its embedded layout, when there is one, to the
     * StateManager.
     */
    public void refreshView() {
        ensureStateView();
        LayoutContext svl = stateView.getView(STATE_EMBEDDED_VIEW, null);
        if (svl != null) {
            dispatchCommand(svl);
        }
    }

    public void dispatchCommand(LayoutContext viewLayout) {
        stateManager.applyLayout(viewLayout);
    }

    /**
     * Entries are told of removal from a copy, then the list is emptied and the data and view are
     * dropped, so a later refresh builds a fresh view.
     */
    public void onRemove(int nextStateId) {
        if (DebugSettings.instance.loggingEnabled) Logger.log("[State] onRemove - currentState: " + this.toString() + " nextStateId: " + nextStateId);
        if (stateMachine != null && stateMachine.getStateListener() != null) {
            stateMachine.getStateListener().logError(
                    this.getClass().getSimpleName(), this.getStateId(), nextStateId
            );
        }

        stateManager.onRemove(nextStateId);
        for (RawEntry entry : getEntries()) {
            entry.select(nextStateId);
        }
        synchronized (entries) {
            entries.clear();
        }
        this.stateData = null;
        this.stateView = null;
    }

    public void onResume2(int previousStateId, Object stateData) {
        if (DebugSettings.instance.loggingEnabled) Logger.log("[State] onResume - currentState: " + this.toString() + " previousStateId: " + previousStateId);
        if (stateMachine != null && stateMachine.getStateListener() != null) {
            stateMachine.getStateListener().logEventWithData(
                    this.getClass().getSimpleName(), this.getStateId(), stateData, previousStateId
            );
        }

        stateManager.onResume(previousStateId, stateData);
        for (RawEntry entry : getEntries()) {
            entry.setValueAt(previousStateId, stateData);
        }
        // The state resumes because the state above it (previousStateId) closed.
        onChildStateClosed(previousStateId, stateData);
    }

    /** Hook: the state opened over this one (its id) closed with its data. */
    public void onChildStateClosed(int stateId, Object stateData) {
    }

    /**
     * onInit runs first so child presenters exist before refreshView applies the first layout to
     * them.
     */
    public final void setStateMachine(StateMachine state) {
        this.stateMachine = state;
        // The state's child presenters are made before the first layout reaches them.
        this.onInit();
        this.refreshView();
    }

    /** Called once, when the state joins its machine: states attach their child presenters here. */
    public void onInit() {
    }

    public boolean isInputReady() {
        return (isActiveState() && canProcessInput);
    }

    /**
     * Input is enabled before the StateManager hears of the completed transition.
     */
    public void onInTransitionComplete(int previousStateId, Object stateData) {
        if (DebugSettings.instance.loggingEnabled) Logger.log("[State] onInTransitionComplete - currentState: " + this.toString() + " previousStateId: " + previousStateId);
        setCanProcessInput(true);
        StateManager<C> manager = this.stateManager;
        if (manager != null) {
            manager.onInTransitionComplete(previousStateId, stateData);
        }
    }

    public void setCanProcessInput(boolean process) {
        if (DebugSettings.instance.loggingEnabled) Logger.log("[State] setCanProcessInput - currentState: " + this.toString() + " process: " + process);
        this.canProcessInput = process;
    }

    @Override
    public String toString() {
        return "State [name=" + this.getClass().getSimpleName() + ", _id=" + this.stateId + ", _category=" + this.category + ", _modal=" + this.modal + "]";
    }

    /**
     * Pops the state with null data once it is active, or stores null with the machine until then.
     */
    public void sendEmptyEvent() {
        sendEvent(null);
    }

    /** Closes the state: it is popped once active, with no data for the state below. */
    public void close() {
        sendEmptyEvent();
    }

    /** Whether the state takes a back press itself (longPress: the key was held); false lets it pass. */
    public boolean onBackPressed(boolean longPress) {
        return false;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    /**
     * onPendingComplete later reads these values.
     */
    public void setPreviousState(int stateId, Object stateData) {
        this.stateData = stateData;
        this.previousStateId = stateId;
    }

    /**
     * Holds the same lock as onPendingComplete, so a recount and a count-down never interleave; a
     * null view leaves the count at 0.
     */
    public void updatePendingCount(StateView view) {
        synchronized (pendingCount) {
            pendingCount.set(0);
            if (view == null) {
                return;
            }

            // Get count of pending commands
            java.util.Set<Pair<Integer, LayoutContext>> elements = view.getViewKeys();
            // For example, three layout keys of which two report isPending give a count of 2.
            for (Pair<Integer, LayoutContext> viewEntry : elements) {
                LayoutContext svl = view.getView(viewEntry.first, viewEntry.second);
                if (svl != null && svl.isPending()) {
                    pendingCount.incrementAndGet();
                }
            }
        }
    }

    /**
     * Download results reach handleMessage directly on the caller's thread, unlike postMessage,
     * which goes through the dispatcher.
     */
    @Override
    public void onResult(BaseRecord result) {
        handleMessage(result);
    }

    /**
     * Empty hook for subclasses to handle results and posted messages.
     */
    public void handleMessage(BaseRecord message) {

    }

    /*
     * The accessors above under the names callers use.
     */

    /** Hands the message to the state on the dispatcher thread. */
    public void postMessage(final BaseRecord message) {
        // Returns at once; handleMessage runs when the dispatcher runs the task.
        this.getController().getDispatcher().post(new Runnable() {
            @Override
            public void run() {
                handleMessage(message);
            }
        });
    }
}
