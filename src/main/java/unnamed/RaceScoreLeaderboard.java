/*
 * Builds and updates a race-score leaderboard popup. createWidget lays out a cup image, race and
 * event titles, final position and rank plates, message and price labels, a twist value row, three
 * badge rows and OK and close buttons, all placed as fractions of a bounds box centred in the
 * container. Later callbacks find these widgets again by tag through ViewFinder; they resize and
 * re-centre rows, toggle badges and load per-race-type images. createWidget must run first,
 * because it sets controller and bounds, which the callbacks read. Image changes are posted to the
 * UI thread, and the ANIM_POPUP event runs the controller's open animation.
 */
package unnamed;

import com.ixledor.gta.app.states.StateRacesScore;
import com.rennonex.app.mvc.components.states.StatePopupBase;
import com.rennonex.app.widgets.IImageViewWidget;

import java.util.HashMap;

public class RaceScoreLeaderboard extends ViewBuilderAttacher
{
    private static final boolean SHOW_BOUNDS = false;

    /**
     * Each tag for a widget created here is taken from IdGenerator.nextId() once, when the class
     * initialises; ViewFinder uses these tags to find the widgets after createWidget.
     */
    private static final int LEADERBOARD_IMAGE = IdGenerator.nextId();

    private static final int LINEAR_LAYOUT_TWISTS_CONTAINER = IdGenerator.nextId();
    private static final int LINEAR_LAYOUT_BADGETS_CONTAINER = IdGenerator.nextId();

    private static final int LINEAR_LAYOUT_VIP_CONTAINER = IdGenerator.nextId();
    private static final int LINEAR_LAYOUT_FREE_SPINS_CONTAINER = IdGenerator.nextId();
    private static final int LINEAR_LAYOUT_BOOSTER_CONTAINER = IdGenerator.nextId();

    private static final int FINAL_POSITION_IMAGE = IdGenerator.nextId();
    private static final int FINAL_RANK_IMAGE = IdGenerator.nextId();

    private static final int VIP_IMAGE = IdGenerator.nextId();
    private static final int BOOSTER_IMAGE = IdGenerator.nextId();
    private static final int FREE_SPINS_IMAGE = IdGenerator.nextId();

    /**
     * This fraction applies to the screen width, not the popup: a 1920-wide screen gives a
     * 441.6-wide OK button.
     */
    private static final double BUTTON_WIDTH = 0.23;


    /**
     * Returns the tag under which createWidget registers the booster icon.
     */
    public static int getBoosterImageId() {
        return BOOSTER_IMAGE;
    }

    // Cup, final position and final rank image names per race type
    public static HashMap<BonusWinLine.RankStyle, String[]> raceTypeImages = new HashMap<BonusWinLine.RankStyle, String[]>() {
        {
            // Array order matters: updateLeaderboardImages loads index 0 into LEADERBOARD_IMAGE,
            // index 1 into FINAL_POSITION_IMAGE and index 2 into FINAL_RANK_IMAGE.
            put(BonusWinLine.RankStyle.Weekly, new String[]{"leaderboard_weekly_cup", "final_position_weekly_bg", "final_rank_weekly_bg"});
            put(BonusWinLine.RankStyle.Daily, new String[]{"leaderboard_daily_cup", "final_position_daily_bg", "final_rank_daily_bg"});
            put(BonusWinLine.RankStyle.Flash, new String[]{"leaderboard_flash_cup", "final_position_flash_bg", "final_rank_flash_bg"});
            put(BonusWinLine.RankStyle.Special, new String[]{"leaderboard_special_cup", "final_position_special_bg", "final_rank_special_bg"});
        }
    };

    /**
     * Returns the map with a raw type, so callers cast each lookup to String[], as the race-type
     * branch of onPropertyChanged does.
     */
    public static HashMap getRaceTypeImages() {
        return raceTypeImages;
    }

    public static void applyImageNames(RaceScoreLeaderboard raceScoreLeaderboard, String[] images) {
        raceScoreLeaderboard.updateLeaderboardImages(images);
    }

    /**
     * The open-animation callback uses this to reach the controller of its enclosing leaderboard.
     */
    public static ChestPresenter getController(RaceScoreLeaderboard leaderboard) {
        return leaderboard.controller;
    }

