package unnamed;

import com.rennonex.app.mvc.components.game_list.views.ViewBuilderGameList;

/**
 * The view of the lobby's games list (GameHost.GameListViews.GAMES_LIST), built into the lobby
 * screen's container with that tag. A reorder refreshes the list in its new order, has the list's
 * builder lay out its tiles (runAfterLoad), scrolls to the given position and then runs the
 * callback; isReordering is true until then.
 */
public class GameListView extends TaggedContainerView {
    public volatile boolean reordering;

    public GameListView(ActivityProvider provider, ViewState state, int viewId) {
        super(provider, state, viewId);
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
                Runnable loaded = new Runnable() {
                    @Override
                    public void run() {
                        setItemInt(listId, offset);
                        reordering = false;
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                };
                if (getContent() instanceof ViewBuilderGameList && hasController()) {
                    ((ViewBuilderGameList) getContent()).runAfterLoad(listId, GameListView.this, getChild(listId), loaded);
                } else {
                    loaded.run();
                }
            }
        });
    }
}
