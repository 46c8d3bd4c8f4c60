package unnamed;

import com.ixledor.gta.app.views.GtaViewBase;

/**
 * The view of the lobby's game filter (AppStateRouter.UiElementIds.GAME_FILTER): it hosts the
 * filter's widget tree, whose entries are shown or hidden by the filter state.
 */
public class VisibilityGridView extends GtaViewBase {
    public final int viewId;

    public VisibilityGridView(ActivityProvider provider, ViewState state, int viewId) {
        super(provider, state);
        this.viewId = viewId;
    }
}
