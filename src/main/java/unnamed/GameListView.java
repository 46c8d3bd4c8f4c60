package unnamed;

import com.ixledor.gta.app.views.GtaViewBase;

/**
 * The view of the lobby's games list (GameHost.GameListViews.GAMES_LIST). A reorder refreshes the
 * list in its new order, scrolls to the given position and then runs the callback; isReordering
 * is true until then.
 */
public class GameListView extends GtaViewBase {
    public volatile boolean reordering;

    public GameListView(ActivityProvider provider, ViewState state, int viewId) {
        super(provider, state);
    }

    public boolean isReordering() {
        return reordering;
    }

    public void reorderItems(final int listId, final Object container, final int offset, final Runnable onDone) {
        reordering = true;
        scheduleDelayed(0, new Runnable() {
            @Override
            public void run() {
                refresh();
                setItemInt(listId, offset);
                reordering = false;
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }
}
