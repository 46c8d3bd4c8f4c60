package unnamed;

import com.rennonex.app.mvc.states.StateViewBase;
import java.util.ArrayList;
import java.util.List;

/**
 * A view's tree: the view itself, then every view its state's view created inside it (children
 * before grandchildren), as StateViewBase keeps them by parent.
 */
public final class ViewChildren {

    private ViewChildren() {
    }

    public static List<LayoutContext> collect(LayoutContext view) {
        List<LayoutContext> result = new ArrayList<LayoutContext>();
        result.add(view);
        ViewState state = view instanceof ViewInteractions ? ((ViewInteractions) view).getState() : null;
        StateView stateView = state != null ? state.getStateView() : null;
        if (!(stateView instanceof StateViewBase)) {
            return result;
        }
        StateViewBase views = (StateViewBase) stateView;
        for (int i = 0; i < result.size(); i++) {
            LayoutContext parent = result.get(i);
            for (Pair<Integer, LayoutContext> key : views.getViewKeys()) {
                LayoutContext child = views.views.get(key);
                if (key.second == parent && child != null && !result.contains(child)) {
                    result.add(child);
                }
            }
        }
        return result;
    }
}
