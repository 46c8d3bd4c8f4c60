package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import com.ixledor.gta.app.views.GtaViewBase;

/**
 * The own view of a state's presenter (its view id, e.g. AppStateRouter.UiElementIds.LEVEL_UP), as
 * UserBarView is the user bar's: its builder is built into the container of the state's screen
 * tagged with that id, once that container is laid out, and the presenter's values reach it.
 */
public class TaggedContainerView extends GtaViewBase {
    public final int viewId;

    public TaggedContainerView(ActivityProvider provider, ViewState state, int viewId) {
        super(provider, state);
        this.viewId = viewId;
    }

    /**
     * The view this one is made in (StateView.getView's parent). Made in another presenter's own
     * view (the races popup's tab holds its ranks' container), the container is looked up in that
     * view's widgets once they are built, as the other tabs have containers with the same tag.
     */
    public LayoutContext parent;

    @Override
    public boolean isLayoutReady(View root) {
        super.isLayoutReady(root);
        ViewWidget scope = parent instanceof TaggedContainerView && ((TaggedContainerView) parent).getContent() != null
                ? ((TaggedContainerView) parent).getContent().getRootWidget() : null;
        ViewGroup container = !(parent instanceof TaggedContainerView) ? (ViewGroup) root.findViewWithTag(viewId)
                : scope != null ? (ViewGroup) ((View) scope.getView()).findViewWithTag(viewId) : null;
        // The state's builder makes the container in the same layout pass: it has its size a pass later.
        boolean ready = container != null && container.getWidth() > 0;
        if (ready) {
            // Its lookups stay in its container: other containers (tabs) tag their widgets alike.
            setRootView(container);
            bind(container);
            for (Map.Entry<Integer, String> page : pages.entrySet()) {
                super.setWebData(page.getKey(), page.getValue());
            }
        }
        return ready;
    }

    /** The pages (HTML) its web views were given, by widget id: they reach them once they are built. */
    public final Map<Integer, String> pages = new HashMap<>();

    @Override
    public void setWebData(int labelId, String html) {
        pages.put(labelId, html);
        super.setWebData(labelId, html);
    }
}
