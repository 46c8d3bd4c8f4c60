package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

/**
 * Rank row of the expanded races sidebar (RankListView's list style 4): the rank, the player and
 * the score with its gem, on a background image; the stats are hidden.
 */
public class WideRankView extends RankView {
    @Override
    public ViewWidget createWidget(Dimension size, int design) {
        double width = size.width;
        rowWidth = Math.floor(UiStyle.getScale() * 0.08);
        WidgetFactory wf = getWidgetFactory();
        Container row = wf.createFrameContainer(width, rowWidth);
        IImageViewWidget background = wf.createImage("text_background_box_transparent_blue");
        row.addChild(background);
        background.setSize(width, rowWidth);
        background.setTag(IMAGE_BACKGROUND);
        background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

        ViewWidget rank = createRankImage(row, wf, hasHighlightFlag(design), width * 0.15);
        createTextWidget(row, LABEL_RANK, rank.getX(), rank.getWidth(), 3);
        createTextWidget(row, LABEL_PLAYER, rank.getRight(), width * 0.4, 1);
        ViewWidget gem = createImageWidget(row, ICON_GEM, width - rowWidth * 0.5, rowWidth * 0.5, "diamond_flash");
        createTextWidget(row, LABEL_SCORE, width * 0.55, gem.getX() - width * 0.55, 2);
        return (design & 0x4000) > 0 ? wrapWithSeparator(row, size, false) : row;
    }

    /** Hides the stats. */
    @Override
    public int getFlags() {
        return 4;
    }
}
