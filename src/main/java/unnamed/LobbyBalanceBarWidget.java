package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class LobbyBalanceBarWidget extends RankView {

    public static final boolean SHOW_BOUNDS = false;


    @Override
    public int getItemSpan()
    {
        return 1;
    }

    @Override
    public ViewWidget createWidget(Dimension dimension, int i)
    {
        double width = dimension.width;
        // The row height is 8% of the screen height, rounded down to whole units, and the icon
        // heights below derive from it.
        rowHeight = Math.floor(UiStyle.getScreenHeight()*0.08);

        WidgetFactory widgetFactory = getWidgetFactory();
        Container container = widgetFactory.createContainer(width, rowHeight);
        IImageViewWidget backGround = widgetFactory.createImage("text_background_box_transparent_blue");
        container.addChild(backGround);
        backGround.setSize(width,rowHeight);
        backGround.setTag(IMAGE_BACKGROUND);
        backGround.setContentMode(2);


        ViewWidget textRank = addRankText(container, widgetFactory, getRankText(i), width * 0.093);

        addLabel(container, LABEL_RANK, textRank.getX(),textRank.getWidth(), 3);

        double partA = UiStyle.getSpacing() * 0.6;
        double partB = UiStyle.getSpacing() * 0.37;
        double partC = UiStyle.getSpacing() * 0.17;
        double height = rowHeight * 0.5;
        // Labels and icons are chained left to right, each placed from the previous widget's right
        // edge, so changing one width shifts everything after it.
        TextWidget textName = addLabel(container, LABEL_PLAYER, textRank.getWidth() + partC*2, width * 0.123,1);
        textName.setAlignment(1);
        textName.setEllipsize(TextWidget.TextEllipsize.End);

        ViewWidget separator1 = addSeparator(container, SEPARATOR, textName.getRight() + partC);

        //Twists

        ViewWidget textTwists = addLabel(container, LABEL_TWISTS, separator1.getRight() + partC, width * 0.195,2);

        ViewWidget iconTwists = addIcon(container, ICON_TWISTS, textTwists.getRight() + partC, rowHeight * 0.45, "lobby_icon_balance_twist");

        //VIP
        ViewWidget iconVip = addIcon(container, ICON_VIP, iconTwists.getRight() + partA, height, "vip");

        ViewWidget textVip = addLabel(container, LABEL_VIP_POINTS, iconVip.getRight() + partC, width * 0.065,1);

        //Free spins
        ViewWidget iconSlotGems = addIcon(container, ICON_FREE_SPINS, textVip.getRight() + partB, height, "free_spins");

        ViewWidget textSlotGems = addLabel(container, LABEL_FREE_SPINS, iconSlotGems.getRight() + partC, width * 0.043,1);

        //Booster
        ViewWidget iconBooster = addIcon(container, ICON_BOOSTER, textSlotGems.getRight() + partB, rowHeight * 0.4, "timebooster_icon");

        ViewWidget textBooster = addLabel(container, LABEL_BOOSTER, iconBooster.getRight() + partC, width * 0.105,1);

        //  Score
        ViewWidget iconScore = addIcon(container, ICON_GEM, width - height - partC, height, "diamond_flash");

        // These steps reduce to iconScore.getX() minus textBooster's right edge minus two gaps, so
        // the score label fills the space between the booster text and the score icon.
        double partD = width - iconScore.getX();
        partD = width - partD;
        partD = partD-textBooster.getRight()-partC*2;
        addLabel(container, LABEL_SCORE, textBooster.getRight() + partC, partD,2);

        // Bit 0x4000 of the index marks the row for highlighting.
        if ((i & 0x4000) > 0)
        {
            return applyHighlight(container, dimension,true);
        }

        return container;
    }
}
