/*
 * Builds a bar of event buttons (races, challenges, mailbox, video ads and a seasonal event) and
 * keeps their look in step with state pushed in from outside. createWidget measures the content
 * area and stores half its usable width in contentWidth. layoutAll then splits the features into
 * two rows, and each per-feature layout method adds an icon or animation layer, labels, label
 * backgrounds and a tap indicator, each tagged with an integer id. The layout methods also
 * register one LoopingAnimation per animation layer in the animations map, keyed by that tag.
 * Property, visibility and text callbacks find the widgets again by tag, show, dim or animate
 * them, and keep the timer handles in pendingAnimations, which release cancels.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import unnamed.ActionBarController.ActionBarItem;
import unnamed.ActionBarController.ItemState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Widgets exist only after createWidget has run. Every callback below looks its widgets up again
 * by tag and null-checks them, so a callback that arrives before layout, or for a feature that was
 * never laid out, changes nothing.
 */
public class EventsPanel extends ViewBuilderAttacher {

    /**
     * Tag ids, each taken from IdGenerator when the class loads. The layout methods tag widgets
     * with these constants and the callbacks search by the same constants, so the two sides must
     * keep using the same field for a widget to be found.
     */
    private static final int BG_MAILBOX_ACTIVE = IdGenerator.nextId();
    private static final int ANIM_MAILBOX = IdGenerator.nextId();
    private static final int BUTTON_MAILBOX_STATIC = IdGenerator.nextId();
    private static final int BG_MAILBOX_UNREAD = IdGenerator.nextId();

    private static final int BG_RACES_ACTIVE = IdGenerator.nextId();
    private static final int BUTTON_RACES_STATIC = IdGenerator.nextId();
    private static final int ANIM_RACES = IdGenerator.nextId();

    /**
     * BG_CHALLENGES_TIME_LEFT tags the blue label background under the challenges icon.
     * BG_CHALLENGES_MILESTONE tags the square badge behind the milestone label.
     * onVisibilityChanged toggles both together when the milestone label attaches or detaches.
     */
    private static final int BG_CHALLENGES_TIME_LEFT = IdGenerator.nextId();
    private static final int BUTTON_CHALLENGES_STATIC = IdGenerator.nextId();
    private static final int ANIM_CHALLENGES = IdGenerator.nextId();
    private static final int BG_CHALLENGES_MILESTONE = IdGenerator.nextId();

    /**
     * The video-ads bonus background and counter bubble have no public getter. Only
     * onVisibilityChanged reaches them, through the video info and counter label ids.
     */
    private static final int BG_VIDEO_ADS_BONUS = IdGenerator.nextId();
    private static final int BG_VIDEO_ADS_COUNTER = IdGenerator.nextId();
    private static final int BUTTON_VIDEO_ADS_STATIC = IdGenerator.nextId();
    private static final int ANIM_VIDEO_ADS = IdGenerator.nextId();

    /**
     * ANIM_CAMPAIGN_EVENT tags the seasonal animation layer. The seasonal property handler and
     * onVisibilityChanged both look it up.
     */
    private static final int ANIM_CAMPAIGN_EVENT = IdGenerator.nextId();
    private static final int LOCK_IMAGE = IdGenerator.nextId();

    private static final boolean SHOW_BOUNDS = false;

    /**
     * Replaced in createWidget by a new Vector holding every ActionBarItem value in declaration
     * order. layoutAll iterates it, so it is null until createWidget has run.
     */
    public List<ActionBarItem> features;
    /**
     * One handle is added for each animation that startAnimation begins. Handles are removed only
     * in release, which cancels each non-null one before clearing the list.
     */
    public final List<Cancellable> pendingAnimations = new ArrayList<>();
    /**
     * Set in createWidget before layoutAll runs. Every layout method derives its spacer (10% of
     * this) and its outer slot position from it. At 0 the outer slot would sit at minus 0.35 icon
     * widths, to the inner side of the centre.
     */
    public double contentWidth = 0;
    /**
     * Maps an animation layer's tag to its clip. The layout methods fill it and onPropertyChanged
     * reads it back through getTag(). A property change handled before layout finds no entry and
     * starts nothing. release stops and clears every entry.
     */
    public final Map<Integer, LoopingAnimation> animations = new HashMap<Integer, LoopingAnimation>();

    /**
     * Public accessors for the private tag ids, so that code outside this class can find the same
     * widgets. The property handlers below also use them for most lookups.
     */
    public static int getRacesAnimId() {
        return ANIM_RACES;
    }

    public static int getRacesButtonId() {
        return BUTTON_RACES_STATIC;
    }

    public static int getChallengesMilestoneBgId() {
        return BG_CHALLENGES_MILESTONE;
    }

    public static int getVideoAdsButtonId() {
        return BUTTON_VIDEO_ADS_STATIC;
    }

    public static int getVideoAdsAnimId() {
        return ANIM_VIDEO_ADS;
    }

    public static int getCampaignAnimId() {
        return ANIM_CAMPAIGN_EVENT;
    }

    public static int getMailboxAnimId() {
        return ANIM_MAILBOX;
    }

    public static int getMailboxButtonId() {
        return BUTTON_MAILBOX_STATIC;
    }

    public static int getRacesBgId() {
        return BG_RACES_ACTIVE;
    }

    public static int getChallengesAnimId() {
        return ANIM_CHALLENGES;
    }

    public static int getChallengesButtonId() {
        return BUTTON_CHALLENGES_STATIC;
    }

    public static int getChallengesTimeLeftBgId() {
        return BG_CHALLENGES_TIME_LEFT;
    }

