package com.rennonex.app.mvc.components.states;

import unnamed.Component;
import unnamed.StateContext;
import unnamed.StateManager;
import unnamed.ViewState;

/**
 * Base for states owned by a component; the modal flag given at construction is reapplied on each
 * enter.
 */
public abstract class ComponentState<T extends Component, C extends StateContext> extends ViewState<C> {

    /** Modal flag, applied on construction and on every enter */
    public final boolean enabled;

    public final T owner;

    /**
     * Constructor.
     * 
     * @param id
     *        State ID
     * @param parentId
     *        Parent ID
     */
    public ComponentState(int id, int parentId, C context, boolean enabled, T owner) {
        super(id, parentId, context);
        setModal(enabled);
        this.enabled = enabled;
        this.owner = owner;
    }

    @Override
    public void onEnter(final int fromId, final Object params) {
        super.onEnter(fromId, params);
        // Reapplied because modality can change while the state is active, for example when it is
        // marked busy.
        setModal(enabled);
    }

    public T getOwner() {
        return owner;
    }

    /** The owning component, under the name the states use for their router. */
    public T getRouter() {
        return owner;
    }

    /** The context the state runs in (its controller), under the names the states use. */
    public C getAppContext() {
        return getController();
    }

    public C getApp() {
        return getController();
    }

    public C getContext() {
        return getController();
    }

    /** The state's presenter, under the name the states use for it. */
    public StateManager<C> getViewController() {
        return getStateManager();
    }

    /** The localized text of key. */
    public String getText(String key) {
        return localize(key);
    }

    /** The component registered under id in the controller's registry, as the caller's type. */
    public <X> X getComponent(final int id) {
        return (X) getController().getComponentRegistry().getComponents().get(id);
    }
    
    /**
     * Throws instead of returning null when the state has no controller.
     */
    public <T> T findComponent(final int id) {
        final C cc = getController();
        if(cc != null){
            return (T) cc.getComponentRegistry().getComponents().get(id);
        }
        // Reached only when getController returns null.
        throw new IllegalArgumentException("ComponentsContext not found");
    }

}
