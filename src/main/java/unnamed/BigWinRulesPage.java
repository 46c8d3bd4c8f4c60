/*
 * Builds and lays out a rules page inside a scroll layout. It has three sections, a spin row, a
 * worked bet-to-win-to-points example and a points table, plus an optional spin-limit box.
 * layoutContent creates the widgets once; widgets that need live text are found later by label id
 * or by the generated tags, and their horizontal placement waits for that text. onTextChanged and
 * setTextAt react when text arrives: the spin row is re-centred at once. The example row caches
 * each measured width in exampleBet, exampleWin and examplePoint, and updateExampleLayout lays it
 * out only when all three are known, then clears the cache.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

/**
 * The races rules page of big win events (BigWinRulesScreen's view).
 */
public class BigWinRulesPage extends BaseDialog
{
    private static final boolean SHOW_BOUNDS = false;

    public BigWinRulesPage()
    {
    }

    /**
     * Tags handed out by IdGenerator when the class loads. The sections and images get them
     * through setTag so that updateExampleLayout and layoutSpinRow can find those widgets again
     * with findByTag; text labels are found by the screen's label ids instead.
     */
    private static final int IMAGE_SPIN_ARROW = IdGenerator.nextId();
    private static final int IMAGE_EXAMPLE_ARROW = IdGenerator.nextId();
    private static final int IMAGE_EXAMPLE_EQUAL = IdGenerator.nextId();
    private static final int SPIN_CONTAINER = IdGenerator.nextId();
    private static final int EXAMPLE_CONTAINER = IdGenerator.nextId();
    private static final int POINT_CONTAINER = IdGenerator.nextId();
    private static final int CONTAINER_EXAMPLE_DIAMONTS = IdGenerator.nextId();

    /**
     * Factor applied to the section builders' font sizes and description heights. layoutContent
     * sets it to 1.3 before building the sections, so the builders read it at that value.
     */
    public double textScale;

    /**
     * Reacts to new text on the bet-side labels of the spin and example rows, and on the example's
     * point label; empty text and a missing root widget are ignored. For the example labels the
     * measured text width is both cached and set as the label's width, so the label is exactly as
     * wide as its text before updateExampleLayout uses it. The win labels are handled in
     * setTextAt.
     */
    @Override
    public void onTextChanged(LayoutContext context, int type, String feature)
    {
        super.onTextChanged(context, type, feature);
        ViewWidget root = getRootWidget();
        if(root == null)
            return;

        if(type == BigWinRulesScreen.LABEL_SPIN_BET && !feature.isEmpty())
        {
            layoutSpinRow(root);
        } else if(type == BigWinRulesScreen.LABEL_XAMPLE_POINT && !feature.isEmpty()) {
            TextWidget example_point = (TextWidget) root.findById(BigWinRulesScreen.LABEL_XAMPLE_POINT);
            examplePoint = example_point.measureText(getDisplayManager()).width;
            example_point.setWidth(examplePoint);
            updateExampleLayout(root);
        } else if(type == BigWinRulesScreen.LABEL_XAMPLE_BET && !feature.isEmpty())
        {
            TextWidget example_bet = (TextWidget)root.findById(BigWinRulesScreen.LABEL_XAMPLE_BET);
            exampleBet = example_bet.measureText(getDisplayManager()).width;
            example_bet.setWidth(exampleBet);
            updateExampleLayout(root);
        }
    }

    /**
     * Counterpart of onTextChanged for the win labels. The spin win label re-centres the spin row;
     * the example win label caches its measured width in exampleWin and tries the example layout.
     * Returns false only when there is no root widget, otherwise true, whatever the superclass
     * call returned.
     */
    @Override
    public boolean setTextAt(LayoutContext context, int type, String data)
    {
        super.setTextAt(context, type, data);
        ViewWidget root = getRootWidget();
        if(root == null)
        {
            return false;
        }

        if(type == BigWinRulesScreen.LABEL_SPIN_WIN && !data.isEmpty())
        {
            layoutSpinRow(root);
        } else if(type == BigWinRulesScreen.LABEL_XAMPLE_WIN && !data.isEmpty()) {
            TextStyleRenderer example_win = (TextStyleRenderer)root.findById(BigWinRulesScreen.LABEL_XAMPLE_WIN);
            exampleWin = example_win.measureText(getDisplayManager()).width;
            example_win.setWidth(exampleWin);
            updateExampleLayout(root);
        }

        return true;
    }

    /**
     * Measured text widths of the example's bet, win and point labels, where zero means not yet
     * known. updateExampleLayout needs all three above zero and resets them to zero after laying
     * out, so a new layout waits until all three labels have received text again.
     */
    public double exampleBet;
    public double exampleWin;
    public double examplePoint;

