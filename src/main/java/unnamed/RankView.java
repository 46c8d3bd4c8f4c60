/*
 * Abstract row view for race ranking lists. Helper methods build image, text, separator and
 * divider widgets, sized from rowWidth and tagged with the static ids. bindItem later finds those
 * widgets by tag and fills them from one RankEntry. Bits of the subclass's getFlags hide the row
 * details (8), the stats (4) or the player name (2). rankData is set in attachContext, so the
 * context must be attached before binding. With preview set, fixed placeholder numbers replace the
 * entry's values and every stat is shown.
 */
package unnamed;

import com.ixledor.gta.app.usecases.BoosterUseCases;
import com.rennonex.app.widgets.IImageViewWidget;

public abstract class RankView extends ChallengeViewBase<BonusWinLine.RankEntry> {
    /**
     * Widget tags are assigned from IdGenerator when the class loads. bindItem looks widgets up by
     * these tags, so a layout must tag its widgets with the same constants.
     */
    public static final int IMAGE_RANK = IdGenerator.nextId();
    public static final int SEPARATOR = IdGenerator.nextId();
    public static final int LABEL_PLAYER = IdGenerator.nextId();
    public static final int LABEL_TWISTS = IdGenerator.nextId();
    public static final int LABEL_VIP_POINTS = IdGenerator.nextId();
    public static final int LABEL_FREE_SPINS = IdGenerator.nextId();
    public static final int LABEL_SCORE = IdGenerator.nextId();
    public static final int ICON_TWISTS = IdGenerator.nextId();
    public static final int ICON_GEM = IdGenerator.nextId();
    public static final int ICON_FREE_SPINS = IdGenerator.nextId();
    public static final int ICON_VIP = IdGenerator.nextId();
    public static final Integer ICON_BOOSTER = IdGenerator.nextId();
    public static final int LABEL_BOOSTER = IdGenerator.nextId();
    public static final int IMAGE_BACKGROUND = IdGenerator.nextId();
    public static final int LABEL_RANK = IdGenerator.nextId();
    public BonusRoundInfo rankData;
    public boolean preview = false;
    /**
     * Used as the row's vertical extent: images and bars are centered against it, and text widgets
     * take it as their height.
     */
    public double rowWidth;

    public abstract int getFlags();

    /**
     * Tests bit 0x2000 of the given row flags. For example, 0x2000 and 0x3000 give true, while
     * 0x1000 gives false.
     */
    public boolean hasHighlightFlag(int rowFlags) {
        return (rowFlags & 0x2000) > 0;
    }

    /**
     * Whether to display the enlarged variant of the rank
     *
     * @return True, to display the large rank
     */
    public boolean isLargeRank() {
        return false;
    }

    /**
     * Creates an image widget on the view and centers it vertically.
     *
     * @param parent    The target view
     * @param widgetId  The widget id
     * @param xPosition The x position of the image
     * @param height    The height of the image
     * @param imageId   The image id
     * @return The image widget
     */
    public IImageViewWidget createImageWidget(ContainerWidget parent, Integer widgetId, double xPosition, double height, String imageId) {
        IImageViewWidget image = getWidgetFactory().createImage(imageId);
        parent.addChild(image);

        Dimension size = image.getImage();
        // The width keeps the image's aspect ratio, so a 200x100 image at height 40 becomes 80
        // wide. The y offset centers the image in the row: rowWidth 60 and height 40 give y 10.
        double w = size.width / size.height * height;
        image.setSize(w, height);
        image.setX(xPosition);
        image.setY((rowWidth - height) / 2);
        image.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        if (widgetId != null) {
            // A null widgetId leaves the image untagged.
            image.setTag(widgetId);
        }
        return image;
    }

    /**
     * Creates a text widget.
     *
     * @param parent    The target view
     * @param widgetId  The widget id
     * @param xPosition The x position of the text
     * @param width     The text width
     * @param lineStyle The line style
     * @return The text widget
     */
    public TextWidget createTextWidget(ContainerWidget parent, int widgetId, double xPosition, double width, int lineStyle) {
        TextWidget text = getWidgetFactory().createTextWidget();
        parent.addChild(text);
        // The text widget spans the full row height and is capped at 32 lines.
        text.setSize(width, rowWidth);
        text.setX(xPosition);
        text.setTag(widgetId);
        text.setLineStyle(lineStyle);
        text.setMaxLines(32);
        text.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
        text.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        return text;
    }

