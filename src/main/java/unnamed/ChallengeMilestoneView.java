/*
 * Builds and binds the widget tree for one milestone row of a challenge list. createWidget splits
 * viewType into a milestone status and an A or B layout: values from
 * VIEWTYPE_OFFSET_MILESTONE_TYPE_B up are B, and the offset is removed. It then sizes each child
 * as a fraction of the row width, scaled from the chosen background image. Widgets are found again
 * later by view id or by the static tags, so the tags set here must match the lookups in bindItem,
 * onVisibilityChanged and hasRewardLabels. bindItem posts icon and badge updates to the UI thread,
 * onPropertyChanged toggles the grey-out overlay, and onVisibilityChanged reflows the reward
 * column.
 */
package unnamed;

import com.ixledor.gta.app.states.StateChallengesInformation;
import com.ixledor.gta.app.states.StateChallengesInformation.ChallengeMilestone;
import com.rennonex.app.widgets.IImageViewWidget;

public class ChallengeMilestoneView extends ChallengeViewBase{
    private static final boolean SHOW_BOUNDS = false;

    /**
     * Added to a milestone status to request the B layout; for example viewType 12 is read as
     * status 2 with a background name ending in "_b".
     */
    public static final int VIEWTYPE_OFFSET_MILESTONE_TYPE_B = 0x000a;

    /**
     * Tags for the reward column and its inner row; createWidget sets them and onVisibilityChanged
     * looks them up with ViewFinder.find.
     */
    private final static int VERTICAL_LAYOUT_REWARDS = IdGenerator.nextId();
    private final static int HORIZONTAL_LAYOUT_SPEC_REWARDS = IdGenerator.nextId();

    /**
     * Tags for the badge image and badge text; addGameBadge sets them and bindItem looks them up
     * with findByTag.
     */
    private final static int GAME_BADGE_IMAGE = IdGenerator.nextId();
    private final static int GAME_BADGE_TEXT = IdGenerator.nextId();

    public final float spacingFactor = 0.5f;