    /**
     * Centres the example row horizontally in the example section: bet column, arrow, win column,
     * equal sign, point column. Each column is as wide as the larger of its label's cached width
     * and its value widget's width, and labels and values are centred in their columns. The
     * argument is searched by id and tag, so it can be any ancestor of the example section, such
     * as the root widget passed by the text callbacks.
     */
    public final void updateExampleLayout(ViewWidget exampleContainer)
    {
        if(exampleWin > 0.0 && exampleBet > 0.0 && examplePoint > 0.0)
        {
            TextWidget betLabel = (TextWidget)exampleContainer.findById(BigWinRulesScreen.LABEL_XAMPLE_BET);
            TextWidget betValue = (TextWidget)exampleContainer.findById(BigWinRulesScreen.LABEL_XAMPLE_BET_VALUE);
            TextStyleRenderer winLabel = (TextStyleRenderer)exampleContainer.findById(BigWinRulesScreen.LABEL_XAMPLE_WIN);
            TextStyleRenderer winValue = (TextStyleRenderer)exampleContainer.findById(BigWinRulesScreen.LABEL_XAMPLE_WIN_VALUE);
            TextWidget pointLabel = (TextWidget)exampleContainer.findById(BigWinRulesScreen.LABEL_XAMPLE_POINT);
            IImageViewWidget arrow = (IImageViewWidget)exampleContainer.findByTag(IMAGE_EXAMPLE_ARROW);
            IImageViewWidget equal = (IImageViewWidget)exampleContainer.findByTag(IMAGE_EXAMPLE_EQUAL);
            Container diamonts = (Container)exampleContainer.findByTag(CONTAINER_EXAMPLE_DIAMONTS);

            Container root = (Container)exampleContainer.findByTag(EXAMPLE_CONTAINER);

            // Gap between neighbouring pieces: one after the bet column, one on each side of the
            // win column and one after the equal sign, which is where the 4 × externalSpace in
            // blockWidth comes from.
            double externalSpace = UiStyle.getSpacing() * 0.8;
            // bet column width, taken before the bet value gets resized
            double betColumnWidth = Math.max(exampleBet, betValue.getWidth());

            // Example: bet column max(80, 60) = 80, win column max(100, 120) = 120, point column
            // max(50, 90) = 90, equal sign 20, arrow 30 and externalSpace 8 give 80 + 120 + 90 +
            // 20 + 30 + 32 = 372.
            double blockWidth = Math.max(exampleBet, betValue.getWidth()) + Math.max(exampleWin, winValue.getWidth()) + Math.max(examplePoint, diamonts.getWidth()) + equal.getWidth() + arrow.getWidth() + 4.0 * externalSpace;

            // The row starts at half the section width minus half the block. With a 600-wide
            // section and the numbers above it starts at 300 - 186 = 114, so the arrow sits at 114
            // + 80 + 8 = 202.
            arrow.setX(root.getWidth() / 2.0 - blockWidth / 2.0 + Math.max(exampleBet, betValue.getWidth()) + externalSpace);
            // The equal sign follows the arrow's right edge by the win column and two gaps: with
            // the arrow ending at 232 it starts at 232 + 120 + 16 = 368.
            equal.setX(arrow.getRight() + Math.max(exampleWin, winValue.getWidth()) + externalSpace * 2);
            // The win label and the win value are both centred on the midpoint between the arrow's
            // right edge and the equal sign, (232 + 368) / 2 = 300 in the example.
            winLabel.setX((arrow.getRight() + equal.getX()) / 2.0 - winLabel.getWidth() / 2.0);

            // winValue's old width has already fed blockWidth and the equal sign's position; it is
            // re-measured here so that its own centring uses its current text width.
            winValue.setWidth(winValue.measureText(getDisplayManager()).width);
            winValue.setX((arrow.getRight() + equal.getX()) / 2.0 - winValue.getWidth() / 2.0);

            // Bet label and bet value are centred in the bet column, whose centre lies one gap
            // plus half a column left of the arrow: 202 - 8 - 40 = 154, so the column spans 114 to
            // 194.
            betLabel.setX(arrow.getX() - externalSpace - betColumnWidth / 2.0 - betLabel.getWidth() / 2.0);
            betValue.setWidth(betValue.measureText(getDisplayManager()).width);
            betValue.setX(arrow.getX() - externalSpace - betColumnWidth / 2.0 - betValue.getWidth() / 2.0);

            // Point label and diamond row are centred in the point column, which starts one gap
            // after the equal sign. With the equal sign ending at 388 the centre is 388 + 8 + 45 =
            // 441, and the column ends at 486, the block's right edge.
            pointLabel.setX(equal.getRight() + externalSpace + Math.max(examplePoint, diamonts.getWidth()) / 2.0 - pointLabel.getWidth() / 2.0);
            diamonts.setX(equal.getRight() + externalSpace + Math.max(examplePoint, diamonts.getWidth()) / 2.0 - diamonts.getWidth() / 2.0);

            examplePoint = 0.0;
            exampleWin = 0.0;
            exampleBet = 0.0;
        }
    }