    /**
     * Creates the rank image on the view.
     *
     * @param parent    The target view
     * @param gwf       The widget factory
     * @param enlarged  To enlarge the image
     * @param xPosition The x position of the rank image
     * @return The rank image
     */
    public ViewWidget createRankImage(Container parent, WidgetFactory gwf, boolean enlarged, double xPosition) {
        IImageViewWidget image = gwf.createImage(!enlarged);
        parent.addChild(image);
        if (enlarged) {
            // The enlarged image gets bounds proportional to rowWidth. With rowWidth 100, the
            // large variant uses 20 and 82 and the normal one uses 15 and 75. The non-enlarged
            // image spans 0 to rowWidth and is scaled to fill rather than aspect-fitted.
            Bounds2 bounds2 = isLargeRank() ?
                    new Bounds2(0, rowWidth * 0.2, xPosition, rowWidth * 0.82) :
                    new Bounds2(0, rowWidth * 0.15, xPosition, rowWidth * 0.75);
            image.setBounds(bounds2);
            image.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
        } else {
            image.setBounds(new Bounds2(0, 0, xPosition, rowWidth));
            image.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        }
        image.setTag(IMAGE_RANK);
        return image;
    }

    /**
     * Generates a separator bar on the view.
     *
     * @param parent    The target view
     * @param wid       The widget id
     * @param xPosition The position of the widget
     * @return The separator bar
     */
    public ViewWidget createDividerBar(ContainerWidget parent, int wid, double xPosition) {
        // The bar is 1 unit wide and 60% of the row tall, and it sits at 20% of the row. That
        // leaves 20% below it, so the bar is vertically centered; with rowWidth 50 it is 30 tall
        // at y 10.
        ViewWidget bar = getWidgetFactory().createContainer(1, rowWidth * 0.6);
        parent.addChild(bar);
        bar.setBackgroundColor(-11579036);
        bar.setTag(wid);
        bar.setPosition(xPosition, rowWidth * 0.2);
        return bar;
    }