    @Override
    public void onPropertyChanged(final String key, final Object newValue) {
        // The base class handles every key first, and only then is the grey-out key checked here.
        super.onPropertyChanged(key, newValue);

        final ViewWidget view = this.getView();
        if (view != null) {
            if ("milestone_grey_out".equals(key)
                    && newValue instanceof Boolean) {
                boolean visible = (Boolean)newValue;

                // Only B layout rows create this overlay, so for A rows the lookup finds nothing
                // and the key has no effect.
                ViewWidget frame = view.getChild(WidgetIds.FRAME_BLOCKED_GAME_SWITCH);
                if (frame != null) {
                    frame.setVisible(visible);
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(final LayoutContext layoutContext, final int labelId, final boolean busy) {
        super.onVisibilityChanged(layoutContext, labelId, busy);
        // The three extra-reward labels live in the horizontal row, while the twists label sits
        // directly in the vertical column, so a twists change only needs the column reflowed.
        boolean extraRewards = labelId == WidgetIds.LABEL_VIP_POINTS
            || labelId == WidgetIds.LABEL_FREE_SPINS
            || labelId == WidgetIds.LABEL_BOOSTER_DURATION;

        boolean grandRewards = labelId == WidgetIds.LABEL_TWISTS || extraRewards;
        if (grandRewards) {

            if (extraRewards){
                ContainerWidget extraRewardlayout = (ContainerWidget) ViewFinder
                    .find(this.getView(), HORIZONTAL_LAYOUT_SPEC_REWARDS);
                // Completed rows build neither layout, so both lookups find nothing there and no
                // layout is touched.
                if (extraRewardlayout != null){
                    extraRewardlayout.setVisible(hasRewardLabels());
                    // The row keeps its own layout off, so only the outer vertical layout places
                    // children, as in createWidget.
                    extraRewardlayout.setLayoutEnabled(false);
                }
            }

            // The column is applied after the row's visibility has changed, so its positions are
            // recomputed with the row shown or hidden.
            ContainerWidget layout = (ContainerWidget) ViewFinder
                .find(this.getView(), VERTICAL_LAYOUT_REWARDS);
            if (layout != null){
                layout.setLayoutEnabled(true);
                layout.applyLayout();
            }
        }
    }

    @Override
    public void bindItem(final Object data, final Object contentData,
                                 int position, int count) {
        // The widgets are looked up on the calling thread and captured by the runnable; icon
        // loading and text changes run later on the UI thread.
        final ViewWidget view = getView();
        if (view != null) {
            final IImageViewWidget gameIcon = (IImageViewWidget) view.getChild(WidgetIds.GAME_ICON);
            final IImageViewWidget badgeImage = (IImageViewWidget) view.findByTag(GAME_BADGE_IMAGE);
            final TextStyleRenderer badgeText = (TextStyleRenderer) view.findByTag(GAME_BADGE_TEXT);

            UiThread.post(new Runnable() {

                @Override
                public void run() {
                    // Only B rows have a GAME_ICON child, so for A rows the posted task does
                    // nothing.
                    if (gameIcon != null && contentData instanceof StateChallengesInformation.ChallengeMilestone) {
                        StateChallengesInformation.ChallengeMilestone entry = (StateChallengesInformation.ChallengeMilestone)contentData;
                        GameIconLoader.setGameIcon(gameIcon, getGameContext(), entry.game.getIconName());

                        // Badges are shown for high roller or jackpot games; for other
                        // games the badge is hidden.
                        if (entry.game.hasFeature(GameConfig.FeatureFlag.HighRoller)
                                || entry.game.hasJackpot()) {
                            final AppContext gameContext = getGameContext();
                            // If either badge widget or the game context is missing, the badge
                            // keeps whatever visibility it already had.
                            if (badgeImage != null
                                    && badgeText != null && gameContext != null) {
                                // High roller wins over jackpot: a game with both shows the high
                                // roller badge and its translated, upper-cased label.
                                if (entry.game.hasFeature(GameConfig.FeatureFlag.HighRoller)) {
                                    String badgeName = "game_preview_icon_highroller_badge";
                                    badgeImage.loadImage(badgeName, badgeImage.getSize());
                                    badgeImage.setVisible(true);
                                    final String highRollerText = ChallengeMilestoneView.this
                                        .getGameContext().getLocalizer()
                                        .translate("loc_filter_highroller").toUpperCase();
                                    badgeText.setText2(highRollerText);
                                    badgeText.setVisible(true);
                                } else if (entry.game.getLinkedJackpot() != null) {
                                    GameIconLoader.setBadgeIcon(badgeImage, getGameContext(),
                                        entry.game.getLinkedJackpot());
                                    badgeImage.setVisible(true);
                                    // The cast to long drops the fraction, so a jackpot of 1234.99
                                    // is formatted from 1234.
                                    double jackPotValue = entry.game.getJackpotValue();
                                    final String jackpotString = getGameContext().getStatsCollector()
                                        .formatNumber((long) jackPotValue, false);
                                    badgeText.setText2(jackpotString);
                                    badgeText.setVisible(true);
                                } else if (entry.game.hasJackpot()) {
                                    double jackPotValue = entry.game.getJackpotValue();
                                    final String jackpotString = getGameContext().getStatsCollector()
                                        .formatNumber((long) jackPotValue, false);
                                    String badgeName = "game_preview_icon_jackpot_badge";
                                    badgeImage.loadImage(badgeName, badgeImage.getSize());
                                    badgeImage.setVisible(true);
                                    badgeText.setText2(jackpotString);
                                    badgeText.setVisible(true);

                                } else {
                                    badgeImage.setVisible(false);
                                    badgeText.setVisible(false);
                                }
                            }
                        } else if (badgeImage != null && badgeText != null) {
                            badgeImage.setVisible(false);
                            badgeText.setVisible(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public ViewWidget createWidget(Dimension rect, int viewType) {
        // view types of the B layout are shifted by VIEWTYPE_OFFSET_MILESTONE_TYPE_B
        boolean isHighVersion = viewType >= VIEWTYPE_OFFSET_MILESTONE_TYPE_B;
        // Removing the offset leaves the plain status value that the comparisons below expect.
        if (isHighVersion) {
            viewType -= VIEWTYPE_OFFSET_MILESTONE_TYPE_B;
        }

        WidgetFactory factory = this.getWidgetFactory();

        // For example an active status in the B layout gives "challenges_milestone_active_b"; any
        // status other than active or completed falls back to the upcoming image.
        String viewImage
                = (viewType == ChallengeMilestone.MILESTONE_STATUS_ACTIVE
                ? "challenges_milestone_active"
                : (viewType == ChallengeMilestone.MILESTONE_STATUS_COMPLETED
                ? "challenges_milestone_completed"
                : "challenges_milestone_upcoming"))
                + (isHighVersion ? "_b" : "_a");

        IImageViewWidget challengeImage = factory.createImage(viewImage);
        Dimension bgSize = challengeImage.getImage();


        // Image width per unit of row width, used to scale heights so the background keeps its
        // aspect ratio: an 800 by 200 image in a 400 wide row gives a ratio of 2 and a bgHeight of
        // 100.
        final double trueRatio = bgSize.width / rect.width;

        double bgHeight = bgSize.height / trueRatio;
        Dimension completedSize = factory.getImageSize("challenges_milestone_completed_a");
        // Every row uses the completed A image height as a reference, so the index label's
        // placement and size do not depend on which background was chosen.
        double height = completedSize.height / trueRatio;


        // One spacing unit is added below the background; rewardY subtracts it again before
        // centering the rewards.
        Container milestoneView = factory.createFrameContainer(rect.width, bgHeight + UiStyle.getSpacing());
        milestoneView.addChild(challengeImage);
        challengeImage.setSize(rect.width, bgHeight);

        // Completed rows get no index label.
        if (viewType != ChallengeMilestone.MILESTONE_STATUS_COMPLETED) {
            TextWidget index = factory.createTextWidget();
            milestoneView.addChild(index);
            index.setViewId(WidgetIds.LABEL_MILESTONE_INDEX);
            UiStyle.applyTextStyle(index, UiStyle.FontSize.XLARGE, UiStyle.FontWeight.BOLD);
            // The index sits 1.7% of the row width from the left and 21% (upcoming) or 24%
            // (otherwise) of the reference height down, in a square 52% of that height.
            index.setPosition(milestoneView.getWidth() * 0.017, height * (viewType == ChallengeMilestone.MILESTONE_STATUS_UPCOMING
                    ? 0.21
                    : 0.24));
            index.setSize(height * 0.52, height * 0.52);
            index.setLineStyle(3);
            index.setAlignment(32);
            index.setAlpha(viewType == ChallengeMilestone.MILESTONE_STATUS_COMPLETED ? 0.5f : 1f);
        }


        TextStyleRenderer title = factory.createAdvancedTextView();
        milestoneView.addChild(title);
        title.setTag(ChallengeMilestonePresenter.LABEL_TITLE);
        UiStyle.applyTextStyle(title, UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD);

        // B rows place the title higher, make it 3.35 line heights tall instead of 1.7, and 37%
        // instead of 45% of the row width.
        title.setPosition(milestoneView.getWidth() * 0.085, UiStyle.getSpacing() * (isHighVersion ? 0.42: 1.1));
        // In B rows titleHeight also sets the height of the box the game icon is fitted into.
        final double titleHeight = title.getLineHeight() * (isHighVersion ? 3.35 : 1.7);
        title.setSize(isHighVersion ? milestoneView.getWidth() * 0.37 : milestoneView.getWidth() * 0.45, titleHeight);
        title.setLineStyle(1);
        title.setAlignment(32);
        title.setAlpha(viewType == ChallengeMilestone.MILESTONE_STATUS_COMPLETED ? 0.5f : 1f);
        title.setFlag(UiStyle.getTextColor(UiStyle.TextStyle.LINK), true);
        title.setAlignment(isHighVersion ? 3 : 1);
        title.setEllipsize(TextWidget.TextEllipsize.End);


        // button covering the title
        ButtonWidget titleButton = getWidgetFactory().createButton();
        milestoneView.addChild(titleButton);
        titleButton.setViewId(WidgetIds.BUTTON_TITLE);
        // The title must already be positioned and sized here, so the button takes the same area.
        titleButton.setBounds(title.getBounds());


        // In B rows this width also sets the game icon's x position, so the icon sits to the right
        // of the description column.
        double descriptionWidth = (isHighVersion ? milestoneView.getWidth() * 0.52 : milestoneView.getWidth() * 0.45);

        // Only completed B rows have no description; completed A rows use normal weight and every
        // other description is italic.
        if (!(isHighVersion == true && viewType == ChallengeMilestone.MILESTONE_STATUS_COMPLETED)) {
            TextStyleRenderer description = factory.createAdvancedTextView();
            milestoneView.addChild(description);
            description.setViewId(WidgetIds.LABEL_DESCRIPTION);
            UiStyle.applyTextStyle(description, UiStyle.FontSize.SMALL, isHighVersion == false && viewType == ChallengeMilestone.MILESTONE_STATUS_COMPLETED
                    ? UiStyle.FontWeight.NORMAL
                    : UiStyle.FontWeight.ITALIC);

            // Left-aligned with the title and 0.15 spacing units below its bottom, which is why
            // the title is laid out first.
            description.setPosition(title.getLeft(), title.getBottom() + UiStyle.getSpacing() * 0.15);
            description.setSize(descriptionWidth, description.getLineHeight() * 1.2);
            description.setLineStyle(1);
            description.setAlignment(32);
            description.setAlpha(viewType == ChallengeMilestone.MILESTONE_STATUS_COMPLETED ? 0.5f : 1f);
            description.setAlignment(1);

        }

        // Only active rows get a progress bar; all its measures come from the row width, for
        // example in a 400 wide B row it sits at (9.6, 52.8) and is 208 by 10.
        if (viewType == ChallengeMilestone.MILESTONE_STATUS_ACTIVE) {
            ProgressBarWidget progress = factory.createProgressBar();
            milestoneView.addChild(progress);
            progress.setViewId(WidgetIds.VALUE_SELECTOR_MILESTONE_PROGRESS);

            progress.setTextMode(ProgressBarWidget.ProgressTextMode.NONE);
            progress.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_BLUE, ProgressBarWidget.ProgressColor.GREEN);
            progress.setPosition(milestoneView.getWidth() * 0.024, milestoneView.getWidth() * (isHighVersion
                    ? 0.132
                    : 0.114));
            progress.setSize(milestoneView.getWidth() * (isHighVersion
                    ? 0.52
                    : 0.44), milestoneView.getWidth() *
                    0.025);
            progress.setLabelVisible(true);

            TextStyleRenderer progressLabel = factory.createAdvancedTextView();
            milestoneView.addChild(progressLabel);
            progressLabel.setViewId(WidgetIds.LABEL_MILESTONE_PROGRESS);
            UiStyle.applyFontSize(progressLabel, UiStyle.FontSize.SMALL);
            // The label's height is the bar height plus 6% of the background height.
            progressLabel.setSize(milestoneView.getWidth() * (isHighVersion
                    ? 0.043
                    : 0.058), progress.getHeight() + bgHeight * 0.06);
            progressLabel.setLineStyle(3);
            progressLabel.setAlignment(32);
            progressLabel.setAlignment(1);
            progressLabel.newLine();

            progressLabel.setAnchor(progress.getPaddingTop() + progress.getHeight() * 0.3, progress.getY(), 33);
        }

        // The reward area is 24.5% (B) or 29.5% (A) of the row width and 10% of the row width
        // tall.
        Container rewardContainer = factory.createFrameContainer(milestoneView.getWidth() * (isHighVersion ? 0.245 : 0.295),
                milestoneView.getWidth() * 0.1);
        milestoneView.addChild(rewardContainer);

        double rewardX = milestoneView.getWidth() * 0.985;
        // rewardY is the middle of the row without its trailing spacing; active B rows lift the
        // rewards to 70% of it, above the play button placed at 73% of the row height.
        double rewardY = (milestoneView.getHeight() - UiStyle.getSpacing()) * 0.5;

        rewardContainer.layoutWithGravity(rewardX, isHighVersion && viewType == ChallengeMilestone.MILESTONE_STATUS_ACTIVE ? rewardY * 0.7 : rewardY,
                34);

        // Completed rows show a completed label instead of the reward column, so the tagged reward
        // layouts do not exist in them.
        if (viewType == ChallengeMilestone.MILESTONE_STATUS_COMPLETED) {
            TextStyleRenderer completed = factory.createAdvancedTextView();
            completed.setViewId(WidgetIds.LABEL_COMPLETED);
            rewardContainer.addChild(completed);

            UiStyle.applyTextStyle(completed, UiStyle.FontSize.SMALL, UiStyle.FontWeight.NORMAL);
            final double offsetX = 0.5 * UiStyle.getPadding();
            completed.setSize(rewardContainer.getWidth() - offsetX, rewardContainer.getHeight() - UiStyle.getSpacing());
            completed.setOffsetX(offsetX);
            completed.applyLayout();
            completed.setLineStyle(1);
            completed.setAlignment(32);
            completed.setAlignment(2);
            completed.setAlpha(0.5f);
        } else {
            // The reward column is 1.5 times as wide as its container.
            final double layoutWidth = rewardContainer.getWidth() * 1.5;
            final double layoutHeight = rewardContainer.getHeight();
            BoxLayout layout = factory.createBoxLayout(Orientation.VERTICAL);
            rewardContainer.addChild(layout);
            layout.setTag(VERTICAL_LAYOUT_REWARDS);
            layout.setSize(layoutWidth, layoutHeight);
            layout.setAlignment(BoxLayout.LayoutAlignment.CENTER);
            final double padding = 0.25 * UiStyle.getSpacing();
            layout.setSpacing(padding);
            layout.setPadding(padding * 2, padding * 2);

            // Two reward lines share the height after one inner spacing and two padding units
            // above and below: with spacing 8 the padding is 2, and a 40 high column gives (40 - 2
            // - 8) / 2 = 15.
            final double rewardHeight = (layoutHeight - padding - 2 * 2 * padding) / 2;
            addRewardText(layout, WidgetIds.LABEL_TWISTS, layoutWidth, rewardHeight);
            BoxLayout awards = factory.createBoxLayout(Orientation.HORIZONTAL);
            layout.addChild(awards);
            awards.setTag(HORIZONTAL_LAYOUT_SPEC_REWARDS);
            awards.setSize(layoutWidth, rewardHeight);
            awards.setAlignment(BoxLayout.LayoutAlignment.LEFT);

            // Each extra reward gets a third of the column width in the horizontal row.
            addRewardText(awards, WidgetIds.LABEL_VIP_POINTS, layoutWidth * 0.33, rewardHeight);
            addRewardText(awards, WidgetIds.LABEL_FREE_SPINS, layoutWidth * 0.33, rewardHeight);
            addRewardText(awards, WidgetIds.LABEL_BOOSTER_DURATION, layoutWidth * 0.33, rewardHeight);

            // Same ordering as onVisibilityChanged: the inner row is disabled and only the
            // vertical layout is applied.
            awards.setLayoutEnabled(false);
            layout.setLayoutEnabled(true);
            layout.applyLayout();
        }

        // Only active B rows get a play button, 1.17 times the reward area's width and aligned to
        // the same x as the rewards.
        if (isHighVersion && viewType == ChallengeMilestone.MILESTONE_STATUS_ACTIVE) {
            ButtonWidget playButton = getWidgetFactory().createButton();
            milestoneView.addChild(playButton);
            final int textStyle = 9;
            UiStyle.applyButtonStyle(playButton, textStyle);
            playButton.setWidth(rewardContainer.getWidth() * 1.17);
            playButton.setViewId(WidgetIds.BUTTON_PLAY);
            playButton.layoutWithGravity(rewardX, milestoneView.getHeight() * 0.73, 34);
        }

        if (isHighVersion) {
            // The icon is fitted from a fixed 224 by 129 reference size into a box 20% of the row
            // width wide and 85% of the title height tall.
            final double originalWidth = 224.0;
            final double originalHeight = 129.0;
            final Dimension original = new Dimension(originalWidth, originalHeight);
            Dimension targetSize = new Dimension(milestoneView.getWidth() * (0.2), titleHeight * 0.85);
            Dimension iconSize = Bounds2.fitDimension(original, targetSize);

            IImageViewWidget gameIcon = factory.createImage("game_preview_icon_placeholder");
            milestoneView.addChild(gameIcon);
            gameIcon.setViewId(WidgetIds.GAME_ICON);
            gameIcon.setSize(iconSize.width, iconSize.height);
            gameIcon.layoutWithGravity(title.getLeft() + descriptionWidth, title.getY(), 34);
            gameIcon.setAlpha(viewType == ChallengeMilestone.MILESTONE_STATUS_COMPLETED ? 0.5f : 1f);

            // The badge is added after the icon so it sits over it, starting hidden until
            // bindItem runs.
            addGameBadge(factory, milestoneView, gameIcon, iconSize, "game_preview_icon_jackpot_badge", viewType);

            // An overlay with the icon's bounds, hidden at first; onPropertyChanged shows it for
            // "milestone_grey_out".
            Container frameBlockedGameSwitch = factory.createFrameContainer(iconSize.width, iconSize.height);
            milestoneView.addChild(frameBlockedGameSwitch);
            frameBlockedGameSwitch.setViewId(WidgetIds.FRAME_BLOCKED_GAME_SWITCH);
            frameBlockedGameSwitch.setBackgroundColor(0x90808080);
            frameBlockedGameSwitch.setBounds(gameIcon.getBounds());
            frameBlockedGameSwitch.setAlpha(viewType == ChallengeMilestone.MILESTONE_STATUS_COMPLETED ? 0.5f : 1f);
            frameBlockedGameSwitch.setVisible(false);

            // A tap target with the icon's bounds, added after the overlay.
            ButtonWidget gameButton = getWidgetFactory().createButton();
            milestoneView.addChild(gameButton);
            gameButton.setViewId(WidgetIds.BUTTON_GAME);
            gameButton.setBounds(gameIcon.getBounds());
        }

        return milestoneView;

    }

    /**
     * Adds a badge image over the icon's top-left corner, scaled by Bounds2.fromDimensionWidth to
     * the icon's width, and a text strip 76% by 20% of the icon size laid out from the badge's
     * top-right corner. Both start hidden, and their tags let bindItem replace the image, set the
     * text and show them; the image name given here is only the first image loaded.
     */
    public final void addGameBadge(WidgetFactory factory, Container parent, 
            IImageViewWidget gameIcon, Dimension iconSize,
            final String badgeImageName, final int viewType) {
        IImageViewWidget badgeImage = factory.createImage(badgeImageName);
        parent.addChild(badgeImage);
        badgeImage.setTag(GAME_BADGE_IMAGE);
        badgeImage.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
        badgeImage.setBounds(Bounds2.fromDimensionWidth(badgeImage.getImage(), gameIcon.getWidth()));
        badgeImage.setPosition(gameIcon.getLeft(), gameIcon.getTop());
        badgeImage.setAlpha(viewType == ChallengeMilestone.MILESTONE_STATUS_COMPLETED ? 0.5f : 1f);
        badgeImage.setVisible(false);

        TextStyleRenderer badgeText = factory.createAdvancedTextView();
        badgeText.setTag(GAME_BADGE_TEXT);
        parent.addChild(badgeText);
        badgeText.setBounds(new Bounds2(0, 0, iconSize.width * 0.76, iconSize.height * 0.2));
        badgeText.layoutWithGravity(badgeImage.getRight(), badgeImage.getTop(), 19);
        float baseSize = UiStyle.getFontSize(UiStyle.FontSize.XXXSMALL);
        badgeText.setFont(UiStyle.getFontName(UiStyle.FontWeight.LIGHT), baseSize);
        badgeText.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        badgeText.setLineStyle(3);
        badgeText.setAlignment(32);
        badgeText.setVisible(false);
    }

    /**
     * Creates a small bold text renderer sized to the given cell and tags it with the given label
     * id, which onVisibilityChanged compares against when labels change.
     */
    public final TextStyleRenderer addRewardText(ContainerWidget layout, int id, double width, double height) {
        TextStyleRenderer awards = getWidgetFactory().createTextStyleRenderer();
        layout.addChild(awards);
        awards.setTag(id);
        UiStyle.applyTextStyle(awards, UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD);
        awards.setSize(width, height);
        awards.setLineStyle(1);
        awards.setAlignment(32);
        awards.setAlignment(1);
        return awards;
    }

    /**
     * True when ViewFinder.hasChild reports any of the three extra-reward ids under the current
     * view; onVisibilityChanged uses the result to show or hide the horizontal reward row.
     */
    public final boolean hasRewardLabels() {
        boolean hasRewards = ViewFinder.hasChild(this.getView(), WidgetIds.LABEL_VIP_POINTS)
            || ViewFinder.hasChild(this.getView(), WidgetIds.LABEL_FREE_SPINS)
            || ViewFinder.hasChild(this.getView(), WidgetIds.LABEL_BOOSTER_DURATION);
        return hasRewards;
    }
}
