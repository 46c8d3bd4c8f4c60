package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.app.views.GtaViewBase;

/**
 * The own view of a state's presenter (its view id, e.g. AppStateRouter.UiElementIds.LEVEL_UP), as
 * UserBarView is the user bar's: its builder is built into the container of the state's screen
 * tagged with that id, once that container is laid out, and the presenter's values reach it.
 */
public class TaggedContainerView extends GtaViewBase {
    public final int viewId;
    /** The presenter's view this one is built inside (null: the state's screen). */
    public final TaggedContainerView parentView;

    public TaggedContainerView(ActivityProvider provider, ViewState state, int viewId, TaggedContainerView parentView) {
        super(provider, state);
        this.viewId = viewId;
        this.parentView = parentView;
    }

    /** The view of a presenter inside this one: its own when the app builds one for its id, else this view. */
    public LayoutContext viewFor(ViewState state, int id) {
        return id != ViewState.STATE_EMBEDDED_VIEW && ((AppContext) state.getController()).getViewBuilders().createViewBuilder(state, id) != null
                ? state.getStateView().getView(id, this) : this;
    }

    @Override
    public boolean isLayoutReady(View root) {
        super.isLayoutReady(root);
        View scope = parentView == null ? root : parentView.getContent() != null && parentView.getContent().getGameSession() != null
                ? (View) parentView.getContent().getGameSession().getView() : null;
        ViewGroup container = scope != null ? (ViewGroup) scope.findViewWithTag(viewId) : null;
        // The state's builder makes the container in the same layout pass: it has its size a pass later.
        boolean ready = container != null && container.getWidth() > 0;
        if (ready) {
            bind(container);
        }
        return ready;
    }
}