    @Override
    public void bindItem(Object model, final BonusWinLine.RankEntry rankEntry, int position, int flags) {
        // The race may be missing. A null race gives a null style, which getRankIcon turns into
        // the generic icon for ranks above 3.
        BonusWinLine race = rankData.findRaceById(rankEntry.entryId);
        BalanceFormatter nfs = getContext().getStatsCollector();
        final ViewWidget w = getView();
        ViewFinder.setImage(w, IMAGE_RANK, getRankIcon(rankEntry.rank, race != null ? race.raceType : null));
        // Ranks 1 to 3 have their own icons, so the number label is set only for lower places. In
        // preview the label shows 999999.
        if (rankEntry.rank > 3) {
            ViewFinder.setText(w, LABEL_RANK, nfs.format(preview ? 999999L : rankEntry.rank));
        }
        // When the subclass hides details or stats, the background is visible only on flagged
        // entries. Otherwise its visibility is left as it is, though its image is set below in
        // both cases.
        if (hasHiddenContent()) {
            ViewFinder.setVisible(w, IMAGE_BACKGROUND, rankEntry.flagged);
        }
        ViewFinder.setImage(w, IMAGE_BACKGROUND, getRowBackground(rankEntry, flags));

        if (!hidesRowDetails()) {
            // Details count as present in preview, or when winStreak, streak or avatarId is
            // positive, or when country is set. If all four are empty, the separator is hidden.
            boolean hasDetails = !(!preview && rankEntry.winStreak <= 0 &&
                    rankEntry.streak <= 0 &&
                    rankEntry.avatarId <= 0 &&
                    rankEntry.country == null);
            // The separator also needs a nickname or a flagged entry.
            boolean hasAvatar = rankEntry.nickname != null || rankEntry.flagged;
            ViewFinder.setVisible(w, SEPARATOR, hasDetails && hasAvatar);
            if (!hidesPlayerName()) {
                // Row flag bit 0x1000 upper-cases the name. The same bit selects the race-specific
                // background in getRowBackground.
                String nickname = (flags & 0x1000) > 0 ? rankEntry.nicknameOverride.toUpperCase() : rankEntry.nicknameOverride;
                ViewFinder.setText(w, LABEL_PLAYER, nickname);
                ViewFinder.setText(w, LABEL_SCORE, nfs.format(preview ? 9999999L : rankEntry.score));
            }
            ViewFinder.setImage(w, ICON_GEM, getGemIcon(rankEntry));
        }
        if (!hidesStats()) {
            // twists
            if (rankEntry.winStreak > 0 || preview) {
                // winStreak is scaled by the account's reward factor when both the user component
                // and the factor exist. The compound assignment narrows the product back to long,
                // so a fractional factor is truncated: 3 with a factor of 1.5 gives 4.
                long twists = rankEntry.winStreak;
                NrgsUserCoreComponent userCoreComponent = (NrgsUserCoreComponent) getContext().getComponentRegistry().get(NrgsUserCoreComponent.COMPONENT_KEY);
                UserModel userModel = userCoreComponent != null ? userCoreComponent.getAccountStore() : null;
                if (userModel != null && userModel.getRewardFactor() != null) {
                    twists *= userModel.getRewardFactor();
                }
                ViewFinder.setText(w, LABEL_TWISTS, nfs.format(preview ? 999999999999L : twists));
                ViewFinder.setVisible(w, LABEL_TWISTS, true);
                ViewFinder.setVisible(w, ICON_TWISTS, true);
            } else {
                ViewFinder.setVisible(w, LABEL_TWISTS, false);
                ViewFinder.setVisible(w, ICON_TWISTS, false);
            }

            // vip points
            if (rankEntry.streak > 0 || preview) {
                ViewFinder.setText(w, LABEL_VIP_POINTS, nfs.format(preview ? 9999L : rankEntry.streak));
                ViewFinder.setVisible(w, ICON_VIP, true);
                ViewFinder.setVisible(w, LABEL_VIP_POINTS, true);
            } else {
                ViewFinder.setVisible(w, ICON_VIP, false);
                ViewFinder.setVisible(w, LABEL_VIP_POINTS, false);
            }

            // free spins
            if (rankEntry.avatarId > 0 || preview) {
                ViewFinder.setText(w, LABEL_FREE_SPINS, nfs.format(preview ? 999L : rankEntry.avatarId));
                ViewFinder.setVisible(w, ICON_FREE_SPINS, true);
                ViewFinder.setVisible(w, LABEL_FREE_SPINS, true);
            } else {
                ViewFinder.setVisible(w, ICON_FREE_SPINS, false);
                ViewFinder.setVisible(w, LABEL_FREE_SPINS, false);
            }

            // The booster line needs both a booster type in avatarUrl and a positive points value,
            // except in preview, which formats 5940 through formatDuration.
            if ((rankEntry.avatarUrl != null && rankEntry.points > 0) || preview) {
                String text = BoosterUseCases.formatDuration(getContext().getLocalizer(), preview ?
                        5940L :
                        rankEntry.points);
                ViewFinder.setText(w, LABEL_BOOSTER, text);
                ViewFinder.setVisible(w, ICON_BOOSTER, true);
                ViewFinder.setVisible(w, LABEL_BOOSTER, true);
                if (rankEntry.avatarUrl != null) {
                    // The time-bonus key selects the time booster icon, and any other type gets
                    // the XP booster icon. In preview with no type, the icon image is left
                    // unchanged.
                    String icon = rankEntry.avatarUrl.equals(BonusWinLine.BoosterType.TimeBonus.getKey())
                            ? "timebooster_icon"
                            : "xpbooster_icon";
                    ViewFinder.setImage(w, ICON_BOOSTER, icon);
                }
            } else {
                ViewFinder.setVisible(w, ICON_BOOSTER, false);
                ViewFinder.setVisible(w, LABEL_BOOSTER, false);
            }

        }
    }

    /**
     * Tiles the separator image across the row. Each tile is 40% of rowWidth tall and as wide as
     * the image's aspect ratio allows.
     */
    public ViewWidget createSeparatorRow(Dimension rowSize) {
        WidgetFactory gwf = getWidgetFactory();
        Dimension separatorImageSize = gwf.getImageSize("race_ranks_separator");
        final double ratio = separatorImageSize.width / separatorImageSize.height;
        double size = 0.4 * rowWidth;
        double separatorWidth = size * ratio;
        ContainerWidget separatorRow = gwf.createFrameContainer(rowSize.width, size);
        separatorRow.setClipChildren(true);
        // The count rounds up so the row is always covered, and clipping cuts the last tile. For
        // example, rowWidth 50, a 3:1 image and a row width of 200 give tiles 20 tall and 60 wide;
        // ceil(3.33) makes 4 tiles, and the fourth is cut at 200.
        int iterations = (int) Math.ceil(rowSize.width / separatorWidth);
        for (int i = 0; i < iterations; i++) {
            IImageViewWidget image = gwf.createImage("race_ranks_separator");
            image.setSize(separatorWidth, size);
            separatorRow.addChild(image);
            image.setX(i * separatorWidth);
            image.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        }
        return separatorRow;
    }

