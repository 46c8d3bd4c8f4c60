/*
 * Builds and maintains a scrollable race leaderboard screen. createWidget, or the
 * propertyCreateTabDisplay property, calls buildRaceContent. That method stacks a header, limits
 * panel, restrictions, rankings, game thumbnails and upcoming/completed tabs with their lists
 * inside a vertical box in a scroll layout. Widgets are tagged with the static IDs, so later
 * property, visibility and text callbacks can find them through ViewFinder, change their
 * visibility or size, and then relayout. Spacing, padding and content width are set in
 * buildRaceContent before the create helpers read them. createHeader stores titleWidth and
 * headerHeight for the later callbacks.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class RaceListScreen extends ViewBuilderAttacher {
    private static final boolean SHOW_BOUNDS = false;
    /**
     * Generated once when the class loads, so every instance uses the same values. Each one tags a
     * widget during building and is the key ViewFinder looks up afterwards.
     */
    private static final int CONTAINER_SCROLLVIEW = IdGenerator.nextId();
    private static final int CONTAINER_MAIN_LAYOUT = IdGenerator.nextId();
    private static final int CONTAINER_LIMITS = IdGenerator.nextId();
    private static final int CONTAINER_LIMITS_LAYOUT = IdGenerator.nextId();
    private static final int CONTAINER_TITLE_LAYOUT = IdGenerator.nextId();
    private static final int CONTAINER_DESC_LAYOUT = IdGenerator.nextId();
    private static final int CONTAINER_GAME_THUMBS = IdGenerator.nextId();
    private static final int CONTAINER_UPCOMING_COMPLETED_TABS = IdGenerator.nextId();
    private static final int CONTAINER_HEADER = IdGenerator.nextId();
    private static final int VERTICAL_SEPARATOR = IdGenerator.nextId();
    private static final int CONTAINER_TIMER = IdGenerator.nextId();
    private static final int LIST_LAYOUT_COMPLETED = IdGenerator.nextId();
    private static final int LIST_LAYOUT_UPCOMING = IdGenerator.nextId();
    private static final int ICON_TITLE = IdGenerator.nextId();
    private static final int CONTAINER_COMPLETED = IdGenerator.nextId();
    private static final int CONTAINER_UPCOMING = IdGenerator.nextId();

    /**
     * Set in buildRaceContent from UiStyle.getScale() and the scroll width. The create helpers
     * read these fields, so they must be assigned before those helpers run.
     */
    public double verticalSpacing;
    public double horizontalPadding;
    public double contentWidth;
    /**
     * Set by createHeader. onVisibilityChanged reuses it as the minimum header content height when
     * the description changes size.
     */
    public double headerHeight;
    /**
     * Width between the timer and the rules button. Set by createHeader and read by the
     * property_no_race handler to size the description box.
     */
    public double titleWidth;

    /**
     * Read by createHeader to choose the title icon. Assigned in createWidget and in the
     * propertyCreateTabDisplay branch just before each build.
     */
    public BonusWinLine.RankStyle raceType;

    @Override
    public void onPropertyChanged(String key, final Object value) {
        // The base class handles the property first. If no root widget exists yet, nothing below
        // can be looked up, so the method stops.
        super.onPropertyChanged(key, value);
        final ViewWidget root = getRootWidget();
        if (root == null) {
            return;
        }
        // Rebuilds the content when the root is a container. The branch returns in either case, so
        // no other property key is checked.
        if ("propertyCreateTabDisplay".equals(key) && value instanceof BonusWinLine.RankStyle) {
            if (root instanceof ContainerWidget) {
                // Assigned before buildRaceContent because createHeader reads the field, not the
                // parameter, to pick the title icon.
                raceType = (BonusWinLine.RankStyle)value;
                buildRaceContent((ContainerWidget)root, (BonusWinLine.RankStyle)value);
            }
            return;
        }
        if ("property_show_limit_separator".equals(key) && value instanceof Boolean) {
            // Posted to the UI thread. The separator occupies a slot in the horizontal limits row,
            // so the row is relaid before the whole scroll is refreshed. A missing separator
            // leaves everything unchanged.
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    final ViewWidget separator = ViewFinder.find(root, getVerticalSeparatorId());
                    if (separator != null) {
                        separator.setVisible((Boolean)value);
                        refreshLayoutIdOf(RaceListScreen.this, getLimitsLayoutId(), true);
                        refreshLayout(RaceListScreen.this);
                    }
                }
            });
        }
        else if("property_show_limits".equals(key) && value instanceof  Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    // Only Boolean.TRUE shows the limits panel, which buildRaceContent creates
                    // hidden.
                    ViewFinder.setVisible(root, getLimitsId(), Boolean.TRUE.equals(value));
                    refreshLayout(RaceListScreen.this);
                }
            });
        }
        else if("property_show_restrictions".equals(key) && value instanceof  Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    // Restrictions and rankings are mutually exclusive. True shows restrictions
                    // and hides ranks; false does the opposite.
                    ViewFinder.setVisible(getRootWidget(), AppStateRouter.UiElementIds.RACES_RESTRICTIONS, Boolean.TRUE.equals(value));
                    ViewFinder.setVisible(getRootWidget(), AppStateRouter.UiElementIds.RACES_RANKS, Boolean.FALSE.equals(value));
                    refreshLayout(RaceListScreen.this);
                }
            });
        }
        else if("update layout size".equals(key)) {
            resetTabVisibility();
            refreshScroll();
        }
        else if("property_update_layout".equals(key) && value instanceof Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout(RaceListScreen.this);
                }
            });
        }
        else if("property_show_title_icon".equals(key) && value instanceof Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewFinder.setVisible(root, getTitleIconId(), Boolean.TRUE.equals(value));
                    // The title row is relaid so the label moves to match the icon's new
                    // visibility before the scroll refresh.
                    refreshLayoutIdOf(RaceListScreen.this, getTitleLayoutId(), true);
                    refreshLayout(RaceListScreen.this);
                }
            });
        }
        else if("property_hide_games".equals(key) && value instanceof Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    // The property means hide, so true gives a visibility of false.
                    boolean visible = !((Boolean)value);

                    Container games = (Container)ViewFinder.find(getRootWidget(), getGameThumbsId());
                    BoxLayout mainLayout = (BoxLayout)ViewFinder.find(getRootWidget(), getMainLayoutId());
                    // Skips all work when either widget is missing or the thumbnails already have
                    // the requested visibility, so a repeated value causes no relayout.
                    if (games == null || mainLayout == null || games.isVisible() == visible) {
                        return;
                    }
                    games.setVisible(visible);
                    mainLayout.setLayoutEnabled(true);
                    refreshLayout(RaceListScreen.this);
                }
            });
        }
        else if("property_no_race".equals(key) && value instanceof Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    TextWidget textWidget = (TextWidget)ViewFinder.find(getRootWidget(), LeaderboardPresenter.LABEL_DESC);
                    BoxLayout layout = (BoxLayout)ViewFinder.find(getRootWidget(), getDescLayoutId());
                    if (textWidget == null || layout == null) {
                        return;
                    }

                    // When true, the description box is widened by 21% of titleWidth, e.g. 500
                    // becomes 605; otherwise it returns to titleWidth. The text widget then takes
                    // the box's width and the box is recentred.
                    if(((Boolean)value)) {
                        double offset = getTitleWidth(RaceListScreen.this) * 0.21;
                        layout.setWidth(getTitleWidth(RaceListScreen.this) + offset);
                    }
                    else {
                        layout.setWidth(getTitleWidth(RaceListScreen.this));
                    }

                    textWidget.setWidth(layout.getWidth());

                    layout.centerHorizontally();
                    layout.setLayoutEnabled(true);
                }
            });
        }
    }

    /**
     * Static wrapper used from the posted runnables. It delegates to refreshScroll, which relays
     * the main box and resets the scroll view.
     */
    public static void refreshLayout(RaceListScreen state) {
        state.refreshScroll();
    }

    /**
     * These static accessors expose the private widget IDs to the anonymous runnables and to other
     * callers.
     */
    public static int getVerticalSeparatorId() {
        return VERTICAL_SEPARATOR;
    }

    public static double getTitleWidth(RaceListScreen raceListScreen) {
        return raceListScreen.titleWidth;
    }

    public static int getLimitsLayoutId() {
        return CONTAINER_LIMITS_LAYOUT;
    }

    /**
     * p1 is passed through as doActiveLayout, so true lays the children out immediately.
     */
    public static void refreshLayoutIdOf(RaceListScreen state, int layout, boolean p1) {
        state.refreshLayoutById(layout, p1);
    }

    public static int getLimitsId() {
        return CONTAINER_LIMITS;
    }

    public static int getTitleIconId() {
        return ICON_TITLE;
    }

    public static int getTitleLayoutId() {
        return CONTAINER_TITLE_LAYOUT;
    }

    public static int getGameThumbsId() {
        return CONTAINER_GAME_THUMBS;
    }

    public static int getMainLayoutId() {
        return CONTAINER_MAIN_LAYOUT;
    }

    public static int getDescLayoutId() {
        return CONTAINER_DESC_LAYOUT;
    }

    @Override
    public void onVisibilityChanged(LayoutContext layoutContext, int elementId, boolean visible) {
        // The timer container follows the time-left label's visibility, so hiding the countdown
        // also hides its background and description.
        if(elementId == LeaderboardPresenter.LABEL_TIME_LEFT) {
            ViewFinder.setVisible(getRootWidget(), CONTAINER_TIMER, visible);
        }
        else if(elementId == LeaderboardPresenter.LABEL_MINIMUM_BET || elementId == LeaderboardPresenter.LABEL_LIMIT_SPINS) {
            // A limit label appearing or disappearing changes the horizontal row's content, so the
            // row is relaid.
            refreshLayoutById(CONTAINER_LIMITS_LAYOUT, true);
        }
        else if(elementId == LeaderboardPresenter.LABEL_DESC) {
            ContainerWidget layout = (ContainerWidget)ViewFinder.find(getRootWidget(), CONTAINER_DESC_LAYOUT);
            ContainerWidget header = (ContainerWidget)ViewFinder.find(getRootWidget(), CONTAINER_HEADER);
            if(layout != null && header != null) {
                layout.setNeedsLayout(true);

                // Header height is the description box's top plus the larger of the stored
                // headerHeight and the box height; e.g. top 25, headerHeight 90 and box 150 give
                // 175. The main box is then relaid so the sections below shift.
                header.setHeight(layout.getTop() + Math.max(headerHeight, layout.getHeight()));

                refreshLayoutById(CONTAINER_MAIN_LAYOUT, true);
            }
        }
    }

    @Override
    public ViewWidget createWidget(Object o, LayoutContext layoutContext, ViewState viewState, ElementAnimator context2, Bounds2 bounds2) {
        WidgetFactory factory = getDisplayManager();
        Container container = factory.addContainer(o);

        // The race type comes from the layout context's propertyRaceType property. It is stored
        // before building because createHeader reads the field.
        BonusWinLine.RankStyle rt = (BonusWinLine.RankStyle)layoutContext.getProperty("propertyRaceType");
        raceType = rt;

        buildRaceContent(container, rt);
        return container;
    }

    /**
     * Adds a styled label to parent, tags it with elemId, and takes its height from the text
     * height measured after the font is applied. Used for the header title and both limit labels,
     * which setTextAt later narrows to their measured width.
     */
    public final TextStyleRenderer createTitleLabel(ContainerWidget parent, UiStyle.FontWeight fontWeight, UiStyle.FontSize fontSize, int elemId) {
        WidgetFactory factory = getDisplayManager();

        TextStyleRenderer textView = factory.createAdvancedTextView();
        parent.addChild(textView);
        textView.setTag(elemId);
        textView.setFont(UiStyle.getFontName(fontWeight), UiStyle.getFontSize(fontSize));
        textView.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        textView.setAlignment(3);
        textView.setAlignment(32);
        textView.setHeight(textView.getTextHeight());
        textView.setShadow(-300871407, 1.0F, 1.0F, 4.0F);

        return textView;
    }

    /**
     * Built the same way as createTitleLabel except for the second alignment value and the absence
     * of a shadow. Used for the header description.
     */
    public final TextWidget createDescLabel(ContainerWidget parent, UiStyle.FontWeight fontWeight, UiStyle.FontSize fontSize, int elemId) {
        WidgetFactory factory = getDisplayManager();

        TextStyleRenderer textView = factory.createAdvancedTextView();
        parent.addChild(textView);
        textView.setTag(elemId);
        textView.setFont(UiStyle.getFontName(fontWeight), UiStyle.getFontSize(fontSize));
        textView.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        textView.setAlignment(3);
        textView.setAlignment(16);
        textView.setHeight(textView.getTextHeight());

        return textView;
    }

    /**
     * Returns an empty frame container that is content-wide and 0.3 times the UI scale high, inset
     * by horizontalPadding. Its RACES_RANKS tag lets the restrictions property toggle it.
     */
    public final ContainerWidget createRankingsPanel(WidgetFactory factory, BoxLayout mainLayout) {
        Container containerWidget = factory.createFrameContainer(this.contentWidth, 0.3*UiStyle.getScale());
        mainLayout.addChild(containerWidget);
        containerWidget.setTag(AppStateRouter.UiElementIds.RACES_RANKS);
        containerWidget.setX(horizontalPadding);

        return containerWidget;
    }

    public final ContainerWidget createGameThumbs(WidgetFactory factory, BoxLayout mainLayout) {
        Container containerWidget = factory.createFrameContainer(mainLayout.getWidth(),  0.25*UiStyle.getScale());
        mainLayout.addChild(containerWidget);
        containerWidget.setTag(CONTAINER_GAME_THUMBS);

        TextStyleRenderer textView = getDisplayManager().createAdvancedTextView();
        containerWidget.addChild(textView);
        textView.setId(LeaderboardPresenter.LABEL_GAME_THUMBS);
        textView.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.LARGE));
        textView.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        textView.setAlignment(32);
        textView.setHeight(textView.getTextHeight());
        textView.setShadow(-300871407, 1.0F, 1.0F, 4.0F);
        // The label sits at the padding offset, and its width subtracts that left offset twice to
        // give equal margins: width 1000 with left 25 gives 950.
        textView.setPosition(horizontalPadding, verticalSpacing);
        textView.setWidth(mainLayout.getWidth() - textView.getLeft()*2.0);
        textView.setAlignment(1);

        // The horizontal thumbnail strip is the container width minus both paddings, and 55% of
        // the container height. It is anchored at the container's centre X and at a point one
        // verticalSpacing above the container's bottom.
        ViewWidget hList = factory.createFrameContainer(containerWidget.getWidth() - horizontalPadding*2,  0.55*containerWidget.getHeight());
        containerWidget.addChild(hList);
        hList.layoutWithGravity(containerWidget.getCenterX(), containerWidget.getBottom() - verticalSpacing, 51);
        hList.setTag(AppStateRouter.UiElementIds.GAME_THUMBS_HORIZONTAL);

        return containerWidget;
    }

    /**
     * Builds the header: a timer at the top left, a rules button at the top right, and between
     * them a centred vertical box holding the icon-and-title row over the description. The
     * container starts 1.0 high and gets its final height only after its children are measured.
     */
    public final ContainerWidget createHeader(BoxLayout mainLayout) {
        WidgetFactory factory = getDisplayManager();

        Container headerContainer = factory.createFrameContainer(mainLayout.getWidth(),  1.0);
        mainLayout.addChild(headerContainer);
        headerContainer.setTag(CONTAINER_HEADER);

        ViewWidget timer = createTimer(headerContainer, 0.2 * mainLayout.getWidth());
        timer.setPosition(horizontalPadding, verticalSpacing);

        ButtonWidget rules = factory.createButton();
        headerContainer.addChild(rules);
        rules.setId(LeaderboardPresenter.BUTTON_RULES);
        UiStyle.applyButtonStyle(rules, 12);
        // The rules button matches the timer width. Its left edge, read for titleWidth, depends on
        // the width and right offset being set first.
        rules.setWidth(timer.getWidth());
        rules.setY(verticalSpacing);
        rules.setRightOffset(horizontalPadding);

        // the title fills the space between the timer and the rules button
        titleWidth = rules.getLeft() - timer.getRight() - horizontalPadding*2;

        // The description box is titleWidth wide; e.g. rules left 775, timer right 225 and padding
        // 25 give 775 - 225 - 50 = 500.
        BoxLayout layout;
        layout = factory.createBoxLayout(Orientation.VERTICAL);
        headerContainer.addChild(layout);
        layout.setTag(CONTAINER_DESC_LAYOUT);
        layout.setY(verticalSpacing);
        layout.setWidth(titleWidth);
        layout.setAlignment(BoxLayout.LayoutAlignment.CENTER);

        layout.centerHorizontally();

        // title row
        BoxLayout headerTitleLayout = factory.createBoxLayout(Orientation.HORIZONTAL);
        layout.addChild(headerTitleLayout);
        headerTitleLayout.setTag(CONTAINER_TITLE_LAYOUT);
        headerTitleLayout.setSpacing(horizontalPadding*0.5);

        // The icon key depends on the raceType field, so the field must already hold the current
        // race type.
        IImageViewWidget headerIcon = factory.createImage(LeaderboardRaceHelper.diamondKey(raceType));
        headerTitleLayout.addChild(headerIcon);
        headerIcon.setTag(ICON_TITLE);
        headerIcon.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

        TextStyleRenderer headerLabel = createTitleLabel(headerTitleLayout, UiStyle.FontWeight.BOLD, UiStyle.FontSize.XLARGE, LeaderboardPresenter.LABEL_TITLE);
        // The label starts as wide as the main layout; setTextAt later shrinks it to the measured
        // text width.
        headerLabel.setSize(mainLayout.getWidth(), headerLabel.getTextHeight());

        headerTitleLayout.setHeight(headerLabel.getHeight());
        // The icon is scaled to the label height while keeping its current width-to-height ratio:
        // 64 by 32 with a 48-high label becomes 96 by 48.
        headerIcon.setSize(headerIcon.getWidth() / headerIcon.getHeight() * headerLabel.getHeight(), headerLabel.getHeight());

        headerTitleLayout.pack();

        TextWidget desc = createDescLabel(layout, UiStyle.FontWeight.NORMAL, UiStyle.FontSize.LARGE, LeaderboardPresenter.LABEL_DESC);
        // The description gets the full box width and 3.2 times one measured text height.
        desc.setSize(layout.getWidth(), 3.2*desc.getTextHeight());

        layout.setLayoutEnabled(true);

        // headerHeight keeps the taller of the timer and the rules button for reuse in
        // onVisibilityChanged. The header adds verticalSpacing to the larger of that and the
        // description box, e.g. 20 + max(80, 120) = 140.
        headerHeight = Math.max(timer.getHeight(), rules.getHeight());
        double height = verticalSpacing + Math.max(headerHeight, layout.getHeight());
        headerContainer.setHeight(height);

        return headerContainer;
    }

    /**
     * Builds a full-width band holding a centred horizontal row: the minimum bet label, a 1.0-wide
     * separator, then the limit spins label. buildRaceContent hides the band until
     * property_show_limits turns it on.
     */
    public final ContainerWidget createLimitsPanel(BoxLayout mainLayout) {
        WidgetFactory factory = getDisplayManager();

        Container limitsHeader = factory.createFrameContainer(mainLayout.getWidth() , 1.0);
        mainLayout.addChild(limitsHeader);
        limitsHeader.setTag(CONTAINER_LIMITS);
        limitsHeader.setBackgroundColor(0x66080312);

        BoxLayout limitsLayout = factory.createBoxLayout(Orientation.HORIZONTAL);
        limitsHeader.addChild(limitsLayout);
        limitsLayout.setTag(CONTAINER_LIMITS_LAYOUT);
        limitsLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);

        limitsLayout.setSpacing(horizontalPadding);
        limitsLayout.setWidth(mainLayout.getWidth());

        TextStyleRenderer minimumBet = createTitleLabel(limitsLayout, UiStyle.FontWeight.NORMAL, UiStyle.FontSize.LARGE, LeaderboardPresenter.LABEL_MINIMUM_BET);
        // Band height is derived from the first label once the font has set its height, e.g. a
        // 40-high label gives 60. The row is later given the same height.
        limitsHeader.setHeight(1.5*minimumBet.getHeight());

		// The separator is as tall as the label and tagged so the property_show_limit_separator
		// handler can toggle it.
		ViewWidget verticalSep = factory.createFrameContainer(1.0, minimumBet.getHeight());
		limitsLayout.addChild(verticalSep);
		verticalSep.setTag(getVerticalSeparatorId());
		verticalSep.setBackgroundColor(0x30FFFFFF);

        TextStyleRenderer limitSpins = createTitleLabel(limitsLayout, UiStyle.FontWeight.NORMAL, UiStyle.FontSize.LARGE, LeaderboardPresenter.LABEL_LIMIT_SPINS);
		limitsLayout.setHeight(limitsHeader.getHeight());

        limitsLayout.setLayoutEnabled(true);
		limitsLayout.pack();

        return limitsHeader;
    }

    /**
     * Builds a timer block of the given width: a background image under two stacked labels, the
     * timer description and the time left. onVisibilityChanged mirrors the time-left label's
     * visibility on this container.
     */
    public final ContainerWidget createTimer(ContainerWidget parent, double width) {
        WidgetFactory factory = getDisplayManager();

        Container timerContainer = factory.createFrameContainer(width, 1.0);
		timerContainer.setTag(CONTAINER_TIMER);
		parent.addChild(timerContainer);

        IImageViewWidget clockBg = factory.createImage("races_timer_bg");
        timerContainer.addChild(clockBg);
        clockBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

		String font = UiStyle.getFontName(UiStyle.FontWeight.BOLD);
		float fontSize = UiStyle.getFontSize(UiStyle.FontSize.NORMAL);
        TextWidget timeLeft = factory.createTextWidget();
		timerContainer.addChild(timeLeft);
		timeLeft.setId(LeaderboardPresenter.LABEL_TIMER_DESC);
		timeLeft.setFont(font, fontSize);
		timeLeft.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
		// Both labels are 95% of the container width, and their heights come from the text height
		// after the font is set.
		timeLeft.setSize(timerContainer.getWidth() * 0.95, timeLeft.getTextHeight());
		timeLeft.setAlignment(3);
		timeLeft.setAlignment(32);

        TextWidget time = factory.createTextWidget();
        timerContainer.addChild(time);
        time.setId(LeaderboardPresenter.LABEL_TIME_LEFT);
        time.setFont(font, fontSize);
        time.setTextColor2(-14027923);
		time.setSize(timeLeft.getWidth(), time.getTextHeight());
        time.setAlignment(3);
        time.setAlignment(32);

		// Container height is 1.3 times the sum of the two label heights, e.g. 20 and 20 give 52.
		// The background is sized only after this, so it covers the whole block.
		timerContainer.setHeight(timeLeft.getHeight() * 1.3 + time.getHeight() * 1.3);

		clockBg.setSize(timerContainer.getWidth(), timerContainer.getHeight());

		// Labels are placed at the centre X and at 30% and 70% of the container height.
		timeLeft.layoutWithGravity(timerContainer.getCenterX(), timerContainer.getHeight()*0.3, 35);
		time.layoutWithGravity(timerContainer.getCenterX(), timerContainer.getHeight()*0.7, 35);

        return timerContainer;
    }

    /**
     * Builds the two-tab selector and, below it in the main box, one container per tab. Each tab
     * is an image with a button of the same bounds on top. The buttons' click runnables swap which
     * container is visible and which tab image looks active.
     */
    public final ContainerWidget createUpcomingCompletedTabs(final WidgetFactory factory, BoxLayout mainLayout, ContainerWidget scrollParent) {
        double tabsHeight = UiStyle.getScale() * 0.08;
        final Container tabsContainer = factory.createFrameContainer(this.contentWidth, tabsHeight);
        mainLayout.addChild(tabsContainer);
        tabsContainer.setTag(CONTAINER_UPCOMING_COMPLETED_TABS);
        tabsContainer.setX(horizontalPadding);

        // Each tab takes half the content width, and the right tab is aligned to the left tab's
        // right edge, so together they span contentWidth.
        double buttonsWidth = this.contentWidth*0.50;

        final IImageViewWidget tabLeft = factory.createImage("buttontab_left_active");
		tabsContainer.addChild(tabLeft);
		tabLeft.setSize(buttonsWidth, tabsHeight);
		tabLeft.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

        final ButtonWidget upcoming = factory.createButton();
        tabsContainer.addChild(upcoming);
		upcoming.setTextGravity(3);
		upcoming.setText3(getTextProvider().localize("loc_leaderboard_upcoming").toUpperCase());

        upcoming.setTextGravity(3);
        upcoming.setTextGravity(32);
        // Bounds are copied from the image after it is sized, so the button and the image cover
        // the same area. The completed button relies on the same order.
        upcoming.setBounds(tabLeft.getBounds());
        upcoming.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD),
                UiStyle.getFontSize(UiStyle.FontSize.NORMAL));

        final IImageViewWidget tabRight = factory.createImage("buttontab_right_inactive");
		tabsContainer.addChild(tabRight);
		tabRight.setSize(buttonsWidth, tabsHeight);
		tabRight.alignRightOf(tabLeft, 0.0, true);
		tabRight.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

		final ButtonWidget completed = factory.createButton();
		tabsContainer.addChild(completed);
		completed.setTextGravity(3);
		completed.setText3(getTextProvider().localize("loc_leaderboard_completed").toUpperCase());
		completed.setTextGravity(3);
		completed.setTextGravity(32);
		completed.setBounds(tabRight.getBounds());
		completed.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD),
				UiStyle.getFontSize(UiStyle.FontSize.NORMAL));

		final BoxLayout upcomingContainerWidget = factory.createBoxLayout(Orientation.VERTICAL);
		mainLayout.addChild(upcomingContainerWidget);
		upcomingContainerWidget.setTag(CONTAINER_UPCOMING);
		upcomingContainerWidget.setSize(this.contentWidth, 100.0);
		upcomingContainerWidget.setX(horizontalPadding);
		upcomingContainerWidget.setVisible(true);

			// In the upcoming container the empty-state label comes before the list box; in the
			// completed container it comes after.
			TextWidget noRacesUpcomingLabel = factory.createTextWidget();
			upcomingContainerWidget.addChild(noRacesUpcomingLabel);
			noRacesUpcomingLabel.setX(horizontalPadding);
			noRacesUpcomingLabel.setWidth(mainLayout.getWidth());
			noRacesUpcomingLabel.setId(LeaderboardPresenter.LABEL_NO_UPCOMING_RACES);
			noRacesUpcomingLabel.setAlignment(3);
			noRacesUpcomingLabel.setAlignment(32);
			noRacesUpcomingLabel.setHeight(UiStyle.getScale() * 0.15);
			noRacesUpcomingLabel.setBackgroundColor(0x60000000);
			UiStyle.applyFont(noRacesUpcomingLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);

		BoxLayout upcomingList = factory.createBoxLayout(Orientation.VERTICAL);
		upcomingContainerWidget.addChild(upcomingList);
		upcomingList.setSize(this.contentWidth, 100.0);
		upcomingList.setSpacing(UiStyle.getSpacing());
		upcomingList.setTag(LIST_LAYOUT_UPCOMING);
		// The list widget is linked to the upcoming box through the box's tag and uses
		// RaceListItemView for its items. It is added to scrollParent rather than to the main box.
		ViewWidget upcomingView = factory.createListWidget(LeaderboardPresenter.LIST_UPCOMING,  upcomingList.getTag(), RaceListItemView.class);
		scrollParent.addChild(upcomingView);
		upcomingView.setVisible(true);

		final BoxLayout completedContainerWidget = factory.createBoxLayout(Orientation.VERTICAL);
		mainLayout.addChild(completedContainerWidget);
		completedContainerWidget.setTag(CONTAINER_COMPLETED);
		completedContainerWidget.setSize(this.contentWidth, 100.0);
		completedContainerWidget.setX(horizontalPadding);
		// Completed starts hidden, so only the upcoming tab's content shows at first.
		completedContainerWidget.setVisible(false);

		BoxLayout completedList = factory.createBoxLayout(Orientation.VERTICAL);
		completedContainerWidget.addChild(completedList);
		completedList.setWidth(this.contentWidth);
		completedList.setSpacing(UiStyle.getSpacing());
		completedList.setVisible(true);
		completedList.setTag(LIST_LAYOUT_COMPLETED);
		ViewWidget completedView = factory.createListWidget(LeaderboardPresenter.LIST_COMPLETED,  completedList.getTag(), RaceListItemView.class);
		scrollParent.addChild(completedView);
		completedView.setVisible(true);

			TextWidget noRacesCompletedLabel = factory.createTextWidget();
			completedContainerWidget.addChild(noRacesCompletedLabel);
			noRacesCompletedLabel.setX(horizontalPadding);
			noRacesCompletedLabel.setWidth(mainLayout.getWidth());
            noRacesCompletedLabel.setId(LeaderboardPresenter.LABEL_NO_COMPLETED_RACES);
            noRacesCompletedLabel.setAlignment(3);
            noRacesCompletedLabel.setAlignment(32);
			noRacesCompletedLabel.setHeight(UiStyle.getScale() * 0.15);
			noRacesCompletedLabel.setBackgroundColor(0x60000000);
			UiStyle.applyFont(noRacesCompletedLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
			noRacesCompletedLabel.setVisible(true);

		// Selects the upcoming tab. It shows the upcoming container, hides the completed one,
		// swaps both tab images to match, and refreshes the scroll so the main box reflows.
		final Runnable left = new Runnable() {
            @Override
            public void run() {
                upcomingContainerWidget.setVisible(true);
                completedContainerWidget.setVisible(false);

                tabLeft.loadImage("buttontab_left_active", tabLeft.getSize());
                tabRight.loadImage("buttontab_right_inactive", tabRight.getSize());

                refreshLayout(RaceListScreen.this);
            }
        };

		// Mirror of the left runnable for the completed tab.
		final Runnable right = new Runnable() {
			@Override
			public void run() {
				upcomingContainerWidget.setVisible(false);
				completedContainerWidget.setVisible(true);
				tabLeft.loadImage("buttontab_left_inactive", tabLeft.getSize());
				tabRight.loadImage("buttontab_right_active", tabRight.getSize());

				refreshLayout(RaceListScreen.this);
			}
		};

		upcoming.setOnClick(left);
		completed.setOnClick(right);

        return tabsContainer;
    }

    /**
     * Builds the whole screen inside container. The race info from LeaderboardRaceHelper is added
     * first. A scroll view is then sized to the container dimensions, which were read before that
     * call.
     */
    public final void buildRaceContent(ContainerWidget container, BonusWinLine.RankStyle raceType) {
        final WidgetFactory factory = getDisplayManager();

		double width = container.getWidth();
		double height = container.getHeight();

        LeaderboardRaceHelper.layoutRaceInfo(factory, container, raceType);

		ScrollLayout scroll = factory.createScrollLayout(false);
        container.addChild(scroll);
        scroll.setTag(CONTAINER_SCROLLVIEW);
		scroll.setSize(width, height);

        scroll.setListener(factory);

        // Spacing and padding are each 2.5% of the UI scale, and content width is the scroll width
        // minus both paddings; e.g. scale 1000 and width 800 give 25, 25 and 750. The create
        // helpers below read these fields.
        verticalSpacing = 0.025*UiStyle.getScale();
		horizontalPadding = 0.025*UiStyle.getScale();
		contentWidth = scroll.getWidth() - horizontalPadding*2.0;

        BoxLayout mainLayout = factory.createBoxLayout(Orientation.VERTICAL);
        scroll.addChild(mainLayout);
        mainLayout.setTag(CONTAINER_MAIN_LAYOUT);
		mainLayout.setWidth(scroll.getWidth());
		// Children stack vertically and centred, with 30% of verticalSpacing between them. The
		// order of the calls below is their on-screen order.
		mainLayout.setSpacing(verticalSpacing*0.3);
		mainLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        mainLayout.setPadding(0, verticalSpacing);

        createHeader(mainLayout);

		ViewWidget limitsHeader = createLimitsPanel(mainLayout);

		// restrictions panel
        ViewWidget restrictions = factory.createFrameContainer(width, 1.0);
		mainLayout.addChild(restrictions);
		restrictions.setTag(AppStateRouter.UiElementIds.RACES_RESTRICTIONS);

		ViewWidget ranks = createRankingsPanel(factory, mainLayout);

		ViewWidget gameThumbsContainer = createGameThumbs(factory, mainLayout);

		// container is passed as scrollParent, so the list widgets attach to the screen container
		// rather than to the scroll.
		ViewWidget upcoming = createUpcomingCompletedTabs(factory, mainLayout, container);

		// Only the header and the tab section start visible. Limits, restrictions, rankings and
		// thumbnails wait for their properties to show them.
		limitsHeader.setVisible(false);
		restrictions.setVisible(false);
		ranks.setVisible(false);
		gameThumbsContainer.setVisible(false);
		upcoming.setVisible(true);

        // Layout is enabled only after every section is added, then applied once through
        // refreshScroll.
        mainLayout.setLayoutEnabled(true);

        refreshScroll();
    }


    /**
     * Relays the main box first so its size is current. Then, if the scroll view exists, it calls
     * release2 and reset on it. Before a build the lookup fails and only the first step happens.
     */
    public final void refreshScroll() {
        refreshLayoutById(CONTAINER_MAIN_LAYOUT, true);
        ScrollLayout scroll = (ScrollLayout)ViewFinder.find(getRootWidget(), CONTAINER_SCROLLVIEW);
        if (scroll == null) {
            return;
        }

        scroll.release2();


        refreshScrollView(scroll);
    }

    /**
     * Finds the container registered under layoutId and does nothing if it is absent. Otherwise it
     * marks the container for layout and, when doActiveLayout is true, lays out its children
     * immediately. Every call in this class passes true.
     */
    public final void refreshLayoutById(int layoutId, boolean doActiveLayout) {
        ContainerWidget containerWidget = (ContainerWidget)ViewFinder.find(getRootWidget(), layoutId);
        if (containerWidget == null) {
            return;
        }

        containerWidget.setNeedsLayout(true);

        if (doActiveLayout) {
			containerWidget.layoutChildren();
        }
    }

    public final void refreshScrollView(ScrollLayout scrollView) {
        scrollView.reset();
    }

	/**
	 * Makes both list boxes and both tab containers visible, regardless of which tab button was
	 * last pressed. Used by the update layout size property.
	 */
	public void resetTabVisibility()
	{
		ViewFinder.setVisible(getRootWidget(), LIST_LAYOUT_UPCOMING, true);
		ViewFinder.setVisible(getRootWidget(), CONTAINER_UPCOMING, true);
		ViewFinder.setVisible(getRootWidget(), LIST_LAYOUT_COMPLETED, true);
		ViewFinder.setVisible(getRootWidget(), CONTAINER_COMPLETED, true);
	}

    /**
     * After the base class sets the text, title and limit labels are narrowed to their measured
     * text width, keeping the current width when measurement returns null. Their row is then
     * relaid so the centred row reflows. The base result is returned unchanged.
     */
    @Override
    public boolean setTextAt(LayoutContext layoutContext, int elementId, String newText) {
        boolean result = super.setTextAt(layoutContext, elementId, newText);

        boolean isLimit = elementId == LeaderboardPresenter.LABEL_MINIMUM_BET || elementId == LeaderboardPresenter.LABEL_LIMIT_SPINS;

        if(elementId == LeaderboardPresenter.LABEL_TITLE || isLimit) {
            TextStyleRenderer textStyleRenderer = (TextStyleRenderer)ViewFinder.find(getRootWidget(), elementId);
            if(textStyleRenderer != null) {
                Dimension dim = textStyleRenderer.measureText(getDisplayManager());
                textStyleRenderer.setWidth(dim != null ? dim.width : textStyleRenderer.getWidth());
            }

            refreshLayoutById(isLimit ? CONTAINER_LIMITS_LAYOUT : CONTAINER_TITLE_LAYOUT, true);
        }

        return result;
    }
}
