/*
 * Builds and animates a level-up overlay. createWidget lays out a hidden root container holding
 * two animation layers, a bonus section, a max-bet section and a level label, and keeps each piece
 * in a field for later updates. A LevelUpEvent arriving through onPropertyChanged starts
 * playLevelUpAnimation, which on the scheduler loads an animation, places the root over the user
 * bar, fades the sections in, counts the level up and schedules the fade-out. A callback stored
 * through the same property channel runs under this object's lock when the animation finishes or
 * cannot play.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class LevelUpWidget
    extends ViewBuilderAttacher
{
    private static final boolean SHOW_BOUNDS = false;
    
    static public final double LEVEL_UP_ANIM_WIDTH = 800.0;
    static public final double LEVEL_UP_ANIM_HEIGHT = 461.0;

    /**
     * Taken from IdGenerator.nextId() at class initialization, so it is not a compile-time
     * constant; it tags the bonus value text and is matched in setLabelText.
     */
    private static final int LABEL_LEVEL_UP_BONUS_VALUE = IdGenerator.nextId();
    
    public Container rootGroup;
    public LayerWidget levelUpAnimA;
    public LayerWidget levelUpAnimB;

    public TextStyleRenderer levelLabel;
    public Container bonusGroup;
    public Container maxbetGroup;
    public BoxLayout maxbetBox;
    public BoxLayout bonusBox;
    /**
     * Written in onPropertyChanged and run in runAnimFinishedCallback, both synchronized on this
     * instance.
     */
    public Runnable animFinishedCallback;
    /**
     * Handle returned by SchedulerUtils.scheduleCounted for the level count-up, kept so release
     * can cancel it.
     */
    public Cancellable countUpTask;

    @Override
    public void setLabelText(LayoutContext context, int labelId, String value) {
        super.setLabelText(context, labelId, value);

        // Child 0 is the value text because buildBonusValue adds it before the icon; an empty box
        // would make get(0) throw.
        if(labelId == LevelUpController.LABEL_NEW_MAXBET_VALUE && maxbetBox != null) {
            ViewWidget childOfMaxbetBox = maxbetBox.getChildren().get(0);
            if(childOfMaxbetBox instanceof TextWidget && childOfMaxbetBox != null) {
                TextWidget textChild = ((TextWidget)childOfMaxbetBox);
                textChild.setText2(value);
                textChild.refreshWidth();
                maxbetBox.setLayoutEnabled(true);
                maxbetBox.pack();
            }
        }

        // Reached from updateLevelCounter, which passes a null context.
        if(labelId == LABEL_LEVEL_UP_BONUS_VALUE && bonusBox != null) {
            ViewWidget childOfMaxbetBox = bonusBox.getChildren().get(0);
            if(childOfMaxbetBox instanceof TextWidget && childOfMaxbetBox != null) {
                TextWidget textChild = ((TextWidget)childOfMaxbetBox);
                textChild.setText2(value);
                textChild.refreshWidth();
                bonusBox.setLayoutEnabled(true);
                bonusBox.pack();
            }
        }
    }

    @Override
    public void onPropertyChanged(String name, Object value) {
        super.onPropertyChanged(name, value);

        // A null value is accepted and clears the callback; any other non-Runnable value is
        // ignored.
        if("anim_finished_callback".equals(name) && (value instanceof Runnable || value == null)) {
            synchronized(this) {
                this.animFinishedCallback = (Runnable)value;
            }
        }

        // Plays on every such event; a null value fails the instanceof check and does nothing.
        if("level_up_visible".equals(name) && value instanceof LevelUpController.LevelUpEvent) {
            LevelUpController.LevelUpEvent levelUpEvent = (LevelUpController.LevelUpEvent) value;
            playLevelUpAnimation(levelUpEvent);
        }
    }


    /** UI building and updating */

    @Override
    public ViewWidget createWidget(Object source, LayoutContext context, ViewState state, ElementAnimator creationContext, Bounds2 hint) {

        // Every size below is derived from the root container's size, so the source must already
        // give the root its final dimensions.
        WidgetFactory builder = getDisplayManager();

        // main group
        this.rootGroup = builder.addContainer(source);
        double totalWidth = rootGroup.getWidth();
        double totalHeight = rootGroup.getHeight();
        
        this.levelUpAnimA = builder.createLayer();
        this.rootGroup.addChild(this.levelUpAnimA);
        this.levelUpAnimA.setSize(totalWidth, totalHeight);

        this.levelUpAnimB = builder.createLayer();
        this.rootGroup.addChild(this.levelUpAnimB);
        this.levelUpAnimB.setSize(totalWidth, totalHeight);

        // Sections start at 28.5% of the width and span 66.1% of it; for an 800-wide root that is
        // x = 228 and width 528.8.
        double offset = totalWidth * 0.285;
        double totalBonusWidth = totalWidth * 0.661;

        // Order matters: the max-bet header aligns below bonusGroup, which exists only after
        // buildBonusSection.
        buildBonusSection(builder, totalHeight, offset, totalBonusWidth);
        buildMaxbetSection(builder, totalHeight, offset, totalBonusWidth);
        buildCurrentLevelLabel(builder, totalWidth, totalHeight);

        // Everything stays hidden until playShowAnimation shows the root and fades the sections
        // in.
        rootGroup.setVisible(false);
        maxbetGroup.setVisible(false);
        bonusGroup.setVisible(false);

        return rootGroup;
    }

    public final void buildBonusSection(WidgetFactory builder, double totalHeight, double offsetX, double totalWidth) {
        TextWidget bonusHeader = builder.createTextWidget();
        this.rootGroup.addChild(bonusHeader);
        // The header sits at 25% of the height and is 10% tall; with a 461-high root that is y =
        // 115.25 and height 46.1.
        bonusHeader.setBounds(new Bounds2(offsetX, 0.25 * totalHeight, totalWidth, 0.1 * totalHeight));
        bonusHeader.setTag(LevelUpController.LABEL_LEVEL_UP_BONUS_HEADER);
        bonusHeader.setLineStyle(3);
        bonusHeader.setAlignment(48);
        bonusHeader.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.SMALL));
        bonusHeader.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));

        // Bonus box
        this.bonusBox = builder.createBoxLayout(Orientation.HORIZONTAL);
        this.rootGroup.addChild(this.bonusBox);
        // The box is 17% of the height (78.37 for 461) and its spacing is 5% of the x offset (11.4
        // for an offset of 228).
        this.bonusBox.setSize(totalWidth, 0.17 * totalHeight);
        this.bonusBox.setSpacing(0.05*offsetX);
        this.bonusBox.alignBelow(bonusHeader, 0D, true);
        this.bonusBox.setX(bonusHeader.getLeft());
        this.bonusBox.setAlignment(BoxLayout.LayoutAlignment.CENTER);

        buildBonusValue(builder, bonusBox, LABEL_LEVEL_UP_BONUS_VALUE);

        // Grouping header and box lets scheduleFadeOut and playShowAnimation fade them as one.
        this.bonusGroup = builder.createGroup(bonusHeader, bonusBox);
        this.rootGroup.addChild(this.bonusGroup);
    }

    public final void buildBonusValue(WidgetFactory builder, BoxLayout boxLayout, int textId) {
        // Text and icon both take the box height, so the icon comes out square.
        double iconSize = boxLayout.getHeight();

        // label
        TextStyleRenderer newBonusValue = builder.createAdvancedTextView();
        // Added before the icon so it is child 0, which setLabelText relies on.
        boxLayout.addChild(newBonusValue);
        newBonusValue.setHeight(iconSize);
        newBonusValue.setTag(textId);
        newBonusValue.setLineStyle(3);
        newBonusValue.setAlignment(32);
        newBonusValue.setFont(
            UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.XLARGE));
        UiStyle.applyTextEffect(newBonusValue, UiStyle.TextEffect.MESSAGEBOX_YELLOW);

        // icon
        IImageViewWidget coinsImageView = builder.createImage("levelup_twists");
        boxLayout.addChild(coinsImageView);
        coinsImageView.setSize(iconSize, iconSize);
        Bounds2 coinsBounds = coinsImageView.getBounds();
        // Bounds are passed through inset with negative amounts of 15% of the icon size on both
        // axes, about −11.76 for a 78.4 box height; aspect-fit keeps the image proportions inside
        // them.
        coinsImageView.setBounds(coinsBounds.inset(-(0.15 * iconSize), -(0.15 * iconSize)));
        coinsImageView.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
    }

    public final void buildCurrentLevelLabel(WidgetFactory builder, double totalWidth, double totalHeight) {
        // current level label of the player
        this.levelLabel = builder.createAdvancedTextView();
        this.rootGroup.addChild(this.levelLabel);
        this.levelLabel.setTag(LevelUpController.LABEL_LEVEL);
        // The second setSize replaces this one, leaving the label 15% of the root width (120 for
        // 800) and 1.5 times the normal font size tall; position (0, 0) is a placeholder until
        // positionLabelForType moves it.
        this.levelLabel.setSize(-1, (float) (totalHeight * 0.01));
        this.levelLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.INPUTFIELD));
        this.levelLabel.setSize(
            totalWidth * 0.15, 1.5 * UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
        this.levelLabel.setPosition(0.0, 0.0);
        this.levelLabel.setAlignment(32);
        this.levelLabel.setLineStyle(3);
        this.levelLabel.setFont(
            UiStyle.getFontName(UiStyle.FontWeight.BOLD),
            UiStyle.getFontSize(UiStyle.FontSize.NORMAL));

    }

    public final void buildMaxbetSection(WidgetFactory builder, double totalHeight, double offsetX, double totalWidth) {        // maxbet group
        // Maxbet header
        TextWidget maxbetHeader = builder.createTextWidget();
        this.rootGroup.addChild(maxbetHeader);
        // The header is 12% of the height and the value box below it 16%.
        maxbetHeader.setSize(totalWidth, 0.12 * totalHeight);
        // Needs bonusGroup to exist already, hence buildBonusSection runs first in createWidget.
        maxbetHeader.alignBelow(this.bonusGroup, 0D, true);
        maxbetHeader.setX(offsetX);
        maxbetHeader.setTag(LevelUpController.LABEL_NEW_MAXBET_HEADER);
        maxbetHeader.setLineStyle(3);
        maxbetHeader.setAlignment(32);
        maxbetHeader.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.SMALL));
        maxbetHeader.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));


        // Maxbet value
        this.maxbetBox = builder.createBoxLayout(Orientation.HORIZONTAL);
        this.rootGroup.addChild(this.maxbetBox);
        this.maxbetBox.setSize(totalWidth, 0.16 * totalHeight);
        this.maxbetBox.setSpacing(0.05*offsetX);
        this.maxbetBox.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        this.maxbetBox.alignBelow(maxbetHeader, 0D, true);
        this.maxbetBox.setX(offsetX);

        // Reuses the bonus value layout so the max-bet value also shows text then icon, tagged
        // with the max-bet value id.
        buildBonusValue(builder, this.maxbetBox, LevelUpController.LABEL_NEW_MAXBET_VALUE);

        ButtonWidget maxbetButton = builder.createButton();
        this.rootGroup.addChild(maxbetButton);
        maxbetButton.setTag(LevelUpController.BUTTON_SET_NEW_MAXBET);
        maxbetButton.setFont(
            UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
        UiStyle.applyButtonStyle(maxbetButton, 8);
        // The button is 83% of the section width, anchored at the section's horizontal centre and
        // 88% down the root with gravity 35; for width 528.8, offset 228 and height 461 that point
        // is (492.4, 405.68).
        maxbetButton.setWidth(totalWidth * 0.83);
        maxbetButton.layoutWithGravity(offsetX + totalWidth * 0.5, this.rootGroup.getHeight() * 0.88, 35);

        // Header, box and button fade together as maxbetGroup.
        this.maxbetGroup = builder.createGroup(maxbetHeader, this.maxbetBox, maxbetButton);
        this.rootGroup.addChild(this.maxbetGroup);
    }

    /**
     * Moves the level label to 15.1% of the attached widget's width and 35% of its height for a
     * plain level-up or 50% with a new max bet; other types, or no attached widget, leave it where
     * it is.
     */
    public final void positionLabelForType(LevelUpController.LevelUpType type) {
        ViewWidget parentLayer = getWidget();

        if(parentLayer != null) {
            double viewWidth = parentLayer.getWidth();
            double viewHeight = parentLayer.getHeight();

            if(levelLabel != null) {
                switch(type) {
                    case LevelUp:
                        levelLabel.setPosition(viewWidth * 0.151, viewHeight * 0.35);
                        break;
                    case LevelUpWithNewMaxbet:
                        levelLabel.setPosition(viewWidth * 0.151, viewHeight * 0.5);
                        break;
                }
            }
        }
    }

    /* Method used to position the group directly over the userbar's current player level label */
    public final void positionCurrentLevel() {
        // A null mapping leaves the root where it is.
        Bounds userBarPos = getActivity().getBoundsProvider().mapAt(UserBar.LABEL_CURRENT_LEVEL, null);
        if(userBarPos != null) {

            DeviceOrientation orientation = getSettings();
            // Outside portrait the root's left edge lies 62% of its own width left of the user-bar
            // label, e.g. label left 1000 and root width 800 give x = 504.
            double xOffset = userBarPos.left - (rootGroup.getWidth() * 0.62);

            double ofsm = xOffset;

            // Portrait ignores that offset and centres the root on screen, e.g. (1080 − 800) / 2 =
            // 140; the top edge always aligns with the label top.
            if(orientation == DeviceOrientation.Portrait) {
                double viewWidth = getDisplayManager().getScreenWidth();
                double groupWidth = rootGroup.getWidth();
                ofsm = (viewWidth - groupWidth) / 2.0;
            }

            rootGroup.setPosition(ofsm, userBarPos.top);
        }
    }

    /**
     * Fade-out is posted after 3200 ms for a plain level-up and 4550 ms otherwise; the max-bet
     * group fades only in the latter case, matching what playShowAnimation faded in.
     */
    public final void scheduleFadeOut(boolean isJustLevelUp) {
        final boolean finalIsJustLevel = isJustLevelUp;

        getActivity().getScheduler().postDelayed(
            this,
            new Runnable() {
                @Override public void run() {
                    if(levelLabel != null) {
                        levelLabel.fade(0.2f, false);
                    }
                    if(bonusGroup != null) {
                        bonusGroup.fade(0.2f, false);
                    }
                    if(!finalIsJustLevel && maxbetGroup != null) {
                        maxbetGroup.fade(0.2f, false);
                    }
                }
            },
            isJustLevelUp ? 3200L : 4550L
        );
    }

    public final void updateLevelCounter(LevelUpController.LevelUpEvent event) {
        // The bonus text is set first on every call, whatever the level distance.
        int levelDist = event.toLevel - event.fromLevel;

        BalanceFormatter moneyFormatter = getActivity().getStatsCollector();

        setLabelText(null, LABEL_LEVEL_UP_BONUS_VALUE, moneyFormatter.format(event.reward.amount, false));

        // A jump of more than one level counts up from fromLevel; otherwise toLevel is shown
        // directly, which also covers zero or negative distances.
        if(levelDist > 1) {
            levelLabel.setText2(String.valueOf(event.fromLevel));
            levelLabel.animateScaleUniform(1.4f, 1.0f, 1.4f, null);

            // At most 20 steps spread over about 1500 ms; levelDist > 1 keeps steps at least 1, so
            // neither division is by zero. Example: 5 to 12 gives levelDist 7, steps 6, stepValue
            // 7/6 and 250 ms intervals, showing 6, 7, 9, 10, 11, 12, since step 6 × 7/6 = 7 lands
            // on toLevel.
            final int steps = Math.min(20, levelDist - 1);
            final double stepValue = levelDist / (double)steps;

            final LevelUpController.LevelUpEvent finalEvent = event;
            final long startTime = System.currentTimeMillis();

            countUpTask = SchedulerUtils.scheduleCounted(steps, getActivity().getScheduler(), new Runnable() {
                // The step counter lives in this anonymous Runnable, so each count-up starts at 1;
                // the final scale pop fires when it equals steps.
                public int step = 1;
                @Override public void run() {
                    levelLabel.setText2(String.valueOf(finalEvent.fromLevel + (int)Math.round(step * stepValue)));
                    Logger.debug(""+(System.currentTimeMillis() - startTime));
                    if(step == steps) {
                        levelLabel.animateScaleUniform(0.3f, 2.0f, 1.0f, null);
                    }
                    step++;
                }
            }, (int)(1500.0 / steps));

        } else {
            levelLabel.setText2(String.valueOf(event.toLevel));
        }
    }

    public final void runAnimFinishedCallback() {
        // Runs the callback while holding the lock used to store it, so it cannot be replaced
        // mid-call.
        synchronized(this) {
            if(this.animFinishedCallback != null) {
                this.animFinishedCallback.run();
            }
        }
    }

    /** Animation */
    public final void playShowAnimation(final boolean maxbetVisible, final LevelUpController.LevelUpEvent event) {
        // The root shows at once with its parts hidden; after 625 ms the label and bonus fade in,
        // the max-bet group only when maxbetVisible is false, and the count-up starts.
        // playLevelUpAnimation passes isJustLevelUp here.
        rootGroup.setVisible(true);
        levelLabel.setVisible(false);
        bonusGroup.setVisible(false);
        maxbetGroup.setVisible(false);

        getActivity().getScheduler().postDelayed(
            this,
            new Runnable() {
                @Override public void run() {
                    if(levelLabel != null) {
                        levelLabel.fade(0.2f, true);
                    }
                    if(bonusGroup != null) {
                        bonusGroup.fade(0.2f, true);
                    }
                    if(!maxbetVisible && maxbetGroup != null) {
                        maxbetGroup.fade(0.2f, true);
                    }
                    updateLevelCounter(event);
                }
            },
            625L
        );
    }

     /** Play the level up animation matching the type of the event. */
    public final void playLevelUpAnimation(final LevelUpController.LevelUpEvent event) {
        // A null event neither plays nor runs the finished callback.
        if(event == null) {
            return;
        }

        // A plain LevelUp uses the smaller animation file on layer A; every other type uses the
        // large file on layer B.
        final boolean isJustLevelUp = (event.type == LevelUpController.LevelUpType.LevelUp);
        final String animFile = isJustLevelUp ? "levelup_anim.json" : "levelup_anim_large.json";

        // hide all previous instances
        levelUpAnimA.setVisible(false);
        levelUpAnimB.setVisible(false);

        // pick the animation layer for the event type
        final LayerWidget animView = isJustLevelUp ? levelUpAnimA : levelUpAnimB;

        Runnable playAnim = new Runnable() {
            @Override public void run() {
                AnimationPlayer player = PopupFactory.loadAnimation(getActivity(), animFile, false);
                // A null player shows nothing and runs the finished callback at once.
                if(player != null) {

                    // Positioning, show, fade-out and label placement are set up only once the
                    // animation has loaded.
                    positionCurrentLevel();
                    playShowAnimation(isJustLevelUp, event);
                    scheduleFadeOut(isJustLevelUp);
                    positionLabelForType(event.type);

                    // stop rendering the root if player is finished
                    player.addProgressListener(new AnimationEventListener() {
                        @Override public void onStatus(int status) {}
                        @Override public void onFinished() {
                            // The root check skips the hide and the callback once release has
                            // cleared the root.
                            if(rootGroup != null) {
                                rootGroup.setVisible(false);
                                runAnimFinishedCallback();
                            }
                        }
                    });

                    // show the layer and hand it the player
                    animView.setVisible(true);
                    animView.play(player);

                    // If the player reports not ready after play, the callback runs immediately.
                    if (!player.isReady()) {
                        runAnimFinishedCallback();
                    }
                } else {
                    runAnimFinishedCallback();
                }
            }
        };

        getActivity().getScheduler().post(playAnim);
    }

    @Override
    public void release() {
        // The root is hidden before its reference is dropped, and a running count-up is cancelled
        // so it stops updating the label.
        this.levelUpAnimA = null;
        this.levelUpAnimB = null;
        if(this.rootGroup != null) {
            this.rootGroup.setVisible(false);
        }
        this.rootGroup = null;
        this.bonusGroup = null;
        this.maxbetGroup = null;
        this.bonusBox = null;
        this.maxbetBox = null;
        if(this.countUpTask != null) {
            this.countUpTask.cancel();
            this.countUpTask = null;
        }
        super.release();
    }
}