    /**
     * Creates a container with a separator bar above the content container.
     *
     * @param content   The content
     * @param rowSize   The row size
     * @param topDouble Whether the space reserved above the content is doubled
     * @return A container with the original content and a separator bar row
     */
    public ViewWidget wrapWithSeparator(Container content, Dimension rowSize, boolean topDouble) {
        // The content is pushed down by the separator height, doubled when topDouble is set, and
        // the parent grows by the same amount. A 20-tall separator with topDouble reserves 40
        // above the content.
        ViewWidget separator = createSeparatorRow(rowSize);
        double separatorHeight = separator.getHeight();
        if (topDouble)
            separatorHeight *= 2;
        ContainerWidget parent = getWidgetFactory().createContainer(content.getWidth(), content.getHeight() + separatorHeight);
        parent.addChild(separator);
        parent.addChild(content);
        content.setY(separatorHeight);
        return parent;
    }

    public ViewWidget wrapWithDivider(Container content) {
        ViewWidget divider = getWidgetFactory().createFrameContainer(content.getWidth(), 1);
        divider.setBackgroundColor(1090519039);
        double dividerHeight = divider.getHeight();
        ContainerWidget parent = getWidgetFactory().createContainer(content.getWidth(), content.getHeight() + dividerHeight);
        parent.addChild(divider);
        parent.addChild(content);
        content.setY(dividerHeight);
        return parent;
    }

    /**
     * Only rows with flag bit 0x1000 and a known race get a race-specific background. Other race
     * types, missing races and unflagged rows fall through to the default box.
     */
    public String getRowBackground(BonusWinLine.RankEntry entry, int rowFlags) {
        if ((rowFlags & 0x1000) > 0) {
            BonusWinLine bonusWinLine = rankData.findRaceById(entry.entryId);
            if (bonusWinLine != null) {
                switch (bonusWinLine.raceType) {
                    case Daily:
                        return "rank_player_position_daily_bg";
                    case Weekly:
                        return "rank_player_position_weekly_bg";
                    case Special:
                        return "rank_player_position_special_bg";
                    case Flash:
                        return "rank_player_position_flash_bg";
                }
            }
        }
        return "text_background_box_transparent_blue";
    }

    public String getRankIcon(int rank, BonusWinLine.RankStyle style) {
        switch (rank) {
            case 1:
                return "race_rank_icon_1";
            case 2:
                return "race_rank_icon_2";
            case 3:
                return "race_rank_icon_3";
            default:
                // The null style is checked before the switch, because a switch on a null enum
                // throws NullPointerException.
                if (style == null)
                    return "race_rank_icon_generic";
                switch (style) {
                    case Daily:
                    case Weekly:
                    case Special:
                    case Flash:
                        return "white_round_box_with_outline";
                    default:
                        return "race_rank_icon_generic";
                }
        }
    }

    /**
     * Flash races, unlisted race types and entries with no race all get the flash gem.
     */
    public String getGemIcon(BonusWinLine.RankEntry entry) {
        BonusWinLine line = rankData.findRaceById(entry.entryId);
        if (line != null) {
            switch (line.raceType) {
                case Daily:
                    return "diamond_daily";
                case Weekly:
                    return "diamond_weekly";
                case Special:
                    return "diamond_special";
            }
        }
        return "diamond_flash";
    }

    /**
     * True when either hiding bit, 8 or 4, is set in getFlags.
     */
    public boolean hasHiddenContent() {
        return hidesRowDetails() || hidesStats();
    }

    public boolean hidesRowDetails() {
        int flags = getFlags();
        return (flags & 8) > 0;
    }

    public boolean hidesStats() {
        int flags = getFlags();
        return (flags & 4) > 0;
    }

    public boolean hidesPlayerName() {
        int flags = getFlags();
        return (flags & 2) > 0;
    }

    /**
     * Reads the bonus round info once, when the context is attached. bindItem and the icon lookups
     * dereference rankData, so this must run first.
     */
    @Override
    public void attachContext(AppContext context) {
        super.attachContext(context);
        AppStateRouter uiContext = (AppStateRouter) getContext().getComponentRegistry().get(AppStateRouter.COMPONENT_KEY);
        rankData = uiContext.getServices().getBonusRoundInfo();
    }
}
