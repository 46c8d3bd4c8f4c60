package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

/**
 * One cell of a games thumbnail list (items GameThumbsPresenter.GameItem): the game's tile image filling
 * the cell. The list gives each cell a type made of these flags: flag(0) a high-roller or big-icon
 * game, flag(1) a horizontal list, flag(2) jackpot values shown.
 */
public class JackpotFlags extends ChallengeViewBase {

    public IImageViewWidget thumbWidget;

    /** The flag of the given bit in a cell type. */
    public static int flag(int bit) {
        return 1 << bit;
    }

    @Override
    public ViewWidget createWidget(final Dimension size, final int type) {
        final WidgetFactory factory = getWidgetFactory();
        final ContainerWidget cell = factory.createFrameContainer(size.width, size.height);
        thumbWidget = factory.createEmptyImage(false);
        cell.addChild(thumbWidget);
        thumbWidget.setSize(size.width, size.height);
        return cell;
    }

    @Override
    public void bindItem(final Object view, final Object item, final int index, final int type) {
        if (item instanceof GameThumbsPresenter.GameItem) {
            final GameConfig game = ((GameThumbsPresenter.GameItem) item).game;
            JackpotImageLoader.setTileImage(thumbWidget, getContext(), game.getGameId());
        }
    }
}
