package unnamed;

import java.util.Set;

/**
 * The view side of a state: creates the state's views (layout contexts) by id and plays its
 * enter and leave transitions.
 */
public interface StateView {
    void enter(int previousStateId, Object params, boolean forward);
    void leave(boolean forward);
    LayoutContext getView(int viewId, LayoutContext parent);
    /** The state's own view (the one refreshView lays out). */
    default LayoutContext getView() { return getView(ViewState.STATE_EMBEDDED_VIEW, null); }
    Set<Pair<Integer, LayoutContext>> getViewKeys();
    boolean isPending();
    boolean isRetained();
    boolean onBack(int keyCode);
    void onTransitionComplete();
    void onRequest(int index);
    void onScroll(int index, int position, boolean immediate);
    boolean onMenuOpened(int featureId);
    boolean onMenuClosed(int featureId);

    /** Whether the view (its layout) has been created and can be shown or hidden. */
    boolean isCreated();
    /** A popup is shown over the state below it, which stays visible. */
    boolean isPopup();
    boolean isVisible();
    /** Whether the view plays the transition from the given state itself. */
    boolean isTransitionHandled(int previousStateId);
    boolean canTransitionOut(int nextStateId);
    boolean shouldPopup(int nextStateId);
    /** Plays the out transition; the view reports its end to StateMachine.transitionOutComplete(nonce, animated). */
    void transitionOut(int nextStateId, int nonce, boolean animated);
    boolean isTopLevel(int previousStateId);
    void setTopLevel(int previousStateId);
    void onContentReady();
    void refresh();
    void release();
    ViewController getViewElements();

    /** A view takes input once it has nothing pending. */
    default boolean isInputReady() { return !isPending(); }
}
