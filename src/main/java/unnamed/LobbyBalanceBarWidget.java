/*
 * Builds one lobby balance row: a container with a stretched background image, then the rank image
 * and text, the player name, a divider, and label/icon pairs for twists, VIP points, free spins
 * and booster, laid left to right. Each widget's x is the previous widget's right edge plus a
 * fraction of UiStyle spacing, so resizing one widget shifts every widget after it. The score
 * label takes whatever gap is left before a gem icon pinned to the right edge. When bit 0x4000 is
 * set in the index, the row is wrapped with a separator.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class LobbyBalanceBarWidget extends RankView {

    public static final boolean SHOW_BOUNDS = false;


    public int getItemSpan()
    {
        return 1;
    }

    @Override
    public ViewWidget createWidget(Dimension dimension, int i)
    {
        double width = dimension.width;
        // rowWidth is a field that is not declared here and is reassigned on every call; it sizes
        // the container, the background and several icons. For example, a screen height of 1080
        // gives floor(86.4) = 86.
        rowWidth = Math.floor(UiStyle.getScreenHeight()*0.08);

        WidgetFactory widgetFactory = getWidgetFactory();
        Container container = widgetFactory.createContainer(width, rowWidth);
        IImageViewWidget backGround = widgetFactory.createImage("text_background_box_transparent_blue");
        container.addChild(backGround);
        backGround.setSize(width,rowWidth);
        backGround.setTag(IMAGE_BACKGROUND);
        backGround.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);


        // The rank image gets 9.3% of the row width, and the index decides whether it is
        // highlighted.
        ViewWidget textRank = createRankImage(container, widgetFactory, hasHighlightFlag(i), width * 0.093);

        // The rank text reuses the rank image's x and width, so it sits over the image.
        createTextWidget(container, LABEL_RANK, textRank.getX(),textRank.getWidth(), 3);

        double partA = UiStyle.getSpacing() * 0.6;
        double partB = UiStyle.getSpacing() * 0.37;
        double partC = UiStyle.getSpacing() * 0.17;
        double height = rowWidth * 0.5;
        // The name starts at the rank image's width, not its right edge, plus two small gaps.
        TextWidget textName = createTextWidget(container, LABEL_PLAYER, textRank.getWidth() + partC*2, width * 0.123,1);
        textName.setAlignment(1);
        textName.setEllipsize(TextWidget.TextEllipsize.End);

        ViewWidget separator1 = createDividerBar(container, SEPARATOR, textName.getRight() + partC);

        //Twists

        ViewWidget textTwists = createTextWidget(container, LABEL_TWISTS, separator1.getRight() + partC, width * 0.195,2);

        // From here on, each widget's x is the previous getRight() plus partA, partB or partC.
        ViewWidget iconTwists = createImageWidget(container, ICON_TWISTS, textTwists.getRight() + partC, rowWidth * 0.45, "lobby_icon_balance_twist");

        //VIP
        ViewWidget iconVip = createImageWidget(container, ICON_VIP, iconTwists.getRight() + partA, height, "vip");

        ViewWidget textVip = createTextWidget(container, LABEL_VIP_POINTS, iconVip.getRight() + partC, width * 0.065,1);

        //Free spins
        ViewWidget iconSlotGems = createImageWidget(container, ICON_FREE_SPINS, textVip.getRight() + partB, height, "free_spins");

        ViewWidget textSlotGems = createTextWidget(container, LABEL_FREE_SPINS, iconSlotGems.getRight() + partC, width * 0.043,1);

        //Booster
        ViewWidget iconBooster = createImageWidget(container, ICON_BOOSTER, textSlotGems.getRight() + partB, rowWidth * 0.4, "timebooster_icon");

        ViewWidget textBooster = createTextWidget(container, LABEL_BOOSTER, iconBooster.getRight() + partC, width * 0.105,1);

        //  Score
        ViewWidget iconScore = createImageWidget(container, ICON_GEM, width - height - partC, height, "diamond_flash");

        // These three steps reduce to iconScore.getX() - textBooster.getRight() - 2*partC. For
        // example, with width 1000, height 43, partC 2 and booster right 800, the icon x is 955,
        // partD is 151, and the score label spans 802 to 953.
        double partD = width - iconScore.getX();
        partD = width - partD;
        partD = partD-textBooster.getRight()-partC*2;
        createTextWidget(container, LABEL_SCORE, textBooster.getRight() + partC, partD,2);

        // Only bit 0x4000 of the index is tested; it is a positive mask, so "> 0" means the bit is
        // set.
        if ((i & 0x4000) > 0)
        {
            return wrapWithSeparator(container, dimension,true);
        }

        return container;
    }

    /** The full row hides nothing. */
    @Override
    public int getFlags()
    {
        return 0;
    }
}
