/*
 * Builds one rank row: a background image stretched to the row, a rank image that grows by a
 * margin, and a rank label placed at the rank image's x position and width. The finished row is
 * wrapped with a separator or a divider, chosen by a design bit.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class RankWidgetLayout extends RankView {

    public static final boolean SHOW_BOUNDS = false;

    @Override
    public ViewWidget createWidget(Dimension size, int design) {
        double width = size.width;
        // Row height is 8% of the UI scale, floored, e.g. a scale of 1000 gives 80; the width
        // comes from the given size.
        rowWidth = Math.floor(UiStyle.getScale()*0.08);
        double outerHeight = rowWidth;

        WidgetFactory wf = getWidgetFactory();
        Container view = wf.createFrameContainer(width, outerHeight);
        IImageViewWidget background = wf.createImage(true);
        view.addChild(background);
        background.setSize(width, outerHeight);
        background.setTag(IMAGE_BACKGROUND);
        background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

        boolean small = hasHighlightFlag( design);
        ViewWidget rank = createRankImage(view, wf, small, width);
        // Offset is 5% of the row height when the highlight flag is set and 10% otherwise, e.g. 4
        // or 8 for an 80-unit row. It is passed negated to inset.
        double offset = rowWidth*(small ? 0.05 : 0.1);
        rank.setBounds(rank.getBounds().inset(-offset, -offset));
        rank.requestLayout();

        createTextWidget(view, LABEL_RANK, rank.getX(), rank.getWidth(), 3);
        // Bit 0x4000 of design chooses the separator wrap; otherwise the row gets a divider.
        return (design & 0x4000) > 0 ? wrapWithSeparator(view,size,false) : wrapWithDivider(view);
    }

    public boolean hasRankOutline() {
        return true;
    }

    @Override
    public String getRankIcon(int rank, BonusWinLine.RankStyle rankStyle) {
        // Ranks 3 and below, including zero or negative values, use the parent's icon; higher
        // ranks share the outlined box.
        if (rank <= 3) {
            return super.getRankIcon(rank,rankStyle);
        }
        return "white_round_box_with_outline";
    }

    public int getSlotCount() {
        return 8;
    }

    /** The collapsed row shows only the rank: it hides the row details (8) and the stats (4). */
    @Override
    public int getFlags() {
        return 12;
    }
}