    /**
     * Centres the spin row (bet label, arrow, win label) in the spin section. Both labels get 1.1
     * × their measured text width, the arrow counts with its image width, and half the spacing
     * goes on each side of the arrow. Example: a 500-wide section, labels measured at 100 and 80,
     * a 40-wide arrow and spacing 12 give widths 110 and 88, a 250-wide row and delta 125. The bet
     * label then sits at 125, the arrow at 125 + 110 + 6 = 241 and the win label at 241 + 40 + 6 =
     * 287, ending at 375.
     */
    public final void layoutSpinRow(ViewWidget root)
    {
        Container spinContainer = (Container)root.findByTag(SPIN_CONTAINER);
        TextWidget spinBet = (TextWidget)root.findById(BigWinRulesScreen.LABEL_SPIN_BET);
        TextStyleRenderer spinWin = (TextStyleRenderer)root.findById(BigWinRulesScreen.LABEL_SPIN_WIN);
        IImageViewWidget spinArrow = (IImageViewWidget)root.findByTag(IMAGE_SPIN_ARROW);

        spinBet.setWidth(spinBet.measureText(getDisplayManager()).width * 1.1);
        spinWin.setWidth(spinWin.measureText(getDisplayManager()).width * 1.1);
        double width = spinWin.getWidth() + spinBet.getWidth() + spinArrow.getImage().width + UiStyle.getSpacing();
        // A row wider than the section makes delta negative, so the bet label starts left of the
        // section's edge.
        double delta = (spinContainer.getWidth() - width) / 2.0;
        spinBet.setX(delta);
        spinArrow.setX(spinBet.getX() + spinBet.getWidth() + UiStyle.getSpacing() / 2.0);
        spinWin.setX(spinArrow.getX() + spinArrow.getImage().width + UiStyle.getSpacing() / 2.0);
    }

    /**
     * Builds the whole page into the given container: a scroll layout holding one vertical panel,
     * then the spin, example and points sections and, when present, the limit box. race_line must
     * be non-null, since findRule is called on it here and addPointsSection reads its raceType.
     */
    @Override
    public void layoutContent(Container container, LayoutContext layout_context, ViewState view_state, ElementAnimator rendering_context)
    {
        BonusWinLine race_line;

        // Set before any section is built, because the builders scale their font sizes and
        // description heights by this value.
        textScale = 1.3;

        race_line = (BonusWinLine) layout_context.getProperty("propertyRace");

        // The scroll layout fills the container and gets the display manager as its listener;
        // scrolling is switched on only after all content is in place.
        ScrollLayout pages = getDisplayManager().createScrollLayout(false);
        container.addChild(pages);
        pages.setSize(container.getWidth(), container.getHeight());
        pages.setListener(getDisplayManager());
        PanelWidget scroll = getDisplayManager().createPanel(Orientation.VERTICAL);
        pages.addChild(scroll);
        // Each section is created at half the scroll panel's size: the panel stacks them once
        // all are added.
        scroll.setLayoutEnabled(false);
        scroll.setSize(container.getWidth(), container.getHeight());
        scroll.setGravity(35);

        // Sections are added spin, example, points. The example and points sections read
        // race_line; the spin section does not.
        addSpinSection(scroll, scroll.getWidth() * 0.5, scroll.getHeight() * 0.5);
        addExampleSection(scroll, scroll.getWidth() * 0.5, scroll.getHeight() * 0.5, race_line);
        addPointsSection(scroll, scroll.getWidth() * 0.5, scroll.getHeight() * 0.5, race_line);
        // The limit box is sized from the outer container, not from the scroll panel, and is added
        // only when the race has a spin limit (its MaxSpins rule).
        BonusWinLine.RaceRule limit = race_line.findRule("MaxSpins");
        // The rule's value becomes the bold text drawn over the spin icon; a null or empty value
        // skips the box.
        if(limit != null && limit.value != null && !limit.value.isEmpty())
            addLimitBox(scroll, container.getWidth() * 0.350, container.getHeight() * 0.44, RaceRulesScreen.LABEL_LIMIT_TITLE, RaceRulesScreen.LABEL_LIMIT_DESC, limit.value, UiStyle.FontSize.SMALL);
        scroll.setLayoutEnabled(true);
        pages.release2();
        pages.setScrollEnabled(true);
    }