    /**
     * Created by createWidget through PopupFactory and null until then; onRunnableQueued
     * dereferences it.
     */
    public ChestPresenter controller;
    /**
     * Popup content rectangle sized from the controller's content width and height; set by
     * createWidget and read by the text and rank-label callbacks to place rows.
     */
    public Bounds2 bounds;

    /**
     * When the twist value changes, its row is resized and re-centred. When a badge value changes,
     * the twist row may move and the badge rows are re-packed.
     */
    @Override
    public void onTextChanged(LayoutContext layoutContext, int property, String newValue) {
        if (property == StateRacesScore.LABEL_VALUE) {
            // The value label sits inside the twists container, so its parent box is packed around
            // the label's new width.
            TextStyleRenderer textStyleRenderer = (TextStyleRenderer) ViewFinder.find(getView(), StateRacesScore.LABEL_VALUE);
            if (textStyleRenderer != null) {
                textStyleRenderer.setWidth(textStyleRenderer.measureText(getDisplayManager()).width);
                ViewWidget parent = textStyleRenderer.getParent();
                if (parent instanceof BoxLayout) {
                    BoxLayout badgeContainer = (BoxLayout) parent;
                    // Calling pack() after setWrapContent fits the row to its children; with
                    // bounds x 100, width 800 and a packed width of 200, the row lands at x = 100
                    // + 400 - 100 = 400.
                    badgeContainer.setWrapContent(true);
                    badgeContainer.pack();
                    // Centred on the popup once auto-sized, as updateRankLabel centres the badge row.
                    badgeContainer.setX(bounds.x + bounds.width / 2.0 - badgeContainer.getWidth() / 2.0);
                }
            }
        }

        else if (property == StateRacesScore.VIP_VALUE || property == StateRacesScore.FREE_SPINS_VALUE || property == StateRacesScore.BOOSTER_VALUE) {
            // Only a non-empty badge value moves the twist row, from 0.54 to 0.5 of the popup
            // height, for example to 300 when the height is 600.
            if (newValue != null && !newValue.isEmpty()) {

                ViewWidget twistsContainer = (BoxLayout) ViewFinder.find(getView(), LINEAR_LAYOUT_TWISTS_CONTAINER);

                if (twistsContainer != null) {
                    twistsContainer.setY(bounds.height * 0.5);
                }
            }

            // This runs for empty or null text too, so the badge rows are re-measured after every
            // change.
            updateRankLabel(property);
        }
    }

