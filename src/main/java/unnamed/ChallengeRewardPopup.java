/*
 * Builds and drives a popup that plays a challenge reward animation and lays reward details over
 * it. createWidget builds a hidden group that holds a layer for the animation and a detail panel
 * with three sections, and onVisibilityChanged records whether the challenge-number label is
 * shown. When the "reward_info_visible" event carries a PendingReward, showRewardAnimation posts a
 * task that loads the animation, anchors the group beside a user-bar label, reveals the sections
 * after 625 ms and fades them out after 4600 ms. When the animation finishes, or cannot play, the
 * stored callback is posted with a 200 ms delay. release clears that callback under the same lock
 * used when posting it, then drops the widget references.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class ChallengeRewardPopup extends ViewBuilderAttacher {
    private static final double ANIM_WIDTH = 812;
    private static final double ANIM_HEIGHT = 688;
    private static final boolean SHOW_BOUNDS = false;

    /**
     * Tag put on the horizontal box of optional reward labels, so onVisibilityChanged can find
     * that box again through ViewFinder.
     */
    private static final int SPECIAL_REWARDS_CONTAINER = IdGenerator.nextId();

    /**
     * Layer that plays the loaded animation; showRewardAnimation skips playing once release has
     * nulled it.
     */
    public LayerWidget root;
    /**
     * Top-level container returned by createWidget; positionRewardGroup moves it and
     * showRewardsFor shows it for each reward.
     */
    public Container rewardGroup;
    public Container rewardSection;
    public Container milestoneSection;
    public Container nextMilestoneSection;
    public Container detailPanel;
    public Cancellable pendingTask;
    /**
     * Read from the context property "anim_finished_callback"; only read and cleared inside
     * synchronized (this) blocks.
     */
    public Runnable animFinishedCallback;
    /**
     * Set by onVisibilityChanged and read later in showRewardsFor's delayed task to decide whether
     * the milestone section appears.
     */
    public boolean challengeNumberVisible;


    @Override
    public void onPropertyChanged(String event, Object data) {
        super.onPropertyChanged(event, data);
        // Events that arrive before the view exists are dropped, and so is data of any type other
        // than PendingReward.
        if (null != getView() && "reward_info_visible".equals(event)) {
            if (data instanceof ChallengeRewardController.PendingReward) {
                showRewardAnimation((ChallengeRewardController.PendingReward) data);
            }
        }
    }

    /** The reward's values carry image markup (the twist, VIP points and free spins images): its labels render it. */
    @Override
    public void setLabelText(LayoutContext parent, int id, String text) {
        setTextAt(parent, id, text);
    }

    @Override
    public void onVisibilityChanged(LayoutContext context, int labelId, boolean visible) {
        super.onVisibilityChanged(context, labelId, visible);
        // The flag is only stored here, because the milestone section's visibility is decided
        // later, inside showRewardsFor's delayed task.
        if (ChallengeRewardController.LABEL_CHALLENGE_NUMBER == labelId) {
            challengeNumberVisible = visible;
        } else if (ChallengeRewardController.LABEL_VIP_POINTS == labelId
                || ChallengeRewardController.LABEL_FREESPINS == labelId
                || ChallengeRewardController.LABEL_BOOSTER_DURATION == labelId) {
            // When any of the three optional labels changes visibility, wrap-content is applied to
            // their box again; find returns null if the view holds no widget with this tag.
            BoxLayout paramContainer = (BoxLayout) ViewFinder.find(getView(), SPECIAL_REWARDS_CONTAINER);
            if (paramContainer != null) {
                paramContainer.setWrapContent(true);
            }
        }
    }

    @Override
    public ViewWidget createWidget(Object parent, LayoutContext context, ViewState state, ElementAnimator options, Bounds2 bounds) {
        // Geometry example with a 1000 x 800 group: gap = 145, the panel is 675 x (712 - 145 =
        // 567) at (250, 145), and the reward section is 567 * .37 = 209.79 tall.
        WidgetFactory widgetFactory = getDisplayManager();
        rewardGroup = widgetFactory.addContainer(parent);
        // The group's size comes from the container that addContainer creates under parent, and
        // all later sizes are fractions of it.
        double width = rewardGroup.getWidth();
        double height = rewardGroup.getHeight();
        rewardGroup.setVisible2(false);

        root = widgetFactory.createLayer();
        rewardGroup.addChild(root);

        root.setSize(width, height);

        double gap = width * .145;
        detailPanel = widgetFactory.createFrameContainer(width * .675, height * .89 - gap);
        rewardGroup.addChild(detailPanel);
        detailPanel.setPosition(width * .25, gap);

        // From here on, width is the panel width and height is 37% of the panel height, which is
        // both the reward section's height and the split point below it.
        width = detailPanel.getWidth();
        height = detailPanel.getHeight() * .37;
        rewardSection = createRewardSection(detailPanel, width, height);
        // Arguments are width and height .09 of the panel width, left .93 and top .2 of it; with a
        // 675-wide panel that gives a 60.75 square at (627.75, 135).
        milestoneSection = createMilestoneSection(detailPanel, detailPanel.getWidth() * .09, detailPanel.getWidth() * .09,
                detailPanel.getWidth() * .93, detailPanel.getWidth() * .2);

        double spacing = UiStyle.getSpacing() * .5;
        // The next-milestone section fills the rest of the panel under the reward section, with
        // half a UI spacing between them.
        nextMilestoneSection = createNextMilestoneSection(detailPanel, width, detailPanel.getHeight() - height - spacing,
                0, height + spacing);

        // Everything stays hidden until showRewardsFor reveals the group and, after its delay, the
        // sections.
        rewardGroup.setVisible(false);
        rewardSection.setVisible(false);
        milestoneSection.setVisible(false);
        nextMilestoneSection.setVisible(false);

        animFinishedCallback = (Runnable) context.getProperty("anim_finished_callback");
        return rewardGroup;
    }

    /**
     * Adds a header, a large value label under it and a horizontal box for the three optional
     * reward labels, all inside one frame of the given size.
     */
    public final Container createRewardSection(Container parent, double width, double height) {
        WidgetFactory widgetFactory = getDisplayManager();
        Container rewardSection = widgetFactory.createFrameContainer(width, height);
        parent.addChild(rewardSection);

        TextStyleRenderer headerLabel = widgetFactory.createTextWidget();
        rewardSection.addChild(headerLabel);

        UiStyle.applyTextStyle(headerLabel, UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD);
        // The header is 2.1 text heights tall, which fits the two lines set by its last
        // setMaxLines call.
        headerLabel.setSize(width * .7, headerLabel.getTextHeight() * 2.1);
        headerLabel.setId(ChallengeRewardController.LABEL_CHALLENGE_REWARD_HEADER);
        headerLabel.setMaxLines(1);
        headerLabel.setAlignment(32);
        headerLabel.setTextColor(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        headerLabel.setMaxLines(2);

        TextStyleRenderer rewardLabel = widgetFactory.createTextWidget();
        rewardSection.addChild(rewardLabel);
        rewardLabel.setId(ChallengeRewardController.LABEL_CHALLENGE_REWARD_VALUE);
        rewardLabel.alignTo(headerLabel, 0, true);
        UiStyle.applyTextStyle(rewardLabel, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        rewardLabel.setSize(width, rewardLabel.getTextHeight());
        rewardLabel.setMaxLines(1);
        rewardLabel.setAlignment(32);
        rewardLabel.setMaxLines(1);

        // optional rewards go here
        BoxLayout specialRewards = widgetFactory.createBoxLayout(Orientation.HORIZONTAL);
        rewardSection.addChild(specialRewards);
        specialRewards.setTag(SPECIAL_REWARDS_CONTAINER);
        // The box gets whatever height is left below the value label, so its height shrinks as the
        // two labels above grow.
        specialRewards.setSize(width, height - rewardLabel.getBottom());
        specialRewards.alignTo(rewardLabel, 0, true);

        // Each call adds a label one third of the box's width, so the three fill the row before
        // wrap-content is applied.
        addRewardLabel(specialRewards, ChallengeRewardController.LABEL_VIP_POINTS);
        addRewardLabel(specialRewards, ChallengeRewardController.LABEL_FREESPINS);
        addRewardLabel(specialRewards, ChallengeRewardController.LABEL_BOOSTER_DURATION);
        specialRewards.setWrapContent(true);

        return rewardSection;
    }

    /**
     * Adds a background image, fitted by aspect inside the section, and places the
     * challenge-number label at the same size on top of it.
     */
    public final Container createMilestoneSection(Container parent, double width, double height, double left, double top) {
        WidgetFactory widgetFactory = getDisplayManager();
        Container milestoneSection = widgetFactory.createFrameContainer(width, height);
        parent.addChild(milestoneSection);
        milestoneSection.layoutWithGravity(left, top, 35);

        IImageViewWidget challengeNumberBg = widgetFactory.createImage("challenge_milestone_game_bg");
        milestoneSection.addChild(challengeNumberBg);
        challengeNumberBg.setSize(width, height);
        challengeNumberBg.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);

        TextStyleRenderer challengeNumberLabel = widgetFactory.createTextWidget();
        milestoneSection.addChild(challengeNumberLabel);
        challengeNumberLabel.setSize(width, height);
        UiStyle.applyTextStyle(challengeNumberLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.DEFAULT);

        challengeNumberLabel.setId(ChallengeRewardController.LABEL_CHALLENGE_NUMBER);
        challengeNumberLabel.setMaxLines(3);
        challengeNumberLabel.setAlignment(32);
        challengeNumberLabel.setMaxLines(1);
        return milestoneSection;
    }

    /**
     * Adds a frame 60% of the parent's height tall and 1.1802... times that wide, offset 10% from
     * the parent's left and top; with a 100-tall parent that is 60 tall and about 70.81 wide.
     */
    public static void createMilestoneBadge(WidgetFactory factory, ContainerWidget parent) {
        double mapReward_h = parent.getHeight() * 0.6;
        ViewWidget mapReward = factory.createFrameContainer(1.180232558139535 * mapReward_h, mapReward_h);
        parent.addChild(mapReward);
        mapReward.setPosition(parent.getWidth() * 0.1, parent.getHeight() * 0.1);
        mapReward.setTag(AppStateRouter.UiElementIds.CHALLENGES_MILESTONE_REWARD);
    }

    /**
     * Lays out a title at the top, a play button at the bottom, a game thumbnail box on the left
     * between them, and a goal label to its right with a button covering the label's bounds.
     */
    public final Container createNextMilestoneSection(Container parent, double width, double height, double left, double top) {
        WidgetFactory widgetFactory = getDisplayManager();
        Container nextMilestoneSection = widgetFactory.createFrameContainer(width, height);
        parent.addChild(nextMilestoneSection);
        nextMilestoneSection.setPosition(left, top);

        TextStyleRenderer nextMilestoneLabel = widgetFactory.createTextWidget();
        nextMilestoneSection.addChild(nextMilestoneLabel);
        UiStyle.applyTextStyle(nextMilestoneLabel, UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD);
        nextMilestoneLabel.setSize(width, nextMilestoneLabel.getTextHeight());
        nextMilestoneLabel.setId(ChallengeRewardController.LABEL_NEXT_MILESTONE_TITLE);
        nextMilestoneLabel.setMaxLines(1);
        nextMilestoneLabel.setAlignment(32);
        nextMilestoneLabel.setMaxLines(1);

        double spacing = UiStyle.getSpacing() * .5;

        ButtonWidget buttonMore = getDisplayManager().createButton();
        nextMilestoneSection.addChild(buttonMore);
        UiStyle.applyButtonStyle(buttonMore, 9);
        buttonMore.setWidth(width);
        buttonMore.setId(ChallengeRewardController.BUTTON_PLAY);
        // The button's bottom edge sits half a spacing above the section's bottom.
        buttonMore.setY(height - buttonMore.getHeight() - spacing);

        IImageViewWidget imageWidget = widgetFactory.createImage("game_preview_icon_placeholder");
        // This image is never added to the section; only its size is used to shape the thumbnail
        // box.
        Dimension image_size = imageWidget.getImage();

        double imageBoxTop = nextMilestoneLabel.getBottom() + spacing;
        double imageBoxWidth = width * 0.45;
        // Available area: x 0, from half a spacing below the title down to half a spacing above
        // the button, and 45% of the section's width.
        Bounds2 imageBounds = new Bounds2(0, imageBoxTop, imageBoxWidth, buttonMore.getTop() - spacing - imageBoxTop);
        // fit derives the thumbnail box from that area and the placeholder's width and height.
        Bounds2 imageBoxBounds = Bounds2.fit(imageBounds, image_size.width, image_size.height);

        ViewWidget gameImage = widgetFactory.createFrameContainer(imageBoxBounds.width, imageBoxBounds.height);
        nextMilestoneSection.addChild(gameImage);
        gameImage.setTag(AppStateRouter.UiElementIds.GAME_THUMBS_SINGLE);
        gameImage.setBounds(imageBoxBounds);
        // setBounds may move the box, so its top is reset to line up with the area's top under the
        // title.
        gameImage.setY(imageBoxTop);

        // The remainder of this section's width is reserved for label.
        double labelLeft = gameImage.getRight() + spacing;
        TextStyleRenderer labelGoal = widgetFactory.createTextWidget();
        nextMilestoneSection.addChild(labelGoal);
        labelGoal.setId(ChallengeRewardController.LABEL_TOTAL_COUNT);

        UiStyle.applyFontSize(labelGoal, UiStyle.FontSize.SMALL);
        labelGoal.setPosition(labelLeft, gameImage.getTop());
        // The label is 4.3 text heights tall, room for the four lines set just below, and spans
        // from labelLeft to the section's right edge.
        labelGoal.setSize(width - labelLeft, labelGoal.getTextHeight() * 4.3);

        labelGoal.setMaxLines(1);
        labelGoal.setAlignment(16);
        labelGoal.setMaxLines(4);
        labelGoal.setFlag(UiStyle.getTextColor(UiStyle.TextStyle.LINK), false);

        ViewWidget buttonLabelMore = widgetFactory.createButton();
        nextMilestoneSection.addChild(buttonLabelMore);
        buttonLabelMore.setId(ChallengeRewardController.BUTTON_TITLE);
        // This button copies the goal label's bounds so that it covers the label's area.
        buttonLabelMore.setBounds(labelGoal.getBounds());
        
        return nextMilestoneSection;
    }

    /**
     * The id is applied as a tag, not through setId; each label is one third of the parent's width
     * and the parent's full height.
     */
    public final void addRewardLabel(ContainerWidget parent, int id) {
        WidgetFactory widgetFactory = getDisplayManager();
        TextStyleRenderer label = widgetFactory.createTextWidget();
        parent.addChild(label);

        label.setTag(id);
        label.setTextColor(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextStyle(label, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
        label.setSize(parent.getWidth() / 3.0, parent.getHeight());
        label.setMaxLines(1);
        label.setAlignment(32);
        label.setMaxLines(1);
    }

    public static void refreshRewardPosition(ChallengeRewardPopup this_) {
        this_.positionRewardGroup();
    }

    /**
     * Anchors the group to the on-screen bounds of the user bar's challenge value label: label
     * left 900 and group width 500 put the group at x = 900 - 310 = 590, at the label's top.
     */
    public final void positionRewardGroup() {
        Bounds position = getActivity().getBoundsProvider().getBounds(UserBar.LABEL_CHALLENGE_VALUE_1, null);
        // Nothing moves if the bounds provider has no bounds for that label, or if release has
        // already run.
        if (null != position && null != rewardGroup) {
            rewardGroup.setPosition(position.left - rewardGroup.getWidth() * .62, position.top);
        }
    }

    public static void fadeOutAfterDelay(ChallengeRewardPopup this_) {
        this_.scheduleFadeOut();
    }

    /**
     * After 4600 ms, each section that is still referenced fades out; sections nulled by release
     * in the meantime are skipped through the getter null checks.
     */
    public final void scheduleFadeOut() {
        getActivity().getScheduler().postDelayed(this, new Runnable() {
            @Override
            public void run() {
                if (null != getRewardSection(ChallengeRewardPopup.this)) {
                    getRewardSection(ChallengeRewardPopup.this).fadeOut(0.2f, null);
                }
                if (null != getNextMilestoneSection(ChallengeRewardPopup.this)) {
                    getNextMilestoneSection(ChallengeRewardPopup.this).fadeOut(0.2f, null);
                }
                if (null != getMilestoneSection(ChallengeRewardPopup.this)) {
                    getMilestoneSection(ChallengeRewardPopup.this).fadeOut(0.2f, null);
                }
            }
        }, 4600L);
    }

    public static Container getRewardGroup(ChallengeRewardPopup this_) {
        return this_.rewardGroup;
    }

    public static void finishAfterDelay(ChallengeRewardPopup this_) {
        this_.runFinishCallbackDelayed();
    }

    public final void runFinishCallbackDelayed() {
        // Shares its lock with release, so posting the callback and clearing it cannot interleave.
        synchronized (this) {
            UiThread.postDelayed(this, 200L, animFinishedCallback);
        }
    }

    public static void showRewards(ChallengeRewardPopup this_, Challenge.ChallengeType type, boolean last) {
        this_.showRewardsFor(type, last);
    }

    /**
     * Shows the group at once with every section hidden, then after 625 ms shows the reward
     * section, the next-milestone section only for a TypeB reward that is not the last, and the
     * milestone section only while the challenge number is visible.
     */
    public final void showRewardsFor(Challenge.ChallengeType type, boolean last) {
        // Returns before createWidget has run or after release, when there is no group to show.
        if (null == rewardGroup) {
            return;
        }
        rewardGroup.setVisible(true);
        if (null != rewardSection) {
            rewardSection.setVisible(false);
        }
        if (null != nextMilestoneSection) {
            nextMilestoneSection.setVisible(false);
        }
        if (null != milestoneSection) {
            milestoneSection.setVisible(false);
        }
        getActivity().getScheduler().postDelayed(this, new Runnable() {
            @Override
            public void run() {
                if (null != getRewardSection(ChallengeRewardPopup.this)) {
                    getRewardSection(ChallengeRewardPopup.this).setVisible(true);
                    getRewardSection(ChallengeRewardPopup.this).fadeIn(0.2f, null);
                }
                if (null != getNextMilestoneSection(ChallengeRewardPopup.this)) {
                    // Example: a TypeB reward with last true, or any other type, keeps this
                    // section hidden.
                    if (type == Challenge.ChallengeType.TypeB
                            && !last) {
                        getNextMilestoneSection(ChallengeRewardPopup.this).setVisible(true);
                        getNextMilestoneSection(ChallengeRewardPopup.this).fadeIn(0.2f, null);
                    } else {
                        getNextMilestoneSection(ChallengeRewardPopup.this).setVisible(false);
                    }
                }
                if (null != getMilestoneSection(ChallengeRewardPopup.this)) {
                    if (ChallengeRewardPopup.isChallengeNumberVisible(ChallengeRewardPopup.this)) {
                        getMilestoneSection(ChallengeRewardPopup.this).setVisible(true);
                        getMilestoneSection(ChallengeRewardPopup.this).fadeIn(0.2f, null);
                    } else {
                        getMilestoneSection(ChallengeRewardPopup.this).setVisible(false);
                    }
                }
            }
        }, 625L);
    }

    public static LayerWidget getRoot(ChallengeRewardPopup this_) {
        return this_.root;
    }

    public static Container getRewardSection(ChallengeRewardPopup this_) {
        return this_.rewardSection;
    }

    public static Container getNextMilestoneSection(ChallengeRewardPopup this_) {
        return this_.nextMilestoneSection;
    }

    public static Container getMilestoneSection(ChallengeRewardPopup this_) {
        return this_.milestoneSection;
    }

    public static boolean isChallengeNumberVisible(ChallengeRewardPopup this_) {
        return this_.challengeNumberVisible;
    }

    public final void showRewardAnimation(final ChallengeRewardController.PendingReward reward) {
        if (null == reward) {
            return;
        }

        // The big animation goes with the same TypeB-and-not-last case in which showRewardsFor
        // reveals the next-milestone section.
        final String animFile =
                reward.type == Challenge.ChallengeType.TypeB && !reward.isLast ?
                "challenge_reward_big_anim.json" : "challenge_reward_anim.json";
        
        getActivity().getScheduler().post(new Runnable() {
            @Override
            public void run() {
                // If loading fails, the finish callback is still scheduled, so the caller is not
                // left waiting.
                final AnimationPlayer player = PopupFactory.loadAnimation(getActivity(), animFile, false);
                if (null != player) {
                    // Positioning, the 625 ms reveal and the 4600 ms fade-out are all set up
                    // before the animation starts playing.
                    refreshRewardPosition(ChallengeRewardPopup.this);
                    showRewards(ChallengeRewardPopup.this, reward.type, reward.isLast);
                    fadeOutAfterDelay(ChallengeRewardPopup.this);
                    player.addProgressListener(new AnimationEventListener() {
                        @Override
                        public void onFinished() {
                            // On finish the group is hidden before the callback is posted.
                            if (null != getRewardGroup(ChallengeRewardPopup.this)) {
                                getRewardGroup(ChallengeRewardPopup.this).setVisible(false);
                            }
                            finishAfterDelay(ChallengeRewardPopup.this);
                        }

                        @Override
                        public void onStatus(int i) {
                        }
                    });
                    if (null != getRoot(ChallengeRewardPopup.this)) {
                        getRoot(ChallengeRewardPopup.this).play(player);
                    }
                    // If the player is not ready after play was requested, the finish callback is
                    // scheduled without waiting for onFinished.
                    if (!player.isReady()) {
                        finishAfterDelay(ChallengeRewardPopup.this);
                    }
                } else {
                    finishAfterDelay(ChallengeRewardPopup.this);
                }
            }
        });
    }

    @Override
    public void release() {
        // Clearing the callback under the lock shared with runFinishCallbackDelayed keeps the two
        // from overlapping.
        synchronized (this) {
            animFinishedCallback = null;
        }
        root = null;
        if (null != rewardGroup) {
            // The group is hidden while its reference is still held, before every widget field is
            // nulled.
            rewardGroup.setVisible(false);
        }
        rewardGroup = null;
        rewardSection = null;
        milestoneSection = null;
        nextMilestoneSection = null;
        detailPanel = null;
        // Any pending task is cancelled before the superclass release runs last.
        if (null != pendingTask) {
            pendingTask.cancel();
            pendingTask = null;
        }
        super.release();
    }


    /** The widget built by createWidget, or null before. */
    public ViewWidget getView() {
        return getRootWidget();
    }
}