    /**
     * Creates a framed box holding a bold title, a square icon 10 below it and a description 15
     * below the icon, with the optional dynamic text drawn over the icon. Returns the box after
     * adding it to container. Title and description get the passed ids as tags and no text here;
     * only dynamic_description is filled in.
     */
    public final Container addLimitBox(ContainerWidget container, double width, double height, int title_id, int description_id,
                                  String dynamic_description, UiStyle.FontSize dynamic_description_size)
    {
        WidgetFactory factory = getDisplayManager();
        Container box = factory.createFrameContainer(width, height);
        container.addChild(box);

        TextWidget title = factory.createTextWidget();
        box.addChild(title);

        title.setTag(title_id);
        UiStyle.applyFont(title, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        title.setAlignment(2);

        title.setSize(width, title.getLineHeight() * 1.1);
        title.setLineStyle(3);
        title.setLineStyle(32);

        BoxLayout tmp = factory.createBoxLayout(Orientation.HORIZONTAL);
        tmp.setSpacing(0.010 * width);

        // The box layout is not added to the box; only its height, 0.3 × height, is read, as the
        // icon's side. For a 300-high box the icon is 90 × 90.
        tmp.setSize(width * 0.3, height * 0.3);

        IImageViewWidget max_spin = factory.createImage("max_spin_icon");
        box.addChild(max_spin);
        max_spin.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        max_spin.setSize(tmp.getHeight(), tmp.getHeight());

        max_spin.alignBelow(title, 10.0, true);
        max_spin.requestLayout();

        TextWidget description = factory.createTextWidget();
        box.addChild(description);

        description.setTag(description_id);
        UiStyle.applyFontSize(description, UiStyle.FontSize.NORMAL);
        description.setAlignment(4);
        // The description spans the full box width and is 4.5 line heights tall.
        description.setSize(width, description.getLineHeight() * 4.5);
        description.setLineStyle(3);
        description.setLineStyle(16);

        description.alignBelow(max_spin, 15., true);

        // A null dynamic_description leaves the icon without text; an empty one still creates the
        // label.
        if(dynamic_description != null)
        {
            TextStyleRenderer dynamic_label = factory.createAdvancedTextView();
            box.addChild(dynamic_label);
            UiStyle.applyFont(dynamic_label, dynamic_description_size, UiStyle.FontWeight.BOLD);
            dynamic_label.setLineStyle(3);
            dynamic_label.setLineStyle(32);
            dynamic_label.setTextColor2(-10754306);
            dynamic_label.setText2(dynamic_description);
            dynamic_label.setAlignment(1);
            // The text label is 0.7 of the icon's width and one line high, and is positioned
            // against the icon's centre point; for a 90-wide icon it is 63 wide.
            dynamic_label.setSize(max_spin.getWidth() * 0.7, dynamic_label.getLineHeight());
            dynamic_label.layoutWithGravity(max_spin.getCenterX(), max_spin.getCenterY(), 35);
            dynamic_label.newLine();
        }

        return box;
    }

    /**
     * Builds the worked-example section: a title, a bet label with its value below, a win label
     * and value on the same two rows, an arrow and an equal sign, the point label over the diamond
     * row, and a description. Vertical positions are fixed here. Horizontal positions of the row
     * are left to updateExampleLayout, which finds this box by the EXAMPLE_CONTAINER tag and its
     * children by id and tag.
     */
    public final void addExampleSection(PanelWidget scroll, double width, double height, BonusWinLine race_line)
    {
        Container box = getDisplayManager().createContainer(width, height);

        scroll.addChild(box);
        box.setTag(EXAMPLE_CONTAINER);

        UiStyle.FontSize font_size = UiStyle.FontSize.LARGE;

        TextWidget title = getDisplayManager().createLabel();
        box.addChild(title);

        UiStyle.applyFont(title, font_size, UiStyle.FontWeight.BOLD);
        title.setId(BigWinRulesScreen.LABEL_XAMPLE_HEADER);
        title.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        title.setHeight(title.getLineHeight());
        title.setWidth(box.getWidth());
        // Each section places its title 3.2 title heights above its own vertical centre, so the
        // titles sit at the same height in every section. With a 400-high box and a 40-high title,
        // the title's top is at 200 - 128 = 72.
        title.setY(box.getHeight() / 2.0 - title.getHeight() * 3.2);
        title.setLineStyle(3);

        TextWidget bet = getDisplayManager().createLabel();
        box.addChild(bet);
        UiStyle.applyFont(bet, font_size, UiStyle.FontWeight.BOLD);
        bet.setId(BigWinRulesScreen.LABEL_XAMPLE_BET);
        bet.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        bet.setHeight(bet.getLineHeight());
        // The bet label starts 0.2 title heights below the title. The win and point labels copy
        // its y, and the win value copies the bet value's y, which gives two aligned rows.
        bet.alignBelow(title, title.getHeight() * 0.2, true);
        bet.setLineStyle(3);

        TextWidget bet_value = getDisplayManager().createLabel();
        box.addChild(bet_value);
        UiStyle.applyFont(bet_value, font_size, UiStyle.FontWeight.BOLD);
        bet_value.setId(BigWinRulesScreen.LABEL_XAMPLE_BET_VALUE);
        bet_value.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        bet_value.setHeight(bet_value.getLineHeight());
        bet_value.alignBelow(bet, 0.0, true);
        bet_value.setLineStyle(3);

        TextStyleRenderer win = getDisplayManager().createAdvancedTextView();
        box.addChild(win);
        UiStyle.applyTextStyle(win, font_size, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        win.setId(BigWinRulesScreen.LABEL_XAMPLE_WIN);
        win.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        win.setHeight(win.getLineHeight());
        win.setY(bet.getY());
        win.setLineStyle(3);

        TextStyleRenderer win_value = getDisplayManager().createAdvancedTextView();
        box.addChild(win_value);
        UiStyle.applyTextStyle(win_value, font_size, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        win_value.setId(BigWinRulesScreen.LABEL_XAMPLE_WIN_VALUE);
        win_value.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        win_value.setHeight(win_value.getLineHeight());
        win_value.setY(bet_value.getY());
        win_value.setLineStyle(3);

        ViewWidget arrow = getDisplayManager().createImage("rules_arrow");
        box.addChild(arrow);
        arrow.setTag(IMAGE_EXAMPLE_ARROW);
        // The aspect ratio is read from the image's initial size before setSize replaces it, and
        // the height is 0.03 of the UI scale. With a scale of 1000, a 120 × 40 image becomes 90 ×
        // 30.
        double scale = arrow.getWidth() / arrow.getHeight();
        double arrow_height = UiStyle.getScale() * 0.03;
        arrow.setSize(scale * arrow_height, arrow_height);
        // Centring on the win label's bottom edge puts the arrow between the label row and the
        // value row; the equal sign below does the same with its 0.02-scale height.
        arrow.setY(win.getBottom() - arrow.getHeight() / 2.0);

        ViewWidget equal = getDisplayManager().createImage("rules_equal");
        box.addChild(equal);
        equal.setTag(IMAGE_EXAMPLE_EQUAL);

        scale = equal.getWidth() / equal.getHeight();
        double equal_height = UiStyle.getScale() * 0.02;
        equal.setSize(scale * equal_height, equal_height);
        equal.setY(win.getBottom() - equal.getHeight() / 2.0);

        TextWidget point_label = getDisplayManager().createLabel();
        box.addChild(point_label);
        UiStyle.applyFont(point_label, font_size, UiStyle.FontWeight.BOLD);
        point_label.setId(BigWinRulesScreen.LABEL_XAMPLE_POINT);
        point_label.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        point_label.setHeight(point_label.getLineHeight());
        point_label.setY(bet.getY());
        point_label.setLineStyle(3);
        point_label.setAlignment(1);

        // The diamond row's container is there for every race line (updateExampleLayout lays it
        // out): one diamond per point of entry "WBR_1_9", empty without that entry or a positive count.
        Container points = getDisplayManager().createContainer(0.0, point_label.getHeight());
        if(race_line != null)
        {
            BonusWinLine.RaceRule entry = race_line.findRule("WBR_1_9");
            if(entry != null)
            {
                // Integer.valueOf throws NumberFormatException when the rule's value is not a
                // whole number.
                int count = Integer.valueOf(entry.value);
                for(int i = 0; i < count; i++)
                {
                    ViewWidget symbol = getDisplayManager().createImage(LeaderboardRaceHelper.diamondKey(race_line.raceType));
                    double height_diamont = point_label.getHeight();
                    double width_diamont = symbol.getWidth() / symbol.getHeight() * height_diamont;
                    // Sizing happens on the first pass, once a diamond's width is known. With
                    // count 3, a 40 × 20 image and a 30-high label, each diamond is 60 × 30, the
                    // row is 180 × 30, and the diamonds sit at x = 0, 60 and 120.
                    if(i == 0)
                        points.setSize(count * width_diamont, height_diamont);
                    points.addChild(symbol);
                    symbol.setSize(width_diamont, height_diamont);
                    symbol.setX(i * symbol.getWidth());
                }
            }
        }

        if(points != null)
        {
            box.addChild(points);
            points.setTag(CONTAINER_EXAMPLE_DIAMONTS);
            points.alignBelow(point_label, 0.0, true);
        }

        TextWidget description = getDisplayManager().createLabel();
        box.addChild(description);
        UiStyle.applyFontSize(description, UiStyle.FontSize.NORMAL);
        description.setId(BigWinRulesScreen.LABEL_XAMPLE_DESC);
        description.setLineStyle(3);
        description.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * textScale * 4.0);
        // The description starts 0.2 point-label heights below the value row, is 0.7 of the box
        // wide and four NORMAL font sizes (times textScale) tall; its x is not set here.
        description.setY(bet_value.getBottom() + point_label.getHeight() * 0.2);
        description.setWidth(box.getWidth() * 0.7);

        description.setAlignment(4);
        description.requestLayout();
    }

    /**
     * Builds the points table: a header over the left column, a sub-header row, six score rows of
     * left and right labels, and ruling lines. The sub-header row holds the left multi label and
     * the right points label, with a diamond above the points label. The left column is 0.35 and
     * the right 0.175 of the box width, and the table is centred. Every label gets a screen id but
     * no text here.
     */
    public final void addPointsSection(PanelWidget scroll, double width, double height, BonusWinLine race_line)
    {
        Container box = getDisplayManager().createContainer(width, height);

        scroll.addChild(box);
        box.setTag(POINT_CONTAINER);

        // Example: a 400-wide box gives columns of 140 and 70, a 210-wide table and a left edge at
        // (400 - 210) / 2 = 95. The top rule, the headers and the left labels all use that edge.
        double width_points = 0.35f * box.getWidth();
        double width_multi = 0.175 * box.getWidth();

        UiStyle.FontSize font_size = UiStyle.FontSize.LARGE;

        TextWidget title = getDisplayManager().createLabel();
        box.addChild(title);

        UiStyle.applyFont(title, font_size, UiStyle.FontWeight.BOLD);
        title.setId(BigWinRulesScreen.LABEL_POINTS_HEADER);
        title.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        title.setHeight(title.getLineHeight());
        title.setLineStyle(3);
        title.setWidth(box.getWidth());
        title.setY(box.getHeight() / 2.0 - title.getHeight() * 3.2);

        // shape is the 1-high top rule across both columns, directly under the title; the row
        // rules below copy its width and x.
        ViewWidget shape = getDisplayManager().createContainer(width_points + width_multi, 1.0);
        box.addChild(shape);
        shape.setBackgroundColor(0x80FFFFFF);
        shape.alignBelow(title, 0.0, true);
        shape.setX((box.getWidth() - width_points - width_multi) / 2.0);

        // Only this header uses the NORMAL size with the yellow text effect. It spans the left
        // column and shares its top with the top rule.
        TextStyleRenderer points_header = getDisplayManager().createAdvancedTextView();
        box.addChild(points_header);
        UiStyle.applyTextStyle(points_header, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        points_header.setId(BigWinRulesScreen.LABEL_POINTS_WIN);
        points_header.setFontSize(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * textScale);
        points_header.setHeight(points_header.getLineHeight());
        points_header.setWidth(width_points);
        points_header.alignBelow(title, 0.0, true);
        points_header.setX((box.getWidth() - width_points - width_multi) / 2.0);
        points_header.setLineStyle(3);

        // Everything from here on is set in the SMALL size.
        font_size = UiStyle.FontSize.SMALL;

        TextWidget multi_header = getDisplayManager().createLabel();
        box.addChild(multi_header);
        UiStyle.applyFontSize(multi_header, font_size);
        multi_header.setId(BigWinRulesScreen.LABEL_POINTS_MULTI);
        multi_header.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        multi_header.setHeight(multi_header.getLineHeight());
        multi_header.setLineStyle(3);
        multi_header.setWidth(width_points);
        multi_header.alignBelow(points_header, 0.0, true);
        multi_header.setX((box.getWidth() - width_points - width_multi) / 2.0);

        TextWidget points_label = getDisplayManager().createLabel();
        box.addChild(points_label);
        UiStyle.applyFontSize(points_label, font_size);
        points_label.setId(BigWinRulesScreen.LABEL_POINTS_POINTS);
        points_label.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        points_label.setHeight(points_label.getLineHeight());
        points_label.setLineStyle(3);
        points_label.setWidth(width_multi);
        points_label.alignBelow(points_header, 0.0, true);
        // The right column starts where the left label ends, at 95 + 140 = 235 in the example.
        points_label.setX(multi_header.getX() + multi_header.getWidth());

        // The diamond keeps its image aspect ratio at the header's height, sits directly above
        // points_label and is centred in the right column, at 235 + 35 = 270 in the example.
        // diamondKey picks the image from race_line.raceType.
        ViewWidget symbol = getDisplayManager().createImage(LeaderboardRaceHelper.diamondKey(race_line.raceType));
        box.addChild(symbol);
        double symbol_height = points_header.getHeight();
        double symbol_width = symbol.getWidth() / symbol.getHeight() * symbol_height;
        symbol.setSize(symbol_width, symbol_height);
        symbol.alignAbove(points_label, 0.0, true);
        symbol.setX(multi_header.getRight() + width_multi / 2.0 - symbol.getWidth() / 2.0);

        // A rule goes under the sub-header row and under each score row; each rule is as wide as
        // the top rule and shares its x.
        ViewWidget horizontal_line_0 = getDisplayManager().createContainer(shape.getWidth(), 1.0);
        box.addChild(horizontal_line_0);
        horizontal_line_0.setBackgroundColor(0x80FFFFFF);
        horizontal_line_0.alignBelow(points_label, 0.0, true);
        horizontal_line_0.setX(shape.getX());

        // Each score row chains below the previous one, starting from the sub-header row. Left
        // labels go under the previous left label, and right labels under the previous right
        // label.
        TextWidget score1_multi = getDisplayManager().createLabel();
        box.addChild(score1_multi);
        score1_multi.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_1_LEFT);
        UiStyle.applyFontSize(score1_multi, font_size);
        score1_multi.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score1_multi.setHeight(score1_multi.getLineHeight());
        score1_multi.setLineStyle(3);
        score1_multi.setWidth(width_points);
        score1_multi.alignBelow(multi_header, 0.0, true);
        score1_multi.setX(multi_header.getX());

        TextWidget score1_point = getDisplayManager().createLabel();
        box.addChild(score1_point);
        score1_point.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_1_RIGHT);
        UiStyle.applyFontSize(score1_point, font_size);
        score1_point.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score1_point.setHeight(score1_point.getLineHeight());
        score1_point.setLineStyle(3);
        score1_point.setWidth(width_multi);
        score1_point.alignBelow(multi_header, 0.0, true);
        score1_point.setX(multi_header.getX() + multi_header.getWidth());

        ViewWidget horizontal_line_1 = getDisplayManager().createContainer(shape.getWidth(), 1.0);
        box.addChild(horizontal_line_1);
        horizontal_line_1.setBackgroundColor(0x80FFFFFF);
        horizontal_line_1.alignBelow(score1_point, 0.0, true);
        horizontal_line_1.setX(shape.getX());

        TextWidget score2_multi = getDisplayManager().createLabel();
        box.addChild(score2_multi);
        score2_multi.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_2_LEFT);
        UiStyle.applyFontSize(score2_multi, font_size);
        score2_multi.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score2_multi.setHeight(score2_multi.getLineHeight());
        score2_multi.setLineStyle(3);
        score2_multi.setWidth(width_points);
        score2_multi.alignBelow(score1_multi, 0.0, true);
        score2_multi.setX(multi_header.getX());

        TextWidget score2_point = getDisplayManager().createLabel();
        box.addChild(score2_point);
        score2_point.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_2_RIGHT);
        UiStyle.applyFontSize(score2_point, font_size);
        score2_point.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score2_point.setHeight(score2_point.getLineHeight());
        score2_point.setLineStyle(3);
        score2_point.setWidth(width_multi);
        score2_point.alignBelow(score1_point, 0.0, true);
        score2_point.setX(multi_header.getX() + multi_header.getWidth());