    /**
     * Handles two property keys after the superclass. A TimeBonus booster type swaps the booster
     * icon image, and a race type loads the matching image triple. Both changes are posted to the
     * UI thread and are skipped while no view exists yet.
     */
    @Override
    public void onPropertyChanged(final String s, final Object value) {
        super.onPropertyChanged(s, value);

        // Captured as a final local so that the posted Runnable uses the view found here.
        final ViewWidget view = getView();
        if (view == null) {
            return;
        }

        // The booster key is matched ignoring case and the race-type key exactly; any other
        // booster type keeps the xpbooster icon.
        if ("PROPERTY_BOOSTER_TYPE".equalsIgnoreCase(s) && Booster.BoosterType.TimeBonus.equals(value)) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    IImageViewWidget icon = (IImageViewWidget) ViewFinder.find(view, BOOSTER_IMAGE);
                    if (icon != null) {
                        // The new image is loaded at the icon's current width and height.
                        icon.loadImage("timebooster_icon", new Dimension(icon.getWidth(), icon.getHeight()));
                    }
                }
            });
        }
        else if ("PROPERTY_RACE_TYPE".equals(s) && value instanceof BonusWinLine.RankStyle) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    applyImageNames(RaceScoreLeaderboard.this, (String[]) getRaceTypeImages().get(value));
                }
            });
        }
    }



    /**
     * Maps each badge value tag to its icon and row tags and shows or hides both; other tags are
     * ignored.
     */
    @Override
    public void onVisibilityChanged(LayoutContext layoutContext, int property, boolean value) {
        if (property == StateRacesScore.VIP_VALUE) {
            setBadgeVisible(VIP_IMAGE, LINEAR_LAYOUT_VIP_CONTAINER, value);
        }
        else if (property == StateRacesScore.FREE_SPINS_VALUE) {
            setBadgeVisible(FREE_SPINS_IMAGE, LINEAR_LAYOUT_FREE_SPINS_CONTAINER, value);
        }
        else if (property == StateRacesScore.BOOSTER_VALUE) {
            setBadgeVisible(BOOSTER_IMAGE, LINEAR_LAYOUT_BOOSTER_CONTAINER, value);
        }
    }



    /**
     * For ANIM_POPUP the controller plays its open animation. When the animation ends, the
     * controller is told first and the queued callback, if any, runs after it. Returning true
     * reports the event as taken here; every other event returns false.
     */
    @Override
    public boolean onRunnableQueued(int eventName, final Runnable completeCallback) {
        if (eventName == StateRacesScore.ANIM_POPUP) {
            controller.playOpenAnimation(new Runnable() {
                @Override
                public void run() {
                    getController(RaceScoreLeaderboard.this).onOpenAnimationFinished();
                    // StateRacesScore plays ANIM_POPUP with no callback.
                    if (completeCallback != null) {
                        completeCallback.run();
                    }
                }
            });
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Sizes the badge label tagged with property to its measured text, packs that label's row,
     * then packs the outer badge container and centres it. With bounds x 100, width 800, height
     * 600 and a packed width of 300, the container lands at (350, 360).
     */
    public final void updateRankLabel(int property) {
        TextWidget widget = (TextWidget) ViewFinder.find(getView(), property);
        if (widget != null) {
            widget.setWidth(widget.measureText(getDisplayManager()).width);
            ViewWidget parent = widget.getParent();
            // A label that is not inside a BoxLayout is only resized.
            if (parent instanceof BoxLayout) {
                ((BoxLayout) parent).setWrapContent(true);
                ((BoxLayout) parent).pack();
                BoxLayout badgesContainer = (BoxLayout) ViewFinder.find(getView(), LINEAR_LAYOUT_BADGETS_CONTAINER);
                if (badgesContainer != null) {
                    badgesContainer.setWrapContent(true);
                    badgesContainer.pack();
                    badgesContainer.setPosition(bounds.x + bounds.width / 2.0 - badgesContainer.getWidth()/2.0,  bounds.height * 0.6);
                }

            }
        }
    }

    /**
     * The two lookups are independent, so a missing icon does not stop its row from being toggled.
     */
    public final void setBadgeVisible(int imageId, int badgeId, boolean value) {
        IImageViewWidget icon = (IImageViewWidget) ViewFinder.find(getView(), imageId);
        if (icon != null) {
            icon.setVisible(value);
        }

        BoxLayout layout = (BoxLayout) ViewFinder.find(getView(), badgeId);
        if (layout != null) {
            layout.setVisible(value);
        }
    }


    /**
     * Sets controller and bounds before anything else, because every size and position below is a
     * fraction of bounds.
     */
    @Override
    public ViewWidget createWidget(Object stateId, LayoutContext layoutContext, ViewState state, ElementAnimator initCtx, Bounds2 bounds) {

        controller = PopupFactory.create(getActivity());

        WidgetFactory factory = getDisplayManager();
        Container popupContainer = factory.addContainer(stateId);
        this.bounds = Bounds2.centered(popupContainer.getBounds(), controller.getContentWidth(), controller.getContentHeight());

        LayerWidget layer = factory.createLayer();
        popupContainer.addChild(layer);
        layer.setBounds(this.bounds);
        // The layer carries the ANIM_POPUP tag, the same id onRunnableQueued answers, and has
        // controller as its presenter.
        layer.setTag(StateRacesScore.ANIM_POPUP);
        layer.setPresenter(controller);

        // Starts with the daily images; updateLeaderboardImages later swaps in the set for the
        // actual race type.
        ViewWidget leaderboardBackground = factory.createImage("leaderboard_daily_cup");
        popupContainer.addChild(leaderboardBackground);
        leaderboardBackground.setTag(LEADERBOARD_IMAGE);
        // Keeps the image's own aspect and makes it 0.19 of the container height; the value held
        // in width is used as the height. A 400 by 200 image in a 1000-high container becomes 380
        // wide and 190 high.
        double aspect = leaderboardBackground.getWidth() / leaderboardBackground.getHeight();
        double width = 0.19 * popupContainer.getHeight();
        leaderboardBackground.setSize(aspect * width, width);
        leaderboardBackground.setPositionAndGravity(this.bounds.x + this.bounds.width/2.0, this.bounds.y + this.bounds.height * 0.11, 35);




        // Both title labels take 68% of the popup width, are centred on it, are limited to one
        // line, and sit at 17% and 24% of the popup height.
        TextStyleRenderer raceTypeLabel = factory.createAdvancedTextView();
        popupContainer.addChild(raceTypeLabel);
        UiStyle.applyFont(raceTypeLabel, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        raceTypeLabel.setTag(StateRacesScore.LABEL_RACE_TYPE);
        raceTypeLabel.setSize(this.bounds.width * 0.68, this.bounds.height * 0.13);
        raceTypeLabel.setPosition(this.bounds.x + this.bounds.width / 2.0 - raceTypeLabel.getWidth() / 2.0, this.bounds.height * 0.17);
        raceTypeLabel.setMaxLines(1);
        raceTypeLabel.setAlignment(3);
        raceTypeLabel.setLineStyle(0x00000020);

        TextStyleRenderer eventNameLabel = factory.createAdvancedTextView();
        popupContainer.addChild(eventNameLabel);
        eventNameLabel.setSize(this.bounds.width * 0.68, this.bounds.height * 0.13);
        UiStyle.applyTextStyle(eventNameLabel, UiStyle.FontSize.XXLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        eventNameLabel.setTag(StateRacesScore.LABEL_EVENT);
        eventNameLabel.setPosition(this.bounds.x + this.bounds.width / 2.0 - eventNameLabel.getWidth() / 2.0, this.bounds.height * 0.24);
        eventNameLabel.setMaxLines(1);
        eventNameLabel.setAlignment(3);
        eventNameLabel.setLineStyle(0x00000020);



        // The final-position plate is 27% by 7% of the popup and is anchored at 45% of the popup
        // width from its left edge; with x 100 and width 800, the anchor is at 460.
        IImageViewWidget finalPosBg = factory.createImage("final_position_daily_bg");
        popupContainer.addChild(finalPosBg);
        finalPosBg.setTag(FINAL_POSITION_IMAGE);
        finalPosBg.setWidth(this.bounds.width * 0.27);
        finalPosBg.setHeight(this.bounds.height * 0.07);
        finalPosBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        finalPosBg.setPositionAndGravity(this.bounds.x + this.bounds.width / 2.0 * 0.90, this.bounds.y + this.bounds.height * 0.39, 35);

        TextWidget positionCupLabelOne = factory.createTextWidget();
        popupContainer.addChild(positionCupLabelOne);
        UiStyle.applyFont(positionCupLabelOne, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        positionCupLabelOne.setTag(StateRacesScore.LABEL_FINAL_POSITION_TITLE);
        positionCupLabelOne.setSize(finalPosBg.getWidth(), finalPosBg.getHeight());
        // The title matches the plate's size and is shifted left by 3% of the plate's left
        // coordinate; for example, a left of 400 gives 388.
        positionCupLabelOne.setPosition(finalPosBg.getLeft() - finalPosBg.getLeft() * 0.03, finalPosBg.getTop());
        positionCupLabelOne.setAlignment(3);
        positionCupLabelOne.setLineStyle(0x00000020);



        // The final-rank plate is anchored one plate width right of 48.5% of the popup width; with
        // x 100 and width 800 it is 104 wide and anchored at 100 + 388 + 104 = 592.
        IImageViewWidget positionOneBg = factory.createImage("final_rank_daily_bg");
        popupContainer.addChild(positionOneBg);
        positionOneBg.setTag(FINAL_RANK_IMAGE);
        positionOneBg.setWidth(this.bounds.width * 0.13);
        positionOneBg.setHeight(this.bounds.height * 0.07);
        positionOneBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        positionOneBg.setPositionAndGravity(this.bounds.x + this.bounds.width / 2.0 * 0.97 + positionOneBg.getWidth(), this.bounds.y + this.bounds.height * 0.39, 35);

        TextWidget positionCupLabel = factory.createTextWidget();
        popupContainer.addChild(positionCupLabel);
        UiStyle.applyFont(positionCupLabel, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        positionCupLabel.setTag(StateRacesScore.LABEL_RANK_TITLE);
        positionCupLabel.setSize(positionOneBg.getWidth(), positionOneBg.getHeight());
        // Unlike the position title, this label sits exactly on its plate.
        positionCupLabel.setPosition(positionOneBg.getLeft(), positionOneBg.getTop());
        positionCupLabel.setAlignment(3);
        positionCupLabel.setLineStyle(0x00000020);



        // The message label is 64% wide, centred, and placed at 41% of the popup height.
        TextWidget countLabel = factory.createTextWidget();
        popupContainer.addChild(countLabel);
        UiStyle.applyFont(countLabel, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        countLabel.setTag(StateRacesScore.LABEL_MESSAGE);
        countLabel.setWidth(this.bounds.width * 0.64);
        countLabel.setHeight(this.bounds.height * 0.115);
        countLabel.setPosition(this.bounds.x + this.bounds.width / 2.0 - countLabel.getWidth() / 2.0, this.bounds.height * 0.41);
        countLabel.setAlignment(3);
        countLabel.setLineStyle(32);




        TextWidget priceLabel = factory.createTextWidget();
        popupContainer.addChild(priceLabel);
        UiStyle.FontSize fontSize = UiStyle.FontSize.NORMAL;
        UiStyle.applyFont(priceLabel, fontSize, UiStyle.FontWeight.BOLD);
        priceLabel.setTag(StateRacesScore.LABEL_PRICE);
        priceLabel.setWidth(this.bounds.width * 0.61);
        // The height is one and a half times the font size, so a font size of 20 gives 30;
        // setMaxLines(1) keeps the label to one line.
        priceLabel.setHeight(UiStyle.getFontSize(fontSize) * 1.5);
        priceLabel.setPosition(this.bounds.x + this.bounds.width / 2.0 - priceLabel.getWidth() / 2.0, this.bounds.height * 0.51);
        priceLabel.setMaxLines(1);
        priceLabel.setAlignment(3);
        priceLabel.setLineStyle(32);



        // The twist row holds the value label followed by an icon. Only its y is set here;
        // onTextChanged centres the row horizontally once LABEL_VALUE text arrives.
        BoxLayout twistsContainer = factory.createBoxLayout(Orientation.HORIZONTAL);
        popupContainer.addChild(twistsContainer);
        twistsContainer.setTag(LINEAR_LAYOUT_TWISTS_CONTAINER);
        twistsContainer.setSpacing(this.bounds.width * 0.01);
        twistsContainer.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        twistsContainer.setSize(this.bounds.width * 0.6, this.bounds.height * 0.105);
        twistsContainer.setY(this.bounds.height * 0.54);

        TextStyleRenderer twistsValueLabel = factory.createAdvancedTextView();
        twistsContainer.addChild(twistsValueLabel);
        twistsValueLabel.setHeight(twistsContainer.getHeight());
        UiStyle.applyTextStyle(twistsValueLabel, UiStyle.FontSize.XXLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        twistsValueLabel.setTag(StateRacesScore.LABEL_VALUE);
        twistsValueLabel.setAlignment(3);
        twistsValueLabel.setLineStyle(0x00000020);

        ViewWidget twistsIcon = factory.createImage("lobby_icon_balance_twist");
        twistsContainer.addChild(twistsIcon);
        // The icon is 70% of the row height; a popup height of 600 makes the row 63 high and the
        // icon 44.1 square.
        double iconSize = twistsContainer.getHeight() * 0.7;
        twistsIcon.setSize(iconSize, iconSize);

        // Wrapping and packing after the children are added makes the row's width follow its
        // content.
        twistsContainer.setWrapContent(true);
        twistsContainer.pack();




        // The outer badge container holds the VIP, free-spins and booster rows in that order; each
        // row is an icon plus a label tagged with that badge's value property.
        BoxLayout layoutAll = factory.createBoxLayout(Orientation.HORIZONTAL);
        popupContainer.addChild(layoutAll);
        layoutAll.setTag(LINEAR_LAYOUT_BADGETS_CONTAINER);
        layoutAll.setSpacing(this.bounds.width * 0.03);
        layoutAll.setSize(this.bounds.width * 0.6, this.bounds.height * 0.08);
        layoutAll.setPosition(this.bounds.x + this.bounds.width / 2.0 - layoutAll.getWidth()/2.0,  this.bounds.height * 0.60);


        BoxLayout layoutOne = factory.createBoxLayout(Orientation.HORIZONTAL);
        layoutOne.setTag(LINEAR_LAYOUT_VIP_CONTAINER);
        layoutOne.setSpacing(this.bounds.width * 0.01);
        layoutOne.setSize(this.bounds.width * 0.6, layoutAll.getHeight());

        ViewWidget iconOne = factory.createImage("vip_leaderboard");
        layoutOne.addChild(iconOne);
        iconOne.setTag(VIP_IMAGE);
        // Icons are square at the row height, which equals the outer container's height.
        iconOne.setSize(layoutOne.getHeight(), layoutOne.getHeight());

        TextWidget labelOne = factory.createTextWidget();
        layoutOne.addChild(labelOne);
        UiStyle.applyFont(labelOne, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        labelOne.setTag(StateRacesScore.VIP_VALUE);
        labelOne.setHeight(layoutOne.getHeight());
        labelOne.setAlignment(3);
        labelOne.setLineStyle(0x00000020);

        layoutOne.setWrapContent(true);
        layoutAll.addChild(layoutOne);


        BoxLayout layoutTwo = factory.createBoxLayout(Orientation.HORIZONTAL);
        layoutTwo.setTag(LINEAR_LAYOUT_FREE_SPINS_CONTAINER);
        layoutTwo.setSpacing(this.bounds.width * 0.01);
        layoutTwo.setSize(this.bounds.width * 0.6, layoutAll.getHeight());

        ViewWidget iconTwo = factory.createImage("free_spins");
        layoutTwo.addChild(iconTwo);
        iconTwo.setTag(FREE_SPINS_IMAGE);
        iconTwo.setSize(layoutTwo.getHeight(), layoutTwo.getHeight());

        TextWidget labelTwo = factory.createTextWidget();
        layoutTwo.addChild(labelTwo);
        UiStyle.applyFont(labelTwo, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        labelTwo.setTag(StateRacesScore.FREE_SPINS_VALUE);
        labelTwo.setHeight(layoutTwo.getHeight());
        labelTwo.setAlignment(3);
        labelTwo.setLineStyle(0x00000020);

        layoutTwo.setWrapContent(true);
        layoutAll.addChild(layoutTwo);


        BoxLayout layoutThree = factory.createBoxLayout(Orientation.HORIZONTAL);
        layoutThree.setTag(LINEAR_LAYOUT_BOOSTER_CONTAINER);
        layoutThree.setSpacing(this.bounds.width * 0.01);
        layoutThree.setSize(this.bounds.width * 0.6, layoutAll.getHeight());

        // The booster icon and its percentage label share a square frame of the row height. The
        // label is 48% of the frame's height and is placed at 90% and 95% of the frame's inner
        // width and height.
        Container boosterContainer = getDisplayManager().createFrameContainer(layoutThree.getHeight(), layoutThree.getHeight());

        ViewWidget boosterImage = factory.createImage("xpbooster_icon");
        boosterContainer.addChild(boosterImage);
        boosterImage.setTag(BOOSTER_IMAGE);
        boosterImage.setSize(layoutThree.getHeight(), layoutThree.getHeight());

        TextStyleRenderer boosterPercentageTextWidget = getDisplayManager().createAdvancedTextView();
        boosterContainer.addChild(boosterPercentageTextWidget);
        boosterPercentageTextWidget.setTag(StateRacesScore.LABEL_PERCENTAGE);
        boosterPercentageTextWidget.setSize(boosterContainer.getWidth(), boosterContainer.getHeight() * 0.48);
        boosterPercentageTextWidget.setPositionAndGravity(boosterContainer.getInnerWidth() * 0.90, boosterContainer.getInnerHeight() * 0.95, 0x00000033);
        boosterPercentageTextWidget.setLineStyle(32);
        boosterPercentageTextWidget.setAlignment(3);

        UiStyle.applyFont(boosterPercentageTextWidget, UiStyle.FontSize.XSMALL, UiStyle.FontWeight.BOLD);
        boosterPercentageTextWidget.setMaxLines(1);
        boosterPercentageTextWidget.resetEffects();
        boosterPercentageTextWidget.setShadow(0x50000000, -1f, -1f, 4f);

        layoutThree.addChild(boosterContainer);

        TextWidget labelThree = factory.createTextWidget();
        layoutThree.addChild(labelThree);
        UiStyle.applyFont(labelThree, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        labelThree.setTag(StateRacesScore.BOOSTER_VALUE);
        labelThree.setHeight(layoutThree.getHeight());
        labelThree.setAlignment(3);
        labelThree.setLineStyle(0x00000020);

        layoutThree.setWrapContent(true);
        layoutAll.addChild(layoutThree);








        // The outer container is only marked wrap-content here; updateRankLabel packs and
        // re-centres it when a badge value changes.
        layoutAll.setWrapContent(true);


        ButtonWidget btOk = factory.createButton();
        popupContainer.addChild(btOk);
        UiStyle.applyButtonStyle(btOk, 11);
        btOk.setTag(StateRacesScore.BUTTON_OK);
        // The button's width comes from BUTTON_WIDTH of the screen, and x then centres it on the
        // popup; a 441.6-wide button in bounds x 100, width 800 lands at 279.2.
        btOk.setWidth(factory.getScreenWidth() * BUTTON_WIDTH);
        btOk.setY(this.bounds.height * 0.75);
        btOk.setX(this.bounds.x + this.bounds.width / 2.0 - btOk.getWidth() / 2.0);


        ButtonWidget close = factory.createButton();
        popupContainer.addChild(close);
        close.setBackgroundImages("popup_close_button", "popup_close_button", "popup_close_button");
        close.setTag(StatePopupBase.BUTTON_CLOSE);
        // The close button is a square of 12% of UiStyle.getScale(), placed at 81% of the popup
        // width.
        close.setSize(UiStyle.getScale() * 0.12, UiStyle.getScale() * 0.12);
        close.setPosition(this.bounds.x + this.bounds.width * 0.81, this.bounds.height * 0.15);








        // Registers the listed tags with initCtx using argument 0; the badge rows, booster widgets
        // and close button are not in the list.
        ElementStateHelper.addInitEntries(
                initCtx,
                new int[]{
                        LEADERBOARD_IMAGE,
                        StateRacesScore.LABEL_RACE_TYPE,
                        StateRacesScore.LABEL_EVENT,
                        StateRacesScore.LABEL_MESSAGE,
                        StateRacesScore.LABEL_FINAL_POSITION_TITLE,
                        StateRacesScore.LABEL_RANK_TITLE,
                        FINAL_POSITION_IMAGE,
                        FINAL_RANK_IMAGE,

                        LINEAR_LAYOUT_TWISTS_CONTAINER,
                        LINEAR_LAYOUT_BADGETS_CONTAINER,

                        StateRacesScore.LABEL_PRICE,

                        StateRacesScore.BUTTON_OK
                },
                0
        );

        return popupContainer;
    }

    /**
     * Loads images[0], [1] and [2] into the widgets tagged LEADERBOARD_IMAGE, FINAL_POSITION_IMAGE
     * and FINAL_RANK_IMAGE, each at its current size. The array needs at least three entries, and
     * a widget that is not found is skipped.
     */
    public final void updateLeaderboardImages(String[] images) {
        IImageViewWidget background = (IImageViewWidget) ViewFinder.find(getView(), LEADERBOARD_IMAGE);

        if (background != null) {
            Dimension dim = new Dimension(background.getWidth(), background.getHeight());
            background.loadImage(images[0], dim);
        }

        IImageViewWidget finalRank = (IImageViewWidget) ViewFinder.find(getView(), FINAL_POSITION_IMAGE);

        if (finalRank != null) {
            Dimension dim = new Dimension(finalRank.getWidth(), finalRank.getHeight());
            finalRank.loadImage(images[1], dim);
        }

        IImageViewWidget score = (IImageViewWidget) ViewFinder.find(getView(), FINAL_RANK_IMAGE);

        if (score != null) {
            Dimension dim = new Dimension(score.getWidth(), score.getHeight());
            score.loadImage(images[2], dim);
        }
    }

    /** The widget built by createWidget, or null before. */
    public ViewWidget getView() {
        return getRootWidget();
    }
}
