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
    Set<Pair3<Integer, LayoutContext>> getViewKeys();
    boolean isPending();
    boolean isRetained();
    boolean onBack(int keyCode);
    void onTransitionComplete();
    void onRequest(int index);
    void onScroll(int index, int position, boolean immediate);
    boolean onMenuOpened(int featureId);
    boolean onMenuClosed(int featureId);
}