        ViewWidget horizontal_line_2 = getDisplayManager().createContainer(shape.getWidth(), 1.0);
        box.addChild(horizontal_line_2);
        horizontal_line_2.setBackgroundColor(0x80FFFFFF);
        horizontal_line_2.alignBelow(score2_point, 0.0, true);
        horizontal_line_2.setX(shape.getX());

        TextWidget score3_multi = getDisplayManager().createLabel();
        box.addChild(score3_multi);
        score3_multi.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_3_LEFT);
        UiStyle.applyFontSize(score3_multi, font_size);
        score3_multi.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score3_multi.setHeight(score3_multi.getLineHeight());
        score3_multi.setLineStyle(3);
        score3_multi.setWidth(width_points);
        score3_multi.alignBelow(score2_multi, 0.0, true);
        score3_multi.setX(multi_header.getX());

        TextWidget score3_point = getDisplayManager().createLabel();
        box.addChild(score3_point);
        score3_point.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_3_RIGHT);
        UiStyle.applyFontSize(score3_point, font_size);
        score3_point.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score3_point.setHeight(score3_point.getLineHeight());
        score3_point.setLineStyle(3);
        score3_point.setWidth(width_multi);
        score3_point.alignBelow(score2_point, 0.0, true);
        score3_point.setX(multi_header.getX() + multi_header.getWidth());

        ViewWidget horizontal_line_3 = getDisplayManager().createContainer(shape.getWidth(), 1.0);
        box.addChild(horizontal_line_3);
        horizontal_line_3.setBackgroundColor(0x80FFFFFF);
        horizontal_line_3.alignBelow(score3_point, 0.0, true);
        horizontal_line_3.setX(shape.getX());

        TextWidget score4_multi = getDisplayManager().createLabel();
        box.addChild(score4_multi);
        score4_multi.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_4_LEFT);
        UiStyle.applyFontSize(score4_multi, font_size);
        score4_multi.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score4_multi.setHeight(score4_multi.getLineHeight());
        score4_multi.setLineStyle(3);
        score4_multi.setWidth(width_points);
        score4_multi.alignBelow(score3_multi, 0.0, true);
        score4_multi.setX(multi_header.getX());

        TextWidget score4_point = getDisplayManager().createLabel();
        box.addChild(score4_point);
        score4_point.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_4_RIGHT);
        UiStyle.applyFontSize(score4_point, font_size);
        score4_point.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score4_point.setHeight(score4_point.getLineHeight());
        score4_point.setLineStyle(3);
        score4_point.setWidth(width_multi);
        score4_point.alignBelow(score3_point, 0.0, true);
        score4_point.setX(multi_header.getX() + multi_header.getWidth());

        ViewWidget horizontal_line_4 = getDisplayManager().createContainer(shape.getWidth(), 1.0);
        box.addChild(horizontal_line_4);
        horizontal_line_4.setBackgroundColor(0x80FFFFFF);
        horizontal_line_4.alignBelow(score4_point, 0.0, true);
        horizontal_line_4.setX(shape.getX());

        TextWidget score5_multi = getDisplayManager().createLabel();
        box.addChild(score5_multi);
        score5_multi.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_5_LEFT);
        UiStyle.applyFontSize(score5_multi, font_size);
        score5_multi.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score5_multi.setHeight(score5_multi.getLineHeight());
        score5_multi.setLineStyle(3);
        score5_multi.setWidth(width_points);
        score5_multi.alignBelow(score4_multi, 0.0, true);
        score5_multi.setX(multi_header.getX());

        TextWidget score5_point = getDisplayManager().createLabel();
        box.addChild(score5_point);
        score5_point.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_5_RIGHT);
        UiStyle.applyFontSize(score5_point, font_size);
        score5_point.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score5_point.setHeight(score5_point.getLineHeight());
        score5_point.setLineStyle(3);
        score5_point.setWidth(width_multi);
        score5_point.alignBelow(score4_point, 0.0, true);
        score5_point.setX(multi_header.getX() + multi_header.getWidth());

        ViewWidget horizontal_line_5 = getDisplayManager().createContainer(shape.getWidth(), 1.0);
        box.addChild(horizontal_line_5);
        horizontal_line_5.setBackgroundColor(0x80FFFFFF);
        horizontal_line_5.alignBelow(score5_point, 0.0, true);
        horizontal_line_5.setX(shape.getX());

        TextWidget score6_multi = getDisplayManager().createLabel();
        box.addChild(score6_multi);
        score6_multi.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_6_LEFT);
        UiStyle.applyFontSize(score6_multi, font_size);
        score6_multi.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score6_multi.setHeight(score6_multi.getLineHeight());
        score6_multi.setLineStyle(3);
        score6_multi.setWidth(width_points);
        score6_multi.alignBelow(score5_multi, 0.0, true);
        score6_multi.setX(multi_header.getX());

        TextWidget score6_point = getDisplayManager().createLabel();
        box.addChild(score6_point);
        score6_point.setId(BigWinRulesScreen.LABEL_POINTS_SCORE_6_RIGHT);
        UiStyle.applyFontSize(score6_point, font_size);
        score6_point.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        score6_point.setHeight(score6_point.getLineHeight());
        score6_point.setLineStyle(3);
        score6_point.setWidth(width_multi);
        score6_point.alignBelow(score5_point, 0.0, true);
        score6_point.setX(multi_header.getX() + multi_header.getWidth());

        ViewWidget horizontal_line_6 = getDisplayManager().createContainer(shape.getWidth(), 1.0);
        box.addChild(horizontal_line_6);
        horizontal_line_6.setBackgroundColor(0x80FFFFFF);
        horizontal_line_6.alignBelow(score6_point, 0.0, true);
        horizontal_line_6.setX(shape.getX());

        // The three vertical rules run from under the title through the header, the sub-header and
        // six score rows, using score6_point's height for all six. They mark the table's left
        // edge, the column divider and the right edge.
        ViewWidget vertical_line_0 = getDisplayManager().createContainer(1.0, score6_point.getHeight() * 6.0 + points_header.getHeight() + multi_header.getHeight());
        box.addChild(vertical_line_0);
        vertical_line_0.setBackgroundColor(0x80FFFFFF);
        vertical_line_0.alignBelow(title, 0.0, true);
        vertical_line_0.setX(horizontal_line_6.getX());

        ViewWidget vertical_line_1 = getDisplayManager().createContainer(1.0, score6_point.getHeight() * 6.0 + points_header.getHeight() + multi_header.getHeight());
        box.addChild(vertical_line_1);
        vertical_line_1.setBackgroundColor(0x80FFFFFF);
        vertical_line_1.alignBelow(title, 0.0, true);
        vertical_line_1.setX(vertical_line_0.getX() + width_points);

        ViewWidget vertical_line_2 = getDisplayManager().createContainer(1.0, score6_point.getHeight() * 6.0 + points_header.getHeight() + multi_header.getHeight());
        box.addChild(vertical_line_2);
        vertical_line_2.setBackgroundColor(0x80FFFFFF);
        vertical_line_2.alignBelow(title, 0.0, true);
        vertical_line_2.setX(vertical_line_0.getX() + width_points + width_multi);
    }

    /**
     * Builds the spin section: a title, a row of the LABEL_SPIN_BET label, an arrow and the
     * LABEL_SPIN_WIN label, and a description. Only the vertical positions are final here.
     * layoutSpinRow re-sizes both labels and sets all three x positions once their text arrives;
     * until then the arrow stays placed at the box's centre.
     */
    public final void addSpinSection(PanelWidget scroll, double width, double height)
    {
        Container box = getDisplayManager().createContainer(width, height);
        scroll.addChild(box);
        box.setTag(SPIN_CONTAINER);

        UiStyle.FontSize font_size = UiStyle.FontSize.LARGE;

        TextWidget title = getDisplayManager().createLabel();
        box.addChild(title);

        UiStyle.applyFont(title, font_size, UiStyle.FontWeight.BOLD);
        title.setId(BigWinRulesScreen.LABEL_SPIN_HEADER);
        title.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        title.setHeight(title.getLineHeight());
        title.setLineStyle(3);
        title.setWidth(box.getWidth());
        title.setY(box.getHeight() / 2.0 - title.getHeight() * 3.2);

        TextWidget spin_win = getDisplayManager().createLabel();
        box.addChild(spin_win);

        UiStyle.applyFont(spin_win, font_size, UiStyle.FontWeight.BOLD);
        spin_win.setId(BigWinRulesScreen.LABEL_SPIN_BET);
        spin_win.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        spin_win.setHeight(spin_win.getLineHeight());
        // The row starts 0.7 of its own height below the title; the description below it uses the
        // same gap.
        spin_win.setY(title.getBottom() + spin_win.getHeight() * 0.7);
        spin_win.setLineStyle(2);

        ViewWidget arrow = getDisplayManager().createImage("rules_arrow");
        box.addChild(arrow);
        arrow.setTag(IMAGE_SPIN_ARROW);
        double scale = arrow.getWidth() / arrow.getHeight();
        double arrow_height = UiStyle.getScale() * 0.03;
        arrow.setSize(scale * arrow_height, arrow_height);

        // The arrow is positioned against the box's horizontal centre at the row label's vertical
        // centre.
        arrow.layoutWithGravity(box.getCenterX(), spin_win.getCenterY(), 35);

        TextStyleRenderer spin_bet = getDisplayManager().createAdvancedTextView();
        box.addChild(spin_bet);
        UiStyle.applyTextStyle(spin_bet, font_size, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        spin_bet.setId(BigWinRulesScreen.LABEL_SPIN_WIN);
        spin_bet.setFontSize(UiStyle.getFontSize(font_size) * textScale);
        spin_bet.setHeight(spin_bet.getLineHeight());
        // This width comes from the text at creation time; layoutSpinRow replaces it with 1.1 ×
        // the measured width.
        spin_bet.setWidth(spin_bet.measureText(getDisplayManager()).width);
        spin_bet.setY(spin_win.getY());
        spin_bet.setLineStyle(1);

        TextWidget description = getDisplayManager().createLabel();
        box.addChild(description);
        UiStyle.applyFontSize(description, UiStyle.FontSize.NORMAL);
        description.setId(BigWinRulesScreen.LABEL_SPIN_DESC);
        description.setLineStyle(3);

        description.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * textScale * 4.0);
        description.setY(spin_win.getBottom() + spin_win.getHeight() * 0.7);

        description.setWidth(box.getWidth() * 0.7);
        description.setAlignment(4);
        description.requestLayout();
    }
}
