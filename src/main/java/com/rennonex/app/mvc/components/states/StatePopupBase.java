package com.rennonex.app.mvc.components.states;

import unnamed.ButtonPanel;
import unnamed.Component;
import unnamed.StateContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.StateManager;
import unnamed.ViewClickListener;
import unnamed.ViewController;

/**
 * Base class for popup states.
 */
public class StatePopupBase<T extends Component, C extends StateContext> extends BusyComponentState<T, C> implements ViewClickListener {

    public final static int BUTTON_CLOSE = IdGenerator.nextId();

    /**
     * Constructor.
     * 
     * @param id
     *        the id
     * @param parentId
     *        the parent ID
     * @param components
     *        Components context
     * @param modal
     *        Modal flag
     * @param owner
     *        Owner component
     */
    public StatePopupBase(int id, int parentId, C components, boolean modal, T owner) {
        super(id, parentId, components, modal, owner);
    }

    /**
     * Enables or disables <code>BUTTON_CLOSE</code> according to the busy flag.
     */
    @Override
    public synchronized void setBusy(boolean busy) {
        // The close button may not exist yet or may be detached, so each step is null-checked
        // before it is disabled.
        StateManager<C> manager = getStateManager();
        if (manager != null) {
            ViewController controls = manager.getButtons();
            if (controls != null) {
                if (controls.hasControl(BUTTON_CLOSE)) {
                    controls.setEnabled(BUTTON_CLOSE, !busy);
                }
            }
        }
        // Delegates after updating the button so the busy flag is still recorded.
        super.setBusy(busy);
    }

    /** The popup's buttons (ViewClickListener's onValue); subclasses name it onValue, onComponentClicked or onClick. */
    @Override
    public void onValue(int id) {
        onComponentClicked(id);
    }

    public void onComponentClicked(int id) {
        onClick(id);
    }

    public void onClick(int id) {
        if (id == BUTTON_CLOSE) {
            sendEmptyEvent();
        }
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);
        layout.setButton(BUTTON_CLOSE, null, "(X)");
        ButtonPanel controls = layout.getButtons();
        // Busy states report modal, so the close button is hidden and disabled while busy or when
        // the popup is modal.
        boolean active = !isModal();
        controls.setVisible(BUTTON_CLOSE, active);
        controls.setEnabled(BUTTON_CLOSE, active);
        controls.onAttach(this);
        setupView(layout);
    }

    /** The popup's own labels and buttons, set after the close button on each layout. */
    public void setupView(LayoutContext layout) {
    }

    /** The app context; popups call it appContext or router (ComponentState: getApp). */
    public C appContext() {
        return getController();
    }

    public C router() {
        return getController();
    }

    /** Called once, when the popup joins its machine (onInit): popups make their child presenters here, before its view is laid out. */
    public void onCreate() {
    }

    @Override
    public void onInit() {
        super.onInit();
        onCreate();
    }

    @Override
    public void onEnter(int previousStateId, Object stateData) {
        super.onEnter(previousStateId, stateData);
        onStateEntered(previousStateId, stateData);
    }

    /** Called on each enter, after the presenter is entered: popups read their params here. */
    public void onStateEntered(int previousStateId, Object stateData) {
    }

    /** Adds a child presenter (attachChild); popups call it addChild, addComponent or addChildController. */
    public void addChild(StateManager child) {
        attachChild(child);
    }

    public void addComponent(StateManager child) {
        attachChild(child);
    }

    public void addChildController(StateManager child) {
        attachChild(child);
    }

    /** The presenter of the popup's view. */
    public StateManager<C> getViewController() {
        return getStateManager();
    }

    public String getText(String key) {
        return localize(key);
    }

    /** Closes the popup as its close button does. */
    public void close() {
        sendEmptyEvent();
    }

    /** Closes the popup and hands the result to the state below. */
    public void closeWithResult(boolean result) {
        sendEvent(result);
    }

    public void closePopup() {
        close();
    }

    /** The popup's presenter (its StateManager). */
    public StateManager<C> getPresenter() {
        return getStateManager();
    }

    /** Marks the popup busy for key while its task (a load, a request) runs. */
    public void setTaskBusy(Object key, boolean busy) {
        setBusyFor(key, busy);
    }

    public void setLoading(Object key, boolean loading) {
        setTaskBusy(key, loading);
    }

    /** Whether the popup may be dismissed from outside (force: even while it is modal); a modal popup is not by default. */
    public boolean isDismissable(boolean force) {
        return force || !isModal();
    }
}