    /**
     * Dispatches on the property name, and each branch also checks the value's runtime type, so a
     * value of the wrong type is seen only by the superclass. Every branch hands its widget work
     * to UiThread.post. The work therefore runs later, reads the root widget again at that point,
     * and does nothing if the view is gone.
     */
    @Override
    public void onPropertyChanged(String propertyName, Object value) {
        super.onPropertyChanged(propertyName, value);
        // Races: the static button is visible only while inactive and the animation layer only
        // while active. In the locked or hidden states neither is shown and only the counter label
        // reflects the state.
        if ("property_leaderboards_enabled".equals(propertyName) && value instanceof ItemState) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget rootWidget = getRootWidget();
                    final ItemState state = (ItemState) value;
                    if (rootWidget != null) {
                        // The cast expects the widget under this tag to be the layer made by
                        // factory.createLayer in layoutRaces. Any other widget type under this tag
                        // would fail the cast.
                        LayerWidget animatedIconWidget = (LayerWidget) ViewFinder.find(rootWidget, getRacesAnimId());
                        ViewWidget buttonWidget = ViewFinder.find(rootWidget, getRacesButtonId());
                        ViewWidget tabWidget = ViewFinder.find(rootWidget, ActionBarItem.Races.getCounterLabelId());
                        ViewWidget resultBgWidget = ViewFinder.find(rootWidget, BG_RACES_ACTIVE);
                        ViewWidget resultLabel = ViewFinder.find(rootWidget, ActionBarController.LABEL_RACES_ACTIVE);

                        if (buttonWidget != null) {
                            buttonWidget.setVisible(state == ItemState.inactive);
                        }

                        // Animation work needs all three widgets, because the layer's size comes
                        // from the button and its horizontal position from the counter label.
                        if (animatedIconWidget != null && buttonWidget != null && tabWidget != null) {
                            animatedIconWidget.setVisible(state == ItemState.active);

                            // if layer is visible, start animation if not playing already
                            if (animatedIconWidget.isVisible() && animatedIconWidget.getActiveAnimation() == null) {
                                // look up the animation registered for the widget tag
                                LoopingAnimation loopingAnimation = animations.get(animatedIconWidget.getTag());

                                AnimationPlayer animation = (loopingAnimation != null ? loopingAnimation.getAnimation() : null);
                                if (animation != null) {
                                    // Scales the clip to the button's height while keeping its
                                    // aspect ratio. For example, a 200 by 100 clip over an 80 high
                                    // button gives a 160 wide, 80 high icon.
                                    double iconWidth = animation.getWidth() / animation.getHeight() * buttonWidget.getHeight();
                                    double iconHeight = buttonWidget.getHeight();

                                    // Centres the layer horizontally on the counter label's centre
                                    // and aligns its top with the button's top. With the label
                                    // centred at 300 and the icon 160 wide, the left edge is at
                                    // 220.
                                    animatedIconWidget.setPosition(tabWidget.getCenterX() - iconWidth / 2, buttonWidget.getTop());
                                    animatedIconWidget.setSize(iconWidth, iconHeight);
                                    // 8000 is the period handed to startAnimation. The clip starts
                                    // at once and the same restart is then scheduled at that
                                    // interval.
                                    pendingAnimations.add(startAnimation(animatedIconWidget, loopingAnimation, 8000));
                                }
                            }
                        }
                        // applyState ignores a null widget, so this call is safe to reach even
                        // when the lookups above failed.
                        applyState(tabWidget, state);

                        // This branch only hides. When the state turns active, the result
                        // background and label stay as they were, and onTextChanged and
                        // onVisibilityChanged decide whether they show.
                        if (resultBgWidget != null && resultLabel != null) {
                            if (state != ItemState.active) {
                                resultBgWidget.setVisible(false);
                                resultLabel.setVisible(false);
                            }
                        }
                    }
                }
            });
        } else if ("property_challenges_enabled".equals(propertyName) && value instanceof ItemState) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget rootWidget = getRootWidget();
                    final ItemState challengesState = (ItemState) value;
                    if (rootWidget != null) {
                        LayerWidget challengesAnimWidget = (LayerWidget) ViewFinder.find(rootWidget, getChallengesAnimId());
                        ViewWidget challengesButtonWidget = ViewFinder.find(rootWidget, getChallengesButtonId());
                        ViewWidget challengesTabWidget = ViewFinder.find(rootWidget, ActionBarItem.Challenges.getCounterLabelId());
                        ViewWidget challengesProgressLabel = ViewFinder.find(rootWidget, ActionBarController.LABEL_MILESTONES);
                        ViewWidget challengesTimeLeftBg = ViewFinder.find(rootWidget, getChallengesTimeLeftBgId());
                        ViewWidget challengesMilestoneBg = ViewFinder.find(rootWidget, getChallengesMilestoneBgId());

                        if (challengesAnimWidget != null && challengesButtonWidget != null && challengesTabWidget != null) {
                            // start animation if not playing already
                            if (challengesAnimWidget.getActiveAnimation() == null && challengesState == ItemState.active) {
                                // look up the animation registered for the widget tag
                                LoopingAnimation loopingAnimation = animations.get(challengesAnimWidget.getTag());
                                AnimationPlayer animation = (loopingAnimation != null ? loopingAnimation.getAnimation() : null);
                                if (animation != null) {
                                    double iconWidth = animation.getWidth() / animation.getHeight() * challengesButtonWidget.getHeight();
                                    double iconHeight = challengesButtonWidget.getHeight();

                                    // The left edge is the counter label's left plus a quarter of
                                    // the icon width. With a label left of 300 and a 160 wide
                                    // icon, the layer starts at 340, level with the button's top.
                                    challengesAnimWidget.setPosition(challengesTabWidget.getLeft() + iconWidth * 0.25, challengesButtonWidget.getTop());
                                    challengesAnimWidget.setSize(iconWidth, iconHeight);
                                    // The period is 11000. Because this clip was registered with
                                    // maxPlays 1, each restart plays it twice before it freezes.
                                    pendingAnimations.add(startAnimation(challengesAnimWidget, loopingAnimation, 11000));
                                }
                            }
                            challengesAnimWidget.setVisible(challengesState == ItemState.active);
                        }

                        if (challengesButtonWidget != null) {
                            // Only the inactive state shows the static challenges icon. Locked and
                            // hidden leave it invisible, together with the layer.
                            challengesButtonWidget.setVisible(challengesState == ItemState.inactive);
                        }
                        applyState(challengesTabWidget, challengesState);

                        // The progress label, the time-left background and the milestone
                        // background are each hidden for any state other than active. Becoming
                        // active leaves them as they were.
                        if (challengesProgressLabel != null && challengesState != ItemState.active) {
                            challengesProgressLabel.setVisible(false);
                        }

                        if (challengesTimeLeftBg != null && challengesState != ItemState.active) {
                            challengesTimeLeftBg.setVisible(false);
                        }

                        if (challengesMilestoneBg != null && challengesState != ItemState.active) {
                            challengesMilestoneBg.setVisible(false);
                        }
                    }
                }
            });
        } else if ("property_unity_ads_enabled".equals(propertyName) && value instanceof ItemState) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget rootWidget = getRootWidget();
                    final ItemState videoAdsState = (ItemState) value;
                    if (rootWidget != null) {
                        ViewWidget videoStaticWidget = ViewFinder.find(rootWidget, getVideoAdsButtonId());
                        if (videoStaticWidget != null) {
                            videoStaticWidget.setVisible(videoAdsState == ItemState.inactive || videoAdsState == ItemState.locked);
                        }

                        LayerWidget videoAnimWidget = (LayerWidget) ViewFinder.find(rootWidget, getVideoAdsAnimId());
                        if (videoAnimWidget != null && videoStaticWidget != null) {
                            // The layer's visibility is set before the check below reads
                            // isVisible, so the clip starts only in the active state.
                            videoAnimWidget.setVisible(videoAdsState == ItemState.active);

                            // if layer is visible, start animation if not playing already
                            if (videoAnimWidget.isVisible() && videoAnimWidget.getActiveAnimation() == null) {
                                // look up the animation registered for the widget tag
                                LoopingAnimation loopingAnimation = animations.get(videoAnimWidget.getTag());
                                AnimationPlayer animation = (loopingAnimation != null ? loopingAnimation.getAnimation() : null);
                                if (animation != null) {
                                    // Keeps the clip's aspect ratio at the button's height, each
                                    // dimension enlarged by 15%.
                                    double iconHeight = videoStaticWidget.getHeight() * 1.15;
                                    // For example, a 200 by 100 clip over an 80 high button gives
                                    // an icon 92 high and 184 wide.
                                    double iconWidth = (animation.getWidth() / animation.getHeight()) * videoStaticWidget.getHeight() * 1.15;

                                    videoAnimWidget.setSize(iconWidth, iconHeight);
                                    // Centres the resized layer on the button, then raises it by
                                    // 7% of the button's height. For an 80 high button that is 5.6
                                    // units.
                                    videoAnimWidget.layoutWithGravity(videoStaticWidget.getCenterX(), videoStaticWidget.getCenterY() - videoStaticWidget.getHeight() * 0.07, 35);
                                    // The period is 5500. This clip has maxPlays 0, so each
                                    // restart plays it once.
                                    pendingAnimations.add(startAnimation(videoAnimWidget, loopingAnimation, 5500));
                                }
                            }
                        }
                        // The tab label is dimmed or hidden through applyState. If the label is
                        // missing, applyState skips it.
                        ViewWidget videoTabWidget = ViewFinder.find(rootWidget, ActionBarItem.WatchVideo.getCounterLabelId());
                        applyState(videoTabWidget, videoAdsState);
                    }
                }
            });
        } else if ("property_leaderboard_switch_animation".equals(propertyName) && value instanceof Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget rootWidget = getRootWidget();
                    if (rootWidget != null) {
                        ViewWidget progressLabel = rootWidget.findByTag(ActionBarController.LABEL_CHALLENGES_PROGRESS);
                        ViewWidget timeLeftLabel = rootWidget.findByTag(ActionBarController.LABEL_CHALLENGES_TIME_LEFT);
                        if (progressLabel != null && timeLeftLabel != null) {
                            ViewFinder.crossFade(0.40f, progressLabel, timeLeftLabel, (Boolean) value);
                        }
                    }
                }
            });
        } else if ("property_seasonal_enabled".equals(propertyName) && value instanceof ItemState) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget rootWidget = getRootWidget();
                    if (rootWidget != null) {
                        LayerWidget seasonalAnimWidget = (LayerWidget) ViewFinder.find(rootWidget, getCampaignAnimId());
                        final ItemState seasonalState = (ItemState) value;

                        if (seasonalAnimWidget != null) {
                            seasonalAnimWidget.setVisible(seasonalState == ItemState.active);
                            // if layer is visible, start animation if not playing already
                            if (seasonalState == ItemState.active && seasonalAnimWidget.getActiveAnimation() == null) {
                                LoopingAnimation loopingAnimation = animations.get(seasonalAnimWidget.getTag());
                                AnimationPlayer animation = (loopingAnimation != null ? loopingAnimation.getAnimation() : null);
                                if (animation != null) {
                                    seasonalAnimWidget.setAnimation(animation);
                                }
                            }
                        }

                        ViewWidget seasonalTabWidget = ViewFinder.find(rootWidget, ActionBarItem.SeasonalEvent.getCounterLabelId());
                        if (seasonalTabWidget != null) {
                            // Full alpha is restored before the visibility change, so the label
                            // shows at full opacity whatever alpha it had before. An inactive
                            // state hides the label instead of dimming it.
                            seasonalTabWidget.setAlpha(1f);
                            seasonalTabWidget.setVisible(seasonalState == ItemState.active);
                        }
                    }
                }
            });
        } else if ("property_mailbox_enabled".equals(propertyName) && value instanceof ItemState) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget rootWidget = getRootWidget();
                    if (rootWidget != null) {
                        final ItemState state = (ItemState) value;
                        LayerWidget mailboxAnimWidget = (LayerWidget) ViewFinder.find(rootWidget, getMailboxAnimId());
                        ViewWidget mailboxTabWidget = ViewFinder.find(rootWidget, ActionBarItem.Mailbox.getCounterLabelId());
                        ViewWidget mailboxButtonWidget = ViewFinder.find(rootWidget, getMailboxButtonId());
                        ViewWidget mailboxWidget = ViewFinder.find(rootWidget, ActionBarItem.Mailbox.getCounterLabelId());

                        if (mailboxButtonWidget != null) {
                            mailboxButtonWidget.setVisible(state == ItemState.inactive);
                        }

                        // mailboxWidget is found under the same counter label id as
                        // mailboxTabWidget. It supplies the horizontal centre on which the
                        // animation layer is centred.
                        if (mailboxAnimWidget != null && mailboxButtonWidget != null && mailboxWidget != null) {
                            mailboxAnimWidget.setVisible(state == ItemState.active);

                            // if layer is visible, start animation if not playing already
                            if (mailboxAnimWidget.isVisible() && mailboxAnimWidget.getActiveAnimation() == null) {
                                // look up the animation registered for the widget tag
                                LoopingAnimation loopingAnimation = animations.get(mailboxAnimWidget.getTag());

                                AnimationPlayer animation = (loopingAnimation != null ? loopingAnimation.getAnimation() : null);
                                if (animation != null) {
                                    double iconWidth = (animation.getWidth() / animation.getHeight()) * mailboxButtonWidget.getHeight();
                                    double iconHeight = mailboxButtonWidget.getHeight();

                                    mailboxAnimWidget.setPosition(mailboxWidget.getCenterX() - iconWidth / 2, mailboxButtonWidget.getTop());
                                    mailboxAnimWidget.setSize(iconWidth, iconHeight);
                                    pendingAnimations.add(startAnimation(mailboxAnimWidget, loopingAnimation, 10000));
                                }
                            }
                        }
                        if (mailboxTabWidget != null) {
                            mailboxTabWidget.setAlpha(1f);
                            mailboxTabWidget.setVisible(state == ItemState.active);
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies a label's attach state onto the background drawn behind it, matched by label id.
     * Label ids with no case below change nothing beyond what the superclass does.
     */
    @Override
    public void onVisibilityChanged(LayoutContext context, int labelId, boolean isAttached) {
        super.onVisibilityChanged(context, labelId, isAttached);
        if (labelId == ActionBarController.LABEL_RACES_ACTIVE) {
            ViewFinder.setVisible(getRootWidget(), BG_RACES_ACTIVE, isAttached);
        } else if (labelId == ActionBarItem.SeasonalEvent.getLabelId()) {
            // When the seasonal label attaches, the layer is shown. If the layer has no clip yet,
            // a new player is loaded from the same file the LoopingAnimation uses, which is
            // separate from the player held in the animations map.
            ViewWidget seasonalAnimWidget = ViewFinder.find(getRootWidget(), ANIM_CAMPAIGN_EVENT);
            if (seasonalAnimWidget != null) {
                seasonalAnimWidget.setVisible(isAttached);
                if (isAttached && seasonalAnimWidget instanceof LayerWidget) {
                    LayerWidget seasonalEventAnimWidget = (LayerWidget) seasonalAnimWidget;
                    if (seasonalEventAnimWidget.getActiveAnimation() == null) {
                        seasonalEventAnimWidget.setAnimation(AnimationLoader.load(getTextProvider(), "icon_christmas_anim.json", true));
                    }
                }
            }

            ViewWidget seasonalTabWidget = ViewFinder.find(getRootWidget(), ActionBarItem.SeasonalEvent.getCounterLabelId());
            if (seasonalTabWidget != null) {
                seasonalTabWidget.setAlpha(1f);
                seasonalTabWidget.setVisible(isAttached);
            }
        } else if (labelId == ActionBarController.LABEL_MILESTONES) {
            // The milestone label drives two backgrounds: the milestone badge and the blue
            // time-left background.
            ViewFinder.setVisible(getRootWidget(), BG_CHALLENGES_MILESTONE, isAttached);
            ViewFinder.setVisible(getRootWidget(), BG_CHALLENGES_TIME_LEFT, isAttached);
        } else if (labelId == ActionBarController.LABEL_VIDEO_ADS_INFO) {
            ViewFinder.setVisible(getRootWidget(), BG_VIDEO_ADS_BONUS, isAttached);
        } else if (labelId == ActionBarController.LABEL_VIDEO_ADS_COUNTER) {
            ViewFinder.setVisible(getRootWidget(), BG_VIDEO_ADS_COUNTER, isAttached);
        } else if (labelId == ActionBarController.LABEL_MAILBOX_TOTAL) {
            ViewFinder.setVisible(getRootWidget(), BG_MAILBOX_ACTIVE, isAttached);
        } else if (labelId == ActionBarController.LABEL_MAILBOX_UNREAD) {
            ViewFinder.setVisible(getRootWidget(), BG_MAILBOX_UNREAD, isAttached);
        }
    }

    /**
     * For the races and mailbox total labels, null and empty text count the same. The text ""
     * hides both the label and its background, while any non-empty text, even a single space,
     * shows both.
     */
    @Override
    public void onTextChanged(LayoutContext context, int labelId, String text) {
        super.onTextChanged(context, labelId, text);
        ViewWidget rootWidget = getRootWidget();

        if (labelId == ActionBarController.LABEL_RACES_ACTIVE) {
            boolean labelHasText = (text != null && !text.isEmpty());
            ViewFinder.setVisible(rootWidget, BG_RACES_ACTIVE, labelHasText);
            ViewFinder.setVisible(rootWidget, ActionBarController.LABEL_RACES_ACTIVE, labelHasText);
        } else if (labelId == ActionBarController.LABEL_MAILBOX_TOTAL) {
            boolean labelHasText = (text != null && !text.isEmpty());
            ViewFinder.setVisible(rootWidget, BG_MAILBOX_ACTIVE, labelHasText);
            ViewFinder.setVisible(rootWidget, ActionBarController.LABEL_MAILBOX_TOTAL, labelHasText);
        }
    }

    /**
     * The order of steps matters. The top bar is built first because contentHeight comes from its
     * background image. The content and balance sections are sized from that height. contentWidth
     * must be set before layoutAll, because every layout method reads it.
     */
    @Override
    public ViewWidget createWidget(Object userData, LayoutContext context, ViewState state, ElementAnimator options, Bounds2 parent) {
        final WidgetFactory factory = getDisplayManager();
        final Container container = factory.addContainer(userData);
        // Only whether this value is above zero is used below: createContent is told whether the
        // safe area has a top inset.
        double topOffset = getActivity().getSafeArea().getTop();

        ActionBarLayout.Section topBarLayer = ActionBarLayout.createTopBar(factory, getActivity(), container);
        final double contentHeight = ActionBarLayout.getContentHeight(topBarLayer.getBackground().getImage(), container);

        // The content section is placed below the top bar's bounds. getInnerBounds then gives the
        // rectangle that the background image fills and that the rows are laid out in.
        ActionBarLayout.Section contentLayer = ActionBarLayout.createContent(factory, getActivity(), topBarLayer.getBounds(), container, contentHeight, topOffset > 0);
        final Bounds2 contentBounds = ActionBarLayout.getInnerBounds(contentLayer.getBounds());
        // background image of the content area
        IImageViewWidget backgroundImageLayer = contentLayer.getBackground();
        container.addChild(backgroundImageLayer);

        backgroundImageLayer.setBounds(contentBounds);
        backgroundImageLayer.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL_UNIFORM);

        ActionBarLayout.Section balanceLayer = ActionBarLayout.createBalanceBar(factory, getActivity(), topBarLayer.getBounds(), container, contentHeight);
        double contentBottom = balanceLayer.getBounds().height;
        // The larger of the left and right safe-area insets. It is subtracted once from the half
        // width below.
        double scale = Math.max(getActivity().getSafeArea().getLeft(), getActivity().getSafeArea().getRight());

        // Example: content 1000 wide, larger inset 40, balance bar 60 high gives 500 - 40 - 60 =
        // 400. The balance bar's height is subtracted from a width here.
        contentWidth = contentBounds.width / 2 - scale - contentBottom;

        // lay out the feature buttons on both sides
        features = new Vector<>(Arrays.asList(ActionBarItem.values()));
        // The content section's height becomes the scaleFactor for every slot. Icons are 0.8 of it
        // high, and labels sit 0.30 of it above the bottom of the bounds.
        layoutAll(factory, container, contentBounds, contentLayer.getBounds().height);

        // add invisible widget to hook up time bonus dialog
        layoutTimeBonus(factory, container);

        return container;
    }

    /**
     * Wraps one loaded clip. After each restart it replays the clip up to maxPlays more times and
     * then jumps it to its first frames. It registers itself as the player's listener only in
     * restart and removes itself in stop. With maxPlays 0, each restart plays the clip once.
     */
    public static class LoopingAnimation implements AnimationEventListener {
        /**
         * Replays done since the last restart. restart resets it to 0 and onFinished compares it
         * with maxPlays.
         */
        public int playCount;

        /**
         * The clip file is loaded here, so each layout method loads its file when the panel is
         * built, not when the button first becomes active.
         */
        public LoopingAnimation(Localizer localizer, String animationFileName, int maxPlays) {
            this.animation = AnimationLoader.load(localizer, animationFileName, true);
            this.maxPlays = maxPlays;
        }

        @Override
        public void onStatus(int position) {
        }

        @Override
        public void onFinished() {
            // Example with maxPlays 1: the first finish finds 0 < 1, counts to 1 and replays the
            // whole clip. The second finish finds 1 < 1 false, detaches the listener and jumps to
            // the start. That makes two full plays in total.
            if (this.playCount < this.maxPlays) {
                this.playCount++;
                // play whole animation
                this.animation.playRange(0, this.animation.getLastFrameIndex(), false);
            } else {
                // stop looping
                this.stop();
                // jump to first image
                this.animation.playRange(0, 1, true);
            }
        }

        public final AnimationPlayer animation;
        public final int maxPlays;

        /**
         * May return null. restart and stop both allow a null player, and the property handlers
         * check the result before using it.
         */
        public AnimationPlayer getAnimation() {
            return this.animation;
        }

        /**
         * startAnimation's timer task calls this each period. Each call resets the count and
         * begins a new run of up to maxPlays + 1 plays from frame 0.
         */
        public void restart() {
            this.playCount = 0;
            if (this.animation != null) {
                this.animation.addListener(this);
                // play whole animation
                this.animation.playRange(0, this.animation.getLastFrameIndex(), false);
            }
        }

        /**
         * Only detaches the listener. No playback call is made here, so a play already in progress
         * is left as it is.
         */
        public void stop() {
            if (this.animation != null) {
                this.animation.removeListener(this);
            }
        }
    }

    /**
     * Seasonal slot: a hidden state label at the row baseline, a hidden animation layer just above
     * it, a label background with a time-left label, a hidden lock badge and a tap indicator.
     * Position x is an offset from the bounds' horizontal centre. It is interpolated from the
     * inner slot (nextX) at scrollPos 0 to the outer slot (previousX) at 1, and negated when
     * flipped.
     */
    public final void layoutSeasonalEvent(final WidgetFactory factory, final Container container, final ActionBarItem tab, final Bounds2 bounds, double scaleFactor, double ratio, double scrollPos, boolean flipped, boolean showSpacer) {
        // Used only for its aspect ratio: 364/258 is about 1.41, so an 80 high icon is about 113
        // wide.
        final Dimension iconBaseSize = new Dimension(364.0, 258.0);
        double iconHeight = scaleFactor * ratio;
        double iconWidth = iconHeight * (iconBaseSize.width / iconBaseSize.height);
        // The state label's anchor sits 0.30 scaleFactor above the bottom of the bounds. For
        // scaleFactor 100, that is 30 units up.
        double stateLabelBaseline = bounds.bottom() - scaleFactor * 0.30;
        double spacer = contentWidth * 0.10;
        double previousX = contentWidth - 0.35 * iconWidth - (showSpacer ? spacer : 0);
        double nextX = 1.25 * iconWidth + (showSpacer ? spacer : 0);
        // Example with contentWidth 400, iconWidth 160 and no spacer: nextX = 200 and previousX =
        // 400 - 56 = 344. scrollPos 0.5 gives 272, and flipped gives -272, which is left of
        // centre. With the spacer, both ends move toward each other by contentWidth * 0.10.
        double x = (nextX + scrollPos * (previousX - nextX)) * (flipped ? -1 : 1);

        // state label
        TextStyleRenderer stateLabel = factory.createTextWidget();
        container.addChild(stateLabel);
        stateLabel.setSize(1.05 * iconWidth, iconHeight * 0.3);
        stateLabel.layoutWithGravity(bounds.width / 2 + x, stateLabelBaseline, 51);
        stateLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.SMALL));
        stateLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(stateLabel, UiStyle.TextEffect.GREY);
        stateLabel.setTag(tab.getCounterLabelId());
        stateLabel.setAlignment(3);
        stateLabel.setLineStyle(32);
        stateLabel.setMaxLines(1);
        stateLabel.setVisible(false);

        // image
        Bounds2 gameButtonBounds = new Bounds2(0, 0, iconWidth, iconHeight);
        // The icon is placed just above the state label, with a gap of 10% of the label's height.
        gameButtonBounds.setPosition(bounds.width / 2 + x - iconWidth / 2, stateLabel.getTop() - stateLabel.getHeight() * 0.10, 49);

        ViewWidget iconViewWidget = factory.createLayer();
        container.addChild(iconViewWidget);
        iconViewWidget.setTag(ANIM_CAMPAIGN_EVENT);
        iconViewWidget.setVisible(false);
        iconViewWidget.setBounds(gameButtonBounds);
        // maxPlays 0. The seasonal handler uses setAnimation directly and never calls restart, so
        // this entry is used for its player and for stop in release.
        animations.put(iconViewWidget.getTag(), new LoopingAnimation(getTextProvider(), "icon_christmas_anim.json", 0));

        // label bg
        IImageViewWidget stateResultBg = factory.createImage("action_bar_label_bg");
        stateResultBg.setSize(iconWidth * 0.7, iconHeight * 0.22);
        stateResultBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        container.addChild(stateResultBg);
        // The label background is anchored at the same point as the icon's bottom edge. The
        // time-left label is then centred vertically on it.
        stateResultBg.layoutWithGravity(bounds.width / 2 + x, stateLabel.getTop() - stateLabel.getHeight() * 0.10, 51);
        stateResultBg.setVisible(false);

        // event label
        TextStyleRenderer timeLeftLabel = factory.createTextWidget();
        container.addChild(timeLeftLabel);
        timeLeftLabel.setSize(iconWidth, iconHeight * 0.3);
        timeLeftLabel.layoutWithGravity(bounds.width / 2 + x, stateResultBg.getCenterY(), 35);
        timeLeftLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.XSMALL));
        timeLeftLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(timeLeftLabel, UiStyle.TextEffect.DEFAULT);
        timeLeftLabel.setTag(ActionBarController.LABEL_CAMPAIGN_TIME_LEFT);
        timeLeftLabel.setAlignment(3);
        timeLeftLabel.setLineStyle(32);
        timeLeftLabel.setMaxLines(1);
        timeLeftLabel.setVisible(false);

        // lock
        ViewWidget lockWidget = factory.createImage("lock");
        // The ratio is read from the image's own size before it is resized, so the lock keeps its
        // artwork proportions.
        double lockRatio = lockWidget.getWidth() / lockWidget.getHeight();

        double stateResultBgY = stateResultBg.getHeight();

        // The lock is twice as high as the label background. For an 80 high icon the background is
        // 17.6 high, so the lock is 35.2 high and its width follows the ratio.
        double lockHeight = stateResultBgY * 2;
        double lockWidth = lockHeight * lockRatio;

        lockWidget.setSize(lockWidth, lockHeight);
        container.addChild(lockWidget);

        lockWidget.setTag(LOCK_IMAGE);
        // Placed at the label background's right and bottom edges.
        lockWidget.layoutWithGravity(stateResultBg.getRight(), stateResultBg.getBottom(), 51);
        lockWidget.setVisible(false);

        // indicator
        ViewWidget indicatorWidget = factory.createButton();

        container.addChild(indicatorWidget);
        indicatorWidget.setBounds(gameButtonBounds);
        // The tap indicator starts from the icon bounds and is stretched down to the state label's
        // bottom, so it covers both icon and label. Its tag is the tab's label id.
        indicatorWidget.setHeight(stateLabel.getBottom() - iconViewWidget.getTop());
        indicatorWidget.setTag(tab.getLabelId());
    }

    /**
     * Challenges slot: same slot geometry as the seasonal layout, with a 400 by 250 base, so the
     * icon is 1.6 times as wide as it is high. The static icon starts hidden at half alpha. The
     * time-left and progress labels are both centred on one blue background, which lets the
     * cross-fade swap them in place.
     */
    public final void layoutChallenges(final WidgetFactory factory, final Container container, final ActionBarItem tab, final Bounds2 bounds, double scaleFactor, double ratio, double scrollPos, boolean flipped, boolean showSpacer) {
        // challenges button
        Dimension iconBaseSize;
        ViewWidget challengesWidget = factory.createImage("challenges_game_icon");
        container.addChild(challengesWidget);
        iconBaseSize = new Dimension(400.0, 250.0);

        double iconHeight = scaleFactor * ratio;
        double iconWidth = iconHeight * (iconBaseSize.width / iconBaseSize.height);
        double resultLabelBaseline = bounds.bottom() - scaleFactor * 0.30;
        double spacer = contentWidth * 0.10;
        double previousX = contentWidth - 0.35 * iconWidth - (showSpacer ? spacer : 0);
        double nextX = 1.25 * iconWidth + (showSpacer ? spacer : 0);
        double x = (nextX + scrollPos * (previousX - nextX)) * (flipped ? -1 : 1);
        // result label
        TextStyleRenderer leaderboardsLabel = factory.createTextWidget();
        container.addChild(leaderboardsLabel);
        leaderboardsLabel.setSize(1.05 * iconWidth, iconHeight * 0.3);
        leaderboardsLabel.layoutWithGravity(bounds.width / 2 + x, resultLabelBaseline, 51);
        leaderboardsLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.SMALL));
        leaderboardsLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(leaderboardsLabel, UiStyle.TextEffect.GREY);
        leaderboardsLabel.setTag(tab.getCounterLabelId());
        leaderboardsLabel.setAlignment(3);
        leaderboardsLabel.setLineStyle(32);
        leaderboardsLabel.setMaxLines(1);
        leaderboardsLabel.setVisible(false);

        // image
        Bounds2 gameButtonBounds = new Bounds2(0, 0, iconWidth, iconHeight);

        // The bounds fix the icon's size, and the next call positions it just above the label.
        challengesWidget.setBounds(gameButtonBounds);
        challengesWidget.layoutWithGravity(bounds.width / 2 + x - iconWidth / 2, leaderboardsLabel.getTop() - leaderboardsLabel.getHeight() * 0.10, 49);

        challengesWidget.setTag(BUTTON_CHALLENGES_STATIC);
        challengesWidget.setAlpha(0.5f);
        challengesWidget.setVisible(false);

        ViewWidget challengesIconWidget = factory.createLayer();
        container.addChild(challengesIconWidget);
        challengesIconWidget.setTag(ANIM_CHALLENGES);
        challengesIconWidget.setVisible(false);
        // The layer copies the static icon's bounds after they have been positioned, so it starts
        // exactly on top of the icon. The property handler resizes it later.
        challengesIconWidget.setBounds(challengesWidget.getBounds());
        // maxPlays 1, so each period plays the clip twice.
        animations.put(challengesIconWidget.getTag(), new LoopingAnimation(getTextProvider(), "icon_challenges_anim.json", 1));

        // label bg
        IImageViewWidget progressBgWidget = factory.createImage("action_bar_label_bg_blue");
        progressBgWidget.setSize(iconWidth * 0.7, iconHeight * 0.22);
        progressBgWidget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        container.addChild(progressBgWidget);
        progressBgWidget.layoutWithGravity(bounds.width / 2 + x, leaderboardsLabel.getTop() - leaderboardsLabel.getHeight() * 0.10, 51);
        progressBgWidget.setTag(BG_CHALLENGES_TIME_LEFT);
        // The blue background starts hidden. It appears when the milestone label attaches in
        // onVisibilityChanged.
        progressBgWidget.setVisible(false);

        // time left label
        TextStyleRenderer timeLeftLabel = factory.createTextWidget();
        container.addChild(timeLeftLabel);
        timeLeftLabel.setSize(iconWidth, iconHeight * 0.3);
        timeLeftLabel.layoutWithGravity(bounds.width / 2 + x, progressBgWidget.getCenterY(), 35);
        timeLeftLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.XSMALL));
        timeLeftLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(timeLeftLabel, UiStyle.TextEffect.DEFAULT);
        timeLeftLabel.setTag(ActionBarController.LABEL_CHALLENGES_TIME_LEFT);
        timeLeftLabel.setAlignment(3);
        timeLeftLabel.setLineStyle(32);
        timeLeftLabel.setMaxLines(1);

        // result label
        TextStyleRenderer resultLabel = factory.createTextWidget();
        container.addChild(resultLabel);
        resultLabel.setSize(iconWidth, iconHeight * 0.3);
        // Placed at the same anchor as the time-left label. Which of the two is seen is decided by
        // the cross-fade.
        resultLabel.layoutWithGravity(bounds.width / 2 + x, progressBgWidget.getCenterY(), 35);
        resultLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.XSMALL));
        resultLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(resultLabel, UiStyle.TextEffect.DEFAULT);
        resultLabel.setTag(ActionBarController.LABEL_CHALLENGES_PROGRESS);
        resultLabel.setAlignment(3);
        resultLabel.setLineStyle(32);
        resultLabel.setMaxLines(1);

        // milestone bg icon
        ViewWidget milestoneBg = factory.createImage("challenge_milestone_game_bg");

        double labelHeight = progressBgWidget.getHeight();
        // A square badge 1.5 times the blue background's height. For an 80 high icon that is 17.6
        // × 1.5 = 26.4 per side.
        double milestoneBgSize = labelHeight * 1.5;

        milestoneBg.setSize(milestoneBgSize, milestoneBgSize);
        container.addChild(milestoneBg);

        milestoneBg.setTag(BG_CHALLENGES_MILESTONE);
        // Placed at the blue background's right edge and vertical centre. The milestone label
        // below uses the same anchor and the badge's size, so its text sits over the badge.
        milestoneBg.layoutWithGravity(progressBgWidget.getRight(), progressBgWidget.getCenterY(), 35);
        milestoneBg.setVisible(false);
        // milestone label
        TextStyleRenderer milestoneLabel = factory.createTextWidget();
        container.addChild(milestoneLabel);
        milestoneLabel.setSize(milestoneBg.getWidth(), milestoneBg.getHeight());
        milestoneLabel.layoutWithGravity(progressBgWidget.getRight(), progressBgWidget.getCenterY(), 35);
        milestoneLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.SMALL));
        milestoneLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(milestoneLabel, UiStyle.TextEffect.DEFAULT);
        milestoneLabel.setTag(ActionBarController.LABEL_MILESTONES);
        milestoneLabel.setAlignment(3);
        milestoneLabel.setLineStyle(32);
        milestoneLabel.setMaxLines(1);
        // Starts empty, so onVisibilityChanged controls when the milestone badge and its
        // background appear.
        milestoneLabel.setText2("");
        milestoneLabel.setVisible(false);

        // indicator
        ViewWidget indicatorWidget = factory.createButton();
        container.addChild(indicatorWidget);
        indicatorWidget.setBounds(challengesWidget.getBounds());
        indicatorWidget.setHeight(leaderboardsLabel.getBottom() - challengesWidget.getTop());
        indicatorWidget.setTag(tab.getLabelId());

    }

    /**
     * Mailbox slot: the counter label is created before the static icon. The static icon stays
     * visible at full alpha, unlike the races and challenges icons. The animation layer shares the
     * icon's bounds. An unread bubble and its label sit toward the layer's upper right.
     */
    public final void layoutMailbox(final WidgetFactory factory, final Container container, final ActionBarItem tab, final Bounds2 bounds, double scaleFactor, double ratio, double scrollPos, boolean flipped, boolean showSpacer) {
        // mail box
        ViewWidget mailboxWidget;
        Dimension iconBaseSize;
        iconBaseSize = new Dimension(400D, 250D);

        double iconHeight = scaleFactor * ratio;
        double iconWidth = iconHeight * (iconBaseSize.width / iconBaseSize.height);
        double resultLabelBaseline = bounds.bottom() - scaleFactor * 0.30;
        double spacer = contentWidth * 0.10;
        double previousX = contentWidth - 0.35 * iconWidth - (showSpacer ? spacer : 0);
        double nextX = 1.25 * iconWidth + (showSpacer ? spacer : 0);
        double x = (nextX + scrollPos * (previousX - nextX)) * (flipped ? -1 : 1);

        // result label
        TextStyleRenderer mailboxLabel = factory.createTextWidget();
        container.addChild(mailboxLabel);
        mailboxLabel.setSize(1.05 * iconWidth, iconHeight * 0.3);
        mailboxLabel.layoutWithGravity(bounds.width / 2 + x, resultLabelBaseline, 51);
        mailboxLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.SMALL));
        mailboxLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(mailboxLabel, UiStyle.TextEffect.GREY);
        mailboxLabel.setTag(tab.getCounterLabelId());
        mailboxLabel.setAlignment(3);
        mailboxLabel.setLineStyle(32);
        mailboxLabel.setMaxLines(1);

        // mailbox button
        mailboxWidget = factory.createImage("icon_mailbox");
        container.addChild(mailboxWidget);

        // image
        Bounds2 gameButtonBounds = new Bounds2(0, 0, iconWidth, iconHeight);

        mailboxWidget.setBounds(gameButtonBounds);
        mailboxWidget.layoutWithGravity(bounds.width / 2 + x - iconWidth / 2, mailboxLabel.getTop() - mailboxLabel.getHeight() * 0.10, 49);

        // The static icon keeps its default visibility and alpha. Only the mailbox property
        // handler hides it, for non-inactive states.
        mailboxWidget.setTag(BUTTON_MAILBOX_STATIC);

        ViewWidget mailboxIconWidget = factory.createLayer();
        container.addChild(mailboxIconWidget);
        mailboxIconWidget.setTag(ANIM_MAILBOX);
        mailboxIconWidget.setVisible(false);
        mailboxIconWidget.setBounds(mailboxWidget.getBounds());

        animations.put(mailboxIconWidget.getTag(), new LoopingAnimation(getTextProvider(), "mailbox_anim.json", 0));

        // label bg
        IImageViewWidget progressBgWidget = factory.createImage("action_bar_label_bg");
        progressBgWidget.setSize(iconWidth * 0.7, iconHeight * 0.22);
        progressBgWidget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        container.addChild(progressBgWidget);
        progressBgWidget.layoutWithGravity(bounds.width / 2 + x, mailboxLabel.getTop() - mailboxLabel.getHeight() * 0.10, 51);
        // Unlike the time-left label below, this background is not hidden at build time.
        // onTextChanged and onVisibilityChanged toggle it with the total label.
        progressBgWidget.setTag(BG_MAILBOX_ACTIVE);

        TextStyleRenderer timeLeftLabel = factory.createTextWidget();
        container.addChild(timeLeftLabel);
        timeLeftLabel.setSize(iconWidth, iconHeight * 0.3);
        timeLeftLabel.layoutWithGravity(bounds.width / 2 + x, progressBgWidget.getCenterY(), 35);
        timeLeftLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.XSMALL));
        timeLeftLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(timeLeftLabel, UiStyle.TextEffect.DEFAULT);
        timeLeftLabel.setTag(ActionBarController.LABEL_MAILBOX_TOTAL);
        timeLeftLabel.setAlignment(3);
        timeLeftLabel.setLineStyle(32);
        timeLeftLabel.setMaxLines(1);

        timeLeftLabel.setVisible(false);
        // unread counter background
        IImageViewWidget unreadBackgroundWidget = factory.createImage("notification_bubble_red");
        // size
        double unreadLabelInitialSize = Math.floor(timeLeftLabel.getHeight() * 1.5);
        unreadBackgroundWidget.setSize(unreadLabelInitialSize, unreadLabelInitialSize);
        unreadBackgroundWidget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL_UNIFORM);
        container.addChild(unreadBackgroundWidget);
        unreadBackgroundWidget.setTag(BG_MAILBOX_UNREAD);
        // Anchored at 80% of the layer's width and 23% of its height. A 128 by 80 layer at left
        // 100, top 50 gives 202.4, 68.4.
        unreadBackgroundWidget.layoutWithGravity(mailboxIconWidget.getLeft() + mailboxIconWidget.getWidth() * 0.8, mailboxIconWidget.getTop() + mailboxIconWidget.getHeight() * 0.23, 35);

        unreadBackgroundWidget.setVisible(false);
        // unread label
        TextStyleRenderer unreadLabelTextWidget = factory.createTextWidget();
        container.addChild(unreadLabelTextWidget);
        unreadLabelTextWidget.setSize(unreadBackgroundWidget.getWidth(), unreadBackgroundWidget.getHeight());
        // center unread label on unreadBackgroundWidget
        unreadLabelTextWidget.layoutWithGravity(unreadBackgroundWidget.getCenterX(), unreadBackgroundWidget.getCenterY(), 35);
        unreadLabelTextWidget.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.SMALL));
        unreadLabelTextWidget.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(unreadLabelTextWidget, UiStyle.TextEffect.DEFAULT);
        unreadLabelTextWidget.setTag(ActionBarController.LABEL_MAILBOX_UNREAD);
        unreadLabelTextWidget.setAlignment(3);
        unreadLabelTextWidget.setLineStyle(32);
        unreadLabelTextWidget.setMaxLines(1);

        unreadLabelTextWidget.enableAutoShrink();

        // Starts empty and hidden. onVisibilityChanged shows the bubble when the unread label
        // attaches.
        unreadLabelTextWidget.setText2("");
        unreadLabelTextWidget.setVisible(false);

        // indicator
        ViewWidget indicatorWidget = factory.createButton();
        container.addChild(indicatorWidget);
        indicatorWidget.setBounds(mailboxWidget.getBounds());
        indicatorWidget.setHeight(mailboxLabel.getBottom() - mailboxWidget.getTop());
        // The indicator covers the icon and stretches down to the counter label's bottom.
        indicatorWidget.setTag(tab.getLabelId());

    }

    /**
     * Adds a frame the size of the container, tagged with the time-bonus id, so that code
     * elsewhere can find it under that tag.
     */
    public final void layoutTimeBonus(final WidgetFactory factory, final Container container) {
        // add invisible widget to store time bonus dialog
        ViewWidget timeBonusWidget = factory.createFrameContainer(container.getWidth(), container.getHeight());
        container.addChild(timeBonusWidget);
        timeBonusWidget.setTag(AppStateRouter.UiElementIds.TIME_BONUS);
    }

    /**
     * Races slot: the static icon is created visible at half alpha, so the races button shows
     * dimmed before any property change. The label background is not hidden here; onTextChanged
     * and onVisibilityChanged control it.
     */
    public final void layoutRaces(final WidgetFactory factory, final Container container, final ActionBarItem tab, final Bounds2 bounds, double scaleFactor, double ratio, double scrollPos, boolean flipped, boolean showSpacer) {
        // races event
        Dimension iconBaseSize;
        ViewWidget raceWidget = factory.createImage("leaderboard_static_button_icon");
        container.addChild(raceWidget);
        iconBaseSize = new Dimension(400.0, 250.0);

        double iconHeight = scaleFactor * ratio;
        double iconWidth = iconHeight * (iconBaseSize.width / iconBaseSize.height);

        double resultLabelBaseline = bounds.bottom() - scaleFactor * 0.30;
        double spacer = contentWidth * 0.10;
        double previousX = contentWidth - 0.35 * iconWidth - (showSpacer ? spacer : 0);
        // nextX is the inner slot and previousX the outer slot. For one item the row passes
        // scrollPos 0.3, which puts it 30% of the way outward.
        double nextX = 1.25 * iconWidth + (showSpacer ? spacer : 0);

        double x = (nextX + scrollPos * (previousX - nextX)) * (flipped ? -1 : 1);
        // result label
        TextStyleRenderer racingLabel = factory.createTextWidget();
        container.addChild(racingLabel);
        racingLabel.setSize(1.05 * iconWidth, iconHeight * 0.3);
        racingLabel.layoutWithGravity(bounds.width / 2 + x, resultLabelBaseline, 51);
        racingLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.SMALL));
        racingLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(racingLabel, UiStyle.TextEffect.GREY);
        racingLabel.setTag(tab.getCounterLabelId());
        racingLabel.setAlignment(3);
        racingLabel.setLineStyle(32);
        racingLabel.setMaxLines(1);

        // image
        Bounds2 gameButtonBounds = new Bounds2(0, 0, iconWidth, iconHeight);

        raceWidget.setBounds(gameButtonBounds);
        raceWidget.layoutWithGravity(bounds.width / 2 + x - iconWidth / 2, racingLabel.getTop() - racingLabel.getHeight() * 0.10, 49);

        raceWidget.setTag(BUTTON_RACES_STATIC);
        raceWidget.setAlpha(0.5f);
        raceWidget.setVisible(true);

        ViewWidget raceIconWidget = factory.createLayer();
        container.addChild(raceIconWidget);
        raceIconWidget.setTag(ANIM_RACES);
        raceIconWidget.setVisible(false);
        raceIconWidget.setBounds(raceWidget.getBounds());

        // maxPlays 0, so the 8000 period timer plays the clip once per period.
        animations.put(raceIconWidget.getTag(), new LoopingAnimation(getTextProvider(), "leaderboards_button.json", 0));

        // label bg
        IImageViewWidget raceBgWidget = factory.createImage("action_bar_label_bg");
        raceBgWidget.setSize(iconWidth * 0.7, iconHeight * 0.22);
        raceBgWidget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        container.addChild(raceBgWidget);
        raceBgWidget.layoutWithGravity(bounds.width / 2 + x, racingLabel.getTop() - racingLabel.getHeight() * 0.10, 51);
        raceBgWidget.setTag(BG_RACES_ACTIVE);

        TextStyleRenderer timeLeftLabel = factory.createTextWidget();
        container.addChild(timeLeftLabel);
        timeLeftLabel.setSize(iconWidth, iconHeight * 0.3);
        timeLeftLabel.layoutWithGravity(bounds.width / 2 + x, raceBgWidget.getCenterY(), 35);
        timeLeftLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.XSMALL));
        timeLeftLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(timeLeftLabel, UiStyle.TextEffect.DEFAULT);
        timeLeftLabel.setTag(ActionBarController.LABEL_RACES_ACTIVE);
        timeLeftLabel.setAlignment(3);
        timeLeftLabel.setLineStyle(32);
        timeLeftLabel.setMaxLines(1);

        // The active-count label starts hidden. onTextChanged shows it together with its
        // background once it has non-empty text.
        timeLeftLabel.setVisible(false);

        // indicator
        ViewWidget indicatorWidget = factory.createButton();
        container.addChild(indicatorWidget);
        indicatorWidget.setBounds(raceWidget.getBounds());
        indicatorWidget.setHeight(racingLabel.getBottom() - raceWidget.getTop());
        indicatorWidget.setTag(tab.getLabelId());

    }

    /**
     * Video slot: the 300 by 250 base gives a narrower icon (1.2 times its height). The counter
     * label is wider, at 1.3 icon widths instead of 1.05. The static icon starts visible at half
     * alpha.
     */
    public final void layoutVideoAds(final WidgetFactory factory, final Container container, final ActionBarItem tab, final Bounds2 bounds, double scaleFactor, double ratio, double scrollPos, boolean flipped, boolean showSpacer) {
        // video event
        Dimension iconBaseSize;
        ViewWidget videoWidget = factory.createImage("video_icon_inactive");
        container.addChild(videoWidget);
        iconBaseSize = new Dimension(300, 250);

        double iconHeight = scaleFactor * ratio;
        double iconWidth = iconHeight * (iconBaseSize.width / iconBaseSize.height);

        double resultLabelBaseline = bounds.bottom() - scaleFactor * 0.30;
        double spacer = contentWidth * 0.10;
        double previousX = contentWidth - 0.35 * iconWidth - (showSpacer ? spacer : 0);
        double nextX = 1.25 * iconWidth + (showSpacer ? spacer : 0);

        double x = (nextX + scrollPos * (previousX - nextX)) * (flipped ? -1 : 1);
        // result label
        TextStyleRenderer videoLabel = factory.createTextWidget();
        container.addChild(videoLabel);
        videoLabel.setSize(1.3 * iconWidth, iconHeight * 0.3);
        videoLabel.layoutWithGravity(bounds.width / 2 + x, resultLabelBaseline, 51);
        videoLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.SMALL));
        videoLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(videoLabel, UiStyle.TextEffect.GREY);
        videoLabel.setTag(tab.getCounterLabelId());
        videoLabel.setAlignment(3);
        videoLabel.setLineStyle(32);
        videoLabel.setMaxLines(1);

        // image
        Bounds2 gameButtonBounds = new Bounds2(0, 0, iconWidth, iconHeight);

        videoWidget.setBounds(gameButtonBounds);
        videoWidget.layoutWithGravity(bounds.width / 2 + x - iconWidth / 2, videoLabel.getTop() - videoLabel.getHeight() * 0.10, 49);

        videoWidget.setTag(BUTTON_VIDEO_ADS_STATIC);
        videoWidget.setAlpha(0.5f);
        videoWidget.setVisible(true);

        ViewWidget videoAnimWidget = factory.createLayer();
        container.addChild(videoAnimWidget);
        videoAnimWidget.setTag(ANIM_VIDEO_ADS);
        videoAnimWidget.setVisible(false);
        // Initial size and position only: the layer is centred on the icon and raised by 10% of
        // its height. When the state is active, the property handler resizes it to 115% and raises
        // it by 7%.
        videoAnimWidget.setSize(videoWidget.getWidth(), videoWidget.getHeight());
        videoAnimWidget.layoutWithGravity(videoWidget.getCenterX(), videoWidget.getCenterY() - videoWidget.getHeight() * 0.10, 35);
        animations.put(videoAnimWidget.getTag(), new LoopingAnimation(getTextProvider(), "video_anim.json", 0));

        // video bonus label
        double videoBonusLabelWidth = iconWidth * 1.1;
        IImageViewWidget videoBonusBgWidget = factory.createImage("action_bar_label_bg");
        videoBonusBgWidget.setSize(videoBonusLabelWidth, iconHeight * 0.22);
        videoBonusBgWidget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        container.addChild(videoBonusBgWidget);
        videoBonusBgWidget.layoutWithGravity(bounds.width / 2 + x, videoLabel.getTop() - videoLabel.getHeight() * 0.10, 51);
        videoBonusBgWidget.setTag(BG_VIDEO_ADS_BONUS);

        TextStyleRenderer bonusLabel = factory.createTextWidget();
        container.addChild(bonusLabel);
        bonusLabel.setSize(videoBonusLabelWidth, iconHeight * 0.3);
        bonusLabel.layoutWithGravity(bounds.width / 2 + x, videoBonusBgWidget.getCenterY(), 35);
        bonusLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.XSMALL));
        bonusLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(bonusLabel, UiStyle.TextEffect.DEFAULT);
        bonusLabel.setTag(ActionBarController.LABEL_VIDEO_ADS_INFO);
        bonusLabel.setAlignment(3);
        bonusLabel.setLineStyle(32);
        bonusLabel.setMaxLines(1);

        bonusLabel.setVisible(false);

        // video counter
        // background
        IImageViewWidget videoCounterBgWidget = factory.createImage("notification_bubble_red");
        // size
        double videoCounterLabelInitialSize = Math.floor(videoBonusBgWidget.getHeight() * 1.5);
        videoCounterBgWidget.setSize(videoCounterLabelInitialSize, videoCounterLabelInitialSize);
        videoCounterBgWidget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL_UNIFORM);
        container.addChild(videoCounterBgWidget);
        videoCounterBgWidget.setTag(BG_VIDEO_ADS_COUNTER);
        // Anchored on the layer's build-time bounds. The later resize of the layer in
        // onPropertyChanged does not move the bubble.
        videoCounterBgWidget.layoutWithGravity(videoAnimWidget.getLeft() + videoAnimWidget.getWidth() * 0.8, videoAnimWidget.getTop() + videoAnimWidget.getHeight() * 0.23, 35);
        videoCounterBgWidget.setVisible(false);

        // label
        TextStyleRenderer videoCounterLabel = factory.createTextWidget();
        container.addChild(videoCounterLabel);
        videoCounterLabel.setSize(videoCounterBgWidget.getWidth(), videoCounterBgWidget.getHeight());
        // center videoCounterLabel on videoCounterBgWidget
        videoCounterLabel.layoutWithGravity(videoCounterBgWidget.getCenterX(), videoCounterBgWidget.getCenterY(), 35);
        videoCounterLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.SMALL));
        videoCounterLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.applyTextEffect(videoCounterLabel, UiStyle.TextEffect.DEFAULT);
        videoCounterLabel.setTag(ActionBarController.LABEL_VIDEO_ADS_COUNTER);
        videoCounterLabel.setAlignment(3);
        videoCounterLabel.setLineStyle(32);
        videoCounterLabel.setMaxLines(1);

        videoCounterLabel.enableAutoShrink();

        videoCounterLabel.setText2("");
        videoCounterLabel.setVisible(false);
        // indicator
        ViewWidget indicatorWidget = factory.createButton();
        container.addChild(indicatorWidget);
        indicatorWidget.setBounds(videoWidget.getBounds());
        indicatorWidget.setHeight(videoLabel.getBottom() - videoWidget.getTop());
        indicatorWidget.setTag(tab.getLabelId());

    }

    /**
     * Dispatches on the enum constant to the matching layout method. Any constant without a case
     * here produces no widgets.
     */
    public final void layoutTab(ActionBarItem tab, final WidgetFactory factory, final Container container, final Bounds2 bounds, double scaleFactor, double ratio, double scrollPos, boolean flipped, boolean showSpacer) {
        switch (tab) {
            case SeasonalEvent:
                layoutSeasonalEvent(factory, container, tab, bounds, scaleFactor, ratio, scrollPos, flipped, showSpacer);
                break;

            case Challenges:
                layoutChallenges(factory, container, tab, bounds, scaleFactor, ratio, scrollPos, flipped, showSpacer);
                break;

            case Mailbox:
                layoutMailbox(factory, container, tab, bounds, scaleFactor, ratio, scrollPos, flipped, showSpacer);
                break;

            case Races:
                layoutRaces(factory, container, tab, bounds, scaleFactor, ratio, scrollPos, flipped, showSpacer);
                break;

            case WatchVideo:
                layoutVideoAds(factory, container, tab, bounds, scaleFactor, ratio, scrollPos, flipped, showSpacer);
                break;
        }
    }

    /**
     * Lays out one row from a map of tab to slot index. Only 1 to 3 slots are handled; a count of
     * 0 or above 3 lays out nothing for the row.
     */
    public final void layoutRow(boolean previousRow, int targetCount, Map<ActionBarItem, Integer> tabPositions, final WidgetFactory factory, final Container container, final Bounds2 bounds, double scaleFactor) {
        if (targetCount <= 3 && targetCount > 0) {
            // spacers are only used for two items in a non-standard layout
            boolean showSpacer = (targetCount == 2 && getActivity().getLanguageInfo().getScreenFormat() != LanguageInfo.ScreenFormat.STANDARD);
            // relative positions between the inner and the outer slot
            List<Double> pageScrollPositions = null;
            // Example: three slots sit at 0.0, 0.5 and 1.0 of the way from the inner to the outer
            // slot. Two slots take both ends.
            switch (targetCount) {
                case 3:
                    pageScrollPositions = Arrays.asList(0.0, 0.5, 1.0);
                    break;
                case 2:
                    pageScrollPositions = Arrays.asList(0.0, 1.0);
                    break;
                default:
                    // A single item goes to 0.3, nearer the inner slot.
                    pageScrollPositions = Collections.singletonList(0.3);
                    break;
            }

            for (Map.Entry<ActionBarItem, Integer> entry : tabPositions.entrySet()) {
                final ActionBarItem tab = entry.getKey();
                final int index = entry.getValue();
                // Disabled tabs received -1 from buildIndexMap and are skipped here. Any other
                // index is below targetCount because layoutAll passes the larger row's count, so
                // the get below stays in range.
                if (!tab.isEnabled() || index < 0) {
                    continue;
                }
                // The icon ratio is fixed at 0.8 of scaleFactor. previousRow is passed as flipped,
                // so the row with negative sort orders is mirrored to the left.
                layoutTab(tab, factory, container, bounds, scaleFactor, 0.8, pageScrollPositions.get(index), previousRow, showSpacer);
            }
        }
    }

    /**
     * Gives each available feature its position among the available ones, in list order;
     * unavailable ones map to -1. Returns null if either list is null or their sizes differ, which
     * layoutAll never produces. Example: [A, B, C] with [true, false, true] gives A 0, B -1, C 2 -
     * 1 = 1.
     */
    public static Map<ActionBarItem, Integer> buildIndexMap(List<ActionBarItem> features, List<Boolean> available) {
        Map<ActionBarItem, Integer> result = new HashMap<>();
        if (features != null && available != null && features.size() == available.size()) {
            // Declared outside the loop and never reset. It adds up, across the whole loop, the
            // earlier available entries equal to the current one. With distinct features, as
            // ActionBarItem.values() supplies, it stays 0.
            int duplicateCount = 0;
            for (int i = 0; i < features.size(); i++) {
                if (!available.get(i)) {
                    result.put(features.get(i), -1);
                } else {
                    // Counted afresh for each i: the unavailable entries before position i.
                    int hiddenCount = 0;
                    for (int j = 0; j < i; j++) {
                        if (!available.get(j)) {
                            hiddenCount++;
                        }
                        if (features.get(i) == features.get(j) && available.get(j)) {
                            duplicateCount++;
                        }
                    }
                    // The map is keyed by ActionBarItem, so a repeated feature overwrites its earlier
                    // entry, and the last occurrence wins.
                    result.put(features.get(i), i - hiddenCount - duplicateCount);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Splits the features by the sign of getSortOrder() into a left and a right row. The order within
     * each row follows the order of the features list.
     */
    public final void layoutAll(final WidgetFactory factory, final Container container, final Bounds2 bounds, double scaleFactor) {
        List<ActionBarItem> negativeFeatures = new ArrayList<>();
        List<Boolean> negativeAvailable = new ArrayList<>();
        List<ActionBarItem> positiveFeatures = new ArrayList<>();
        List<Boolean> positiveAvailable = new ArrayList<>();

        int negativeCount = 0;
        int positiveCount = 0;

        // Each feature's isEnabled is read once here and stored in the matching available list, so
        // the lists line up index for index.
        for (ActionBarItem feature : features) {
            boolean isAvailable = feature.isEnabled();
            // A sort order of exactly 0 goes to the positive row.
            if (feature.getSortOrder() < 0) {
                negativeFeatures.add(feature);
                negativeAvailable.add(isAvailable);
                if (isAvailable) {
                    negativeCount++;
                }
            } else {
                positiveFeatures.add(feature);
                positiveAvailable.add(isAvailable);
                if (isAvailable) {
                    positiveCount++;
                }
            }
        }

        Map<ActionBarItem, Integer> negativeIndexMap = buildIndexMap(negativeFeatures, negativeAvailable);
        Map<ActionBarItem, Integer> positiveIndexMap = buildIndexMap(positiveFeatures, positiveAvailable);

        // Both rows use the larger count. For example, with 1 item on the left and 3 on the right,
        // the lone left item takes slot 0.0 of the three-slot pattern. If either side has more
        // than 3 available, neither row is laid out.
        int maxCount = Math.max(negativeCount, positiveCount);

        layoutRow(true, maxCount, negativeIndexMap, factory, container, bounds, scaleFactor);
        layoutRow(false, maxCount, positiveIndexMap, factory, container, bounds, scaleFactor);
    }

    /**
     * Applies the clip, plays it once immediately, and then schedules the same restart every
     * duration milliseconds on the game timer queue. The returned handle is what release cancels.
     */
    public final Cancellable startAnimation(LayerWidget widget, LoopingAnimation loopingAnimation, int duration) {
        // The same player is set on the layer on every start. The LoopingAnimation's state is
        // shared by every timer that is started for it.
        widget.setAnimation(loopingAnimation.getAnimation());

        Timers.Task action = new Timers.Task() {
            @Override
            public boolean run() {
                // After the view is detached the root is null, so the task skips the restart but
                // keeps returning true.
                if (getRootWidget() != null) {
                    loopingAnimation.restart();
                }
                return true;
            }
        };

        // Run once now so the clip plays at once, instead of waiting one full period for the first
        // run.
        action.run();
        return Timers.schedule(getActivity().getScheduler(), action, duration);
    }

    /**
     * inactive and locked dim to 0.3, raised to 0.75 when the language info's layout is iOS. Every
     * other state gets full alpha. Only hidden makes the widget invisible, and it is still given
     * full alpha. Example: locked on iOS gives alpha 0.75, still visible.
     */
    public final void applyState(ViewWidget widget, ItemState state) {
        AppContext gameContext2 = getActivity();
        if (widget != null && gameContext2 != null) {
            float widgetAlpha = (state == ItemState.inactive || state == ItemState.locked) ? 0.3f : 1f;
            // dimmed widgets use a higher alpha on iOS
            if (widgetAlpha != 1 && gameContext2.getLanguageInfo().getLayout() == Platform.ios)
                widgetAlpha = 0.75f;
            widget.setAlpha(widgetAlpha);
            widget.setVisible(state != ItemState.hidden);
        }
    }

    /**
     * Cancels every timer first, so no scheduled task can call restart and re-register a listener
     * after stop has removed it. Stops each registered clip, clears both collections and then lets
     * the superclass release.
     */
    @Override
    public void release() {
        for (Cancellable pendingAnimation : this.pendingAnimations) {
            if (pendingAnimation != null) pendingAnimation.cancel();
        }
        this.pendingAnimations.clear();
        for (LoopingAnimation animation : this.animations.values()) {
            animation.stop();
        }
        this.animations.clear();
        super.release();
    }

}
