/*
 * Presenter for a featured group's list item. It resolves the group's first game id to a
 * GameConfig at construction, and on view creation it shows a placeholder jackpot label.
 */
package unnamed;

import java.util.List;

public class GroupListItem extends BasePresenter<GameHost, StateContext> {
    public static final int LABEL_JACKPOT_VALUE = IdGenerator.nextId();

    public final GameConfig jackpotGame;

    public GroupListItem(ViewState viewState, LayoutContext layoutContext, GameHost host, final FeaturedGroup featuredGroup) {
        super(viewState, layoutContext, host);
        List<Integer> ids = featuredGroup.getIds();
        // Only the first id is used, and an empty id list leaves jackpotGame null.
        if (ids.size() > 0) {
            jackpotGame = host.get().getGameCollection().getGameById(ids.get(0));
        } else {
            jackpotGame = null;
        }
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);
        final LayoutContext view = getView();
        view.setLabel(LABEL_JACKPOT_VALUE, "---,---");
        getLabelView().setVisible(LABEL_JACKPOT_VALUE, true);
    }
}
