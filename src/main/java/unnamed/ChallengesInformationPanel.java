/*
 * Builds and updates the challenge information screen: a header image, an overlaid strip with
 * remaining time and a rules button, and a scrolling area with a participating-games block and a
 * milestones list. animate creates every widget and tags it, and later handlers find widgets again
 * by those tags through getStateView, returning early when no view exists yet. The header image
 * loads asynchronously and, once shown, resizeTeaser sizes everything below it from the image's
 * aspect ratio. The fields margin, buttonSize and isCompact are set in animate and read by the
 * text, scroll and resize handlers. selectedIndex, milestoneData and milestoneCount remember the
 * last onSlotChanged call so resizeTeaser can scroll again.
 */
package unnamed;

import com.ixledor.gta.app.states.StateChallengesInformation;
import com.rennonex.app.mvc.components.states.BusyComponentState;
import com.rennonex.app.widgets.IImageViewWidget;

/**
 * The panel of StateChallengesInformation. Creates the view hierarchy and updates
 * the view as necessary.
 */
public class ChallengesInformationPanel extends BasePanel implements ScrollListener {


    private static final boolean SHOW_BOUNDS = false;
    /**
     * Key under which the busy flag is raised while the header image loads and cleared when
     * loading ends.
     */
    public static final String TASK_LOAD_IMAGES = "taskLoadImages";

    /**
     * Each tag below comes from IdGenerator.nextId() when the class loads, and findByTag or
     * findChild later looks the widget up by it.
     */
    private static final int TOP_TEASER_IMAGE = IdGenerator.nextId();

    private static final int TOP_TEASER_INFO_CONTAINER = IdGenerator.nextId();
    private static final int SCROLLVIEW_CONTAINER = IdGenerator.nextId();
    private static final int SCROLLVIEW = IdGenerator.nextId();
    private static final int SCROLLVIEW_LAYOUT = IdGenerator.nextId();
    private static final int GAME_AREA_CONTAINER = IdGenerator.nextId();
    private static final int MILESTONES_LIST_LAYOUT = IdGenerator.nextId();
    private static final int SCROLLVIEW_SHADING_TOP = IdGenerator.nextId();
    private static final int SCROLLVIEW_SHADING_BOTTOM = IdGenerator.nextId();
    private static final int IMAGE_CHALLENGE_ICON = IdGenerator.nextId();

    /**
     * Zero until animate sets it to 2% of the container width, so text handlers that run before
     * animate lay out with no margin.
     */
    public double margin = 0;
    /**
     * Icon edge length of the rules button, set in animate to 66% of the teaser strip height.
     */
    public double buttonSize;
    /**
     * True when the active challenge is of type TypeB; hides the participation area and changes
     * milestone flags and scroll offsets.
     */
    public boolean isCompact;
    /**
     * Last arguments of onSlotChanged, replayed by resizeTeaser after the layout height changes.
     */
    public int selectedIndex;
    public ListInfo milestoneData;
    public int milestoneCount;

    public ChallengesInformationPanel() {
        super(PanelOptions.builder().style(UiStyle.PanelStyle.DEFAULT).background(UiStyle.PanelBackground.DEFAULT).build());
    }

    @Override
    public void onTextChanged(LayoutContext context, int viewId, String text) {
        super.onTextChanged(context, viewId, text);
        final ViewWidget view = getStateView();
        if (view == null) {
            return;
        }
        // Header and value sit on one line, so the value's x depends on the measured header text.
        // Example: header x 10, text width 200, view width 1000 gives value x 10 + 200 + 12 = 222.
        if (viewId == StateChallengesInformation.LABEL_TIME_REMAINING_HEADER) {
            TextWidget timeLeftLabel = (TextWidget) view.findByTag(StateChallengesInformation.LABEL_TIME_REMAINING_HEADER);
            ViewWidget timeLeftValue = view.findByTag(StateChallengesInformation.LABEL_TIME_REMAINING_VALUE);
            if (timeLeftLabel != null && timeLeftValue != null) {
                // the value is placed right after the header text
                Dimension labelSize = getDisplayManager().measureTextWithStyle(timeLeftLabel.getText(), UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.LARGE));
                timeLeftValue.setX(timeLeftLabel.getX() + labelSize.width + view.getWidth() * 0.012);
                timeLeftValue.requestLayout();
            }
        } else if (viewId == StateChallengesInformation.BUTTON_RULES) {
            // Rules button width is the text width plus icon and one margin, then it is placed one
            // margin from the parent's right edge. Example: text 150, buttonSize 40, margin 20
            // gives width 210 and, in a 1000 wide parent, x 770.
            TextWidget rulesButton = (TextWidget) view.findByTag(StateChallengesInformation.BUTTON_RULES);
            if (rulesButton != null) {
                // the rules button is right aligned and as wide as its text plus icon
                double rulesWidth = getDisplayManager().measureTextWithStyle(rulesButton.getText(), UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.LARGE)).width + buttonSize + margin;
                rulesButton.setX(rulesButton.getParent().getWidth() - rulesWidth - margin);
                rulesButton.setWidth(rulesWidth);
                rulesButton.requestLayout();
            }
        }
    }

    @Override
    public Bounds createContentInsets() {
        // No insets, so the header image and strips reach the panel edges.
        return new Bounds(0, 0, 0, 0);
    }

    @Override
    public void animate(final Container container, LayoutContext context, final ViewState stateContext, ElementAnimator animationContext, Bounds2 ignored) {

        final WidgetFactory wf = getDisplayManager();
        // The active challenge may be null; then isCompact stays false and getHeaderImageName
        // returns null, which leads to the fallback banner.
        Challenge currentChallenge = ((AppStateRouter) getStateContext().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getData().getChallengeData().getActiveChallenge();

        isCompact = currentChallenge!=null && currentChallenge.type== Challenge.ChallengeType.TypeB;

        addCloseableTitle(StateChallengesInformation.LABEL_TITLE, null);

        double w = container.getWidth();
        double h = container.getHeight();

        // All spacing in this panel is derived from this 2% of width.
        margin = 0.02 * w;

        // The header image is hidden until the async load below finishes, and resizeTeaser later
        // gives it its height.
        final IImageViewWidget topImage = wf.createImage(false);
        container.addChild(topImage);
        topImage.setTag(TOP_TEASER_IMAGE);
        topImage.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

        //Label and icon shown when no challenge is available
        buildTopTeaserInfo(wf, container);


        //Teaser info
        final Container teaserInfo = wf.createFrameContainer(w, 0.08 * h);
        container.addChild(teaserInfo);
        teaserInfo.setTag(TOP_TEASER_INFO_CONTAINER);
        teaserInfo.setVisible(false);

        final IImageViewWidget shading = wf.createImage("filter_blending_layer_adjacent_dark");
        teaserInfo.addChild(shading);
        shading.setSize(teaserInfo.getWidth(), teaserInfo.getHeight());
        shading.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        shading.setAlpha(0.8f);

        //1. Label
        final TextWidget timeLeftLabel = wf.createTextWidget();
        teaserInfo.addChild(timeLeftLabel);
        timeLeftLabel.setTag(StateChallengesInformation.LABEL_TIME_REMAINING_HEADER);
        UiStyle.applyTextStyle(timeLeftLabel, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        timeLeftLabel.setSize(teaserInfo.getWidth(), teaserInfo.getHeight());
        timeLeftLabel.setX(wf.getDefaultSpacing() * 0.015);
        timeLeftLabel.setLineStyle(1);
        timeLeftLabel.setLineStyle(32);

        //2. time till end value
        final TextWidget timeLeftValue = wf.createTextWidget();
        teaserInfo.addChild(timeLeftValue);
        timeLeftValue.setTag(StateChallengesInformation.LABEL_TIME_REMAINING_VALUE);
        UiStyle.applyTextStyle(timeLeftValue, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        timeLeftValue.setSize(teaserInfo.getWidth() * 0.35, teaserInfo.getHeight());
        timeLeftValue.setLineStyle(1);
        timeLeftValue.setLineStyle(32);
        timeLeftValue.setTextColor2(0xFF37C086);

        //3. rules button
        final TextWidget rulesButton = wf.createTextWidget();
        teaserInfo.addChild(rulesButton);
        rulesButton.setTag(StateChallengesInformation.BUTTON_RULES);
        UiStyle.applyTextStyle(rulesButton, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        rulesButton.setSize(teaserInfo.getWidth() * 0.35, teaserInfo.getHeight());
        rulesButton.setLineStyle(2);
        rulesButton.setLineStyle(32);
        rulesButton.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.LINK));
        // Used both for the icon here and for the rules button width in onTextChanged.
        buttonSize = teaserInfo.getHeight() * 0.66;
        rulesButton.setLeftDrawable("icon_questionmark", buttonSize, buttonSize);
        rulesButton.setVisible2(true);

        //End: Teaserinfo

        //The main scrollview container holds the scrollview itself, the milestones list and the shadings
        final Container scrollContainer = wf.createFrameContainer(w, h);
        container.addChild(scrollContainer);
        scrollContainer.setTag(SCROLLVIEW_CONTAINER);
        scrollContainer.setVisible(false);
        scrollContainer.setY(teaserInfo.getHeight());

        //The scrollview master layout
        final ScrollLayout mainScrollLayout = wf.createScrollLayout(false);
        scrollContainer.addChild(mainScrollLayout);
        mainScrollLayout.setTag(SCROLLVIEW);
        // Insets the scroll layout by one margin left, right and top and 1.5 margins at the
        // bottom; resizeTeaser keeps the same 1.5 margin reduction.
        mainScrollLayout.setBounds(new Bounds2(margin, margin, scrollContainer.getWidth()-2*margin, scrollContainer.getHeight()-1.5*margin));
        // The panel receives scroll callbacks, which drive the shading opacity.
        mainScrollLayout.setCallback(this);

        final BoxLayout scrollviewContent = wf.createBoxLayout(Orientation.VERTICAL);
        mainScrollLayout.add(scrollviewContent);
        scrollviewContent.setTag(SCROLLVIEW_LAYOUT);
        scrollviewContent.setSize(mainScrollLayout.getWidth(), mainScrollLayout.getHeight());
        scrollviewContent.setSpacing(margin);

        //1. Participation area
        final Container participationArea = wf.createFrameContainer(w, container.getHeight() * 0.23);
        scrollviewContent.addChild(participationArea);
        participationArea.setTag(GAME_AREA_CONTAINER);
        participationArea.setBackgroundGradient(w, 0.0, 34);
        participationArea.setVisible(!isCompact);

        final TextWidget participationAreaLabel = wf.createTextWidget();
        participationArea.addChild(participationAreaLabel);
        participationAreaLabel.setTag(StateChallengesInformation.LABEL_PARTICIPATING_GAMES);
        UiStyle.applyTextStyle(participationAreaLabel, UiStyle.FontSize.LARGE, UiStyle.FontWeight.NORMAL);
        participationAreaLabel.setAlignment(1);
        participationAreaLabel.setSize(participationArea.getWidth() - 2 * margin, participationAreaLabel.getLineHeight() * 1.1);
        participationAreaLabel.setPosition(0, 0);
        participationAreaLabel.setLineStyle(32);

        // Fills the area below the label, leaving one margin at the right and one between label
        // and thumbnails.
        final Container gameThumbs = wf.createFrameContainer(participationArea.getWidth() - margin, participationArea.getHeight() - participationAreaLabel.getHeight() - margin);
        participationArea.addChild(gameThumbs);
        gameThumbs.setViewId(AppStateRouter.UiElementIds.GAME_THUMBS_HORIZONTAL);
        gameThumbs.setPosition(0, participationAreaLabel.getBottom() + margin);

        //2. milestones
        final ViewWidget milestonesLayout = wf.createBoxLayout(Orientation.VERTICAL);
        scrollviewContent.addChild(milestonesLayout);
        milestonesLayout.setTag(MILESTONES_LIST_LAYOUT);
        milestonesLayout.setSize(mainScrollLayout.getWidth(), mainScrollLayout.getHeight());

        //milestones list
        final ListWidget listMilestones = wf.createListWidget(StateChallengesInformation.LIST_MILESTONES, milestonesLayout.getTag(), ChallengeMilestoneView.class);
        scrollContainer.addChild(listMilestones);
        listMilestones.setFrame(new FlagsProvider() {
            @Override
            public int getFlags(Object tag, int position) {
                // Milestone tags map to their status, shifted by
                // ChallengeMilestoneView.VIEWTYPE_OFFSET_MILESTONE_TYPE_B when compact; any other
                // tag yields 1.
                if (tag instanceof StateChallengesInformation.ChallengeMilestone) {
                    StateChallengesInformation.ChallengeMilestone milestone = (StateChallengesInformation.ChallengeMilestone) tag;

                    return !isCompact ? milestone.status : milestone.status+ChallengeMilestoneView.VIEWTYPE_OFFSET_MILESTONE_TYPE_B;
                } else {
                    return 1;
                }
            }
        });

        //shading
        final IImageViewWidget upperShading = wf.createImage("filter_blending_layer_top");
        scrollContainer.addChild(upperShading);
        upperShading.setTag(SCROLLVIEW_SHADING_TOP);
        upperShading.setPosition(mainScrollLayout.getX(), mainScrollLayout.getY());
        upperShading.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        upperShading.setWidth(mainScrollLayout.getWidth());
        upperShading.setAlpha(0);
        final IImageViewWidget lowerShading = wf.createImage("filter_blending_layer_bottom");
        scrollContainer.addChild(lowerShading);
        lowerShading.setTag(SCROLLVIEW_SHADING_BOTTOM);
        // Bottom shading aligns with the scroll layout's bottom edge; resizeTeaser repeats this
        // after changing the layout height.
        lowerShading.setPosition(mainScrollLayout.getX(), mainScrollLayout.getBottom() - lowerShading.getHeight());
        lowerShading.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        lowerShading.setWidth(mainScrollLayout.getWidth());
        lowerShading.setAlpha(0);


        final String imageName = getHeaderImageName(currentChallenge);
        // Busy is raised before the chain starts and cleared in finallyOn, so it is cleared
        // whether or not the image loaded.
        if (stateContext instanceof BusyComponentState) {
            ((BusyComponentState) stateContext).setBusyFor(TASK_LOAD_IMAGES, true);
        }
        AsyncChain.self(new ProgressTask<Boolean>() {
            @Override
            public void process(Object input) {
                topImage.setVisible(false);
                if (imageName != null) {
                    topImage.loadImageFromSource(imageName, ChallengesInformationPanel.this.getStateContext().getImageCache(),
                            new SuccessCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    // Boolean.TRUE.equals turns a null result into false, so the
                                    // main-thread step can unbox it.
                                    resolve(Boolean.TRUE.equals(result));
                                }
                            });
                } else {
                    resolve(Boolean.FALSE);
                }
            }
        }).onSuccessOn(AsyncExecutors.MAIN, new SuccessCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // With no header image name or a failed load, the built-in banner is used so the
                // header always has an image to size from.
                if (!result) {
                    topImage.loadImage("leaderboard_banner", null);
                }
                topImage.setVisible(true);

                // Runs after the image is set because resizeTeaser derives heights from the loaded
                // image's dimensions.
                resizeTeaser(container);

            }
        }).finallyOn(AsyncExecutors.MAIN, new Runnable() {
            @Override
            public void run() {
                if (stateContext instanceof BusyComponentState) {
                    ((BusyComponentState) stateContext).setBusyFor(TASK_LOAD_IMAGES, false);
                }
            }
        }).start();

    }

    @Override
    public void onPropertyChanged(String name, Object value) {
        //This property is set when the list has finished adding the milestone widgets and allows
        //the scrollview to set the correct height to display all children (it's auto-sizing anyway)
        if ("propertyMilestonesListUpdated".equals(name)) {
            final ViewWidget view = getStateView();
            if (view != null) {
                final ScrollLayout scrollLayout = (ScrollLayout) view.findByTag(SCROLLVIEW);
                final BoxLayout scrollLayoutContainer = (BoxLayout) view.findByTag(SCROLLVIEW_LAYOUT);

                if (scrollLayout != null && scrollLayoutContainer != null) {
                    // Posted to the UI thread; the content is switched to wrap its children, then
                    // shading is computed from the resulting content height.
                    UiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollLayoutContainer.setWrapContent(true);
                            scrollLayout.release2();
                            updateShadingOpacity(scrollLayout, scrollLayoutContainer.getHeight());
                        }
                    });
                }
            }
        } else if ("no_challenge_found".equals(name) && value instanceof Boolean) {
            // true shows the no-challenge label and icon and the fallback banner; false shows the
            // strip and scroll area instead. The four visibility calls always flip together.
            final boolean noChallengeFound = (Boolean) value;
            final ViewWidget view = getStateView();
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget topImage = view.findByTag(TOP_TEASER_IMAGE);
                    if (topImage instanceof IImageViewWidget && noChallengeFound) {
                        IImageViewWidget image = (IImageViewWidget) topImage;
                        image.loadImage("leaderboard_banner", image.getSize());
                    }
                    ViewFinder.setVisible(view, SCROLLVIEW_CONTAINER, !noChallengeFound);
                    ViewFinder.setVisible(view, TOP_TEASER_INFO_CONTAINER, !noChallengeFound);
                    ViewFinder.setVisible(view, IMAGE_CHALLENGE_ICON, noChallengeFound);
                    ViewFinder.setVisible(view, StateChallengesInformation.LABEL_NO_CHALLENGE, noChallengeFound);


                }
            });

        } else {
            super.onPropertyChanged(name, value);
        }
    }

    public final void buildTopTeaserInfo(WidgetFactory wf, Container topTeaser) {
        final TextWidget noChallengeLabel = wf.createTextWidget();
        topTeaser.addChild(noChallengeLabel);
        // With u = 10% of the container width, the label sits at x u and y 3u, with width minus 2u
        // and height minus 4u. Example: 1000 by 2000 gives x 100, y 300, size 800 by 1600.
        noChallengeLabel.setBounds(new Bounds2(topTeaser.getWidth() * 0.1, topTeaser.getWidth() * 0.1 * 3, topTeaser.getWidth() - 2 * topTeaser.getWidth() * 0.1, topTeaser.getHeight() - 4.0 * topTeaser.getWidth() * 0.1));
        noChallengeLabel.setTag(StateChallengesInformation.LABEL_NO_CHALLENGE);
        noChallengeLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.XLARGE));
        noChallengeLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        noChallengeLabel.setLineStyle(3);
        noChallengeLabel.setLineStyle(32);
        noChallengeLabel.setVisible(false);

        final ViewWidget challengeIcon = wf.createImage("popup_challenges_icon");
        topTeaser.addChild(challengeIcon);
        challengeIcon.setTag(IMAGE_CHALLENGE_ICON);
        // The icon sits at 2u, one u above the label.
        challengeIcon.setY(2.0 * topTeaser.getWidth() * 0.1);
        challengeIcon.requestLayout();
        challengeIcon.setVisible(false);
    }

    /**
     * Returns null when the challenge or its contentSet is null; animate then falls back to the
     * built-in banner.
     */
    public final String getHeaderImageName(Challenge challenge) {
        String imageUrl = null;
        // Tablets request the DEFAULT variant, all other device types the var_912x147 variant.
        final GameHelpers.ImageVariant policy = getStateContext().getDeviceInfo().getDeviceType()==DeviceInfo.DeviceType.TABLET ? GameHelpers.ImageVariant.DEFAULT : GameHelpers.ImageVariant.var_912x147;

        if (challenge != null) {
            final String imageId = challenge.contentSet != null ? "challenges-header-image-app-" + challenge.contentSet : null;
            if (imageId != null) {
                imageUrl = GameHelpers.buildGraphicsUrl(getStateContext(), imageId, policy);
            }
        }
        return imageUrl;
    }

    @Override
    public void onScrolled(ScrollLayout view, double horizontal, double vertical) {
        // Passes the scroll position as the value that updateShadingOpacity compares against the
        // layout height.
        updateShadingOpacity(view, view.getPosition());
    }

    @Override
    public void onScrollStateChanged(ScrollLayout view, ScrollState state) {

    }

    /** Scrolls the milestone list to the entry (onSlotChanged's scroll, kept for a later repeat). */
    public final void scrollToMilestone(int milestoneIndex, ListInfo list, int count) {
        // Also re-runs super.onSlotChanged and stores the same arguments again.
        onSlotChanged(milestoneIndex, list, count);
    }

    @Override
    public void onSlotChanged(final int milestoneIndex, final ListInfo list, int count) {
        super.onSlotChanged(milestoneIndex, list, count);
        selectedIndex = milestoneIndex;
        milestoneData = list;
        milestoneCount = count;

        final ViewWidget view = getStateView();
        if (view == null) {
            return;
        }
        final ScrollLayout scrollLayout = (ScrollLayout) view.findByTag(SCROLLVIEW);
        final BoxLayout scrollLayoutContainer = (BoxLayout) view.findByTag(MILESTONES_LIST_LAYOUT);
        final ViewWidget participationArea = view.findByTag(GAME_AREA_CONTAINER);
        if (scrollLayout == null || scrollLayoutContainer == null || participationArea == null) {
            return;
        }

        // Offset of the first milestone inside the scroll content: participation area plus one
        // margin spacing, or 0 when compact because that area is hidden.
        int scrollValue = isCompact ? 0 : (int) (participationArea.getHeight() + margin);

        // Adds the heights of the first count milestone rows, so count must not exceed the number
        // of children in the milestones layout.
        for (int i = 0; i < count; i++) {
            scrollValue += scrollLayoutContainer.getChildren().get(i).getHeight();
        }
        // Half the height of the row at position count, or 0 when count is at or past the last
        // row.
        final double currEntryHeight = count >= scrollLayoutContainer.getChildren().size() ? 0 : scrollLayoutContainer.getChildren().get(count).getHeight() / 2.0;

        //Scroll so that the target entry ends up in the middle of the scrollview
        final int targetScroll = (int) (scrollValue - (scrollLayout.getHeight() / 2.0 - currEntryHeight));
        // No scroll when count is 0 or the row already fits in the upper half; the scroll is
        // posted to the UI thread.
        if (count != 0 && targetScroll > 0) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    scrollLayout.setVolume(Math.max(0, targetScroll), true);
                    view.requestLayout();
                }
            });
        }
    }

    public final void resizeTeaser(Container parent) {
        final double w = parent.getWidth();
        final double h = parent.getHeight();

        final ViewWidget teaserInfo = parent.findChild(TOP_TEASER_INFO_CONTAINER);
        final ViewWidget scrollContainer = parent.findChild(SCROLLVIEW_CONTAINER);

        final ScrollLayout mainScrollLayout = (ScrollLayout) parent.findChild(SCROLLVIEW);
        final ViewWidget bottomShading = parent.findChild(SCROLLVIEW_SHADING_BOTTOM);

        final IImageViewWidget teaserImage = (IImageViewWidget) parent.findChild(TOP_TEASER_IMAGE);
        double topAreaHeight = 0;
        if (teaserImage != null) {
            Dimension currentImageSize = teaserImage.getImage();
            // Keeps the image's aspect ratio at full width. Example: image 1000 by 200 at width
            // 500 gives a top area 100 high.
            topAreaHeight = currentImageSize.height * w / currentImageSize.width;
            teaserImage.setSize(w, topAreaHeight);
        }

        if (teaserInfo != null) {
            // Puts the strip over the bottom edge of the header image.
            teaserInfo.setY(topAreaHeight - teaserInfo.getHeight());
        }

        if (scrollContainer != null && mainScrollLayout != null) {
            // The scroll area takes all height below the header image, and the scroll layout keeps
            // the 1.5 margin bottom gap from animate.
            final double scrollContainerHeight = h - topAreaHeight;

            scrollContainer.setY(topAreaHeight);
            scrollContainer.setHeight(scrollContainerHeight);
            mainScrollLayout.setHeight(scrollContainerHeight - margin * 1.5);
            mainScrollLayout.release2();
            if (bottomShading != null) {
                bottomShading.setY(mainScrollLayout.getBottom() - bottomShading.getHeight());
            }
            // Replays the last milestone selection because the visible height, and so the centered
            // offset, changed.
            scrollToMilestone(selectedIndex, milestoneData, milestoneCount);
        }
    }

    public final void updateShadingOpacity(final ScrollLayout layout, double scrollValue) {
        final ViewWidget view = getStateView();
        if (view == null) {
            return;
        }
        final ViewWidget shadingUpperPart = view.findByTag(SCROLLVIEW_SHADING_TOP);
        final ViewWidget shadingLowerPart = view.findByTag(SCROLLVIEW_SHADING_BOTTOM);

        //update shading opacity
        if (shadingUpperPart != null && shadingLowerPart != null) {
            // Difference between the given value and the layout height; zero or less makes both
            // shadings transparent.
            final double scrollHeight = scrollValue - layout.getHeight();
            // Example: value 1000, layout height 600 gives 400; scroll range 100 gives val 0.25,
            // upper alpha 0.5 and lower alpha (1 - 0.25) * 2 = 1.5 clamped to 1.
            final float val = scrollHeight <= 0 ? 0 : (float) (layout.getScrollRange() / scrollHeight);
            shadingUpperPart.setAlpha(MathUtils.clampFloat(val * 2.0f, 0.0f, 1.0f));
            shadingLowerPart.setAlpha(MathUtils.clampFloat(scrollHeight <= 0 ? 0 : (1.0f - val) * 2.0f, 0.0f, 1.0f));
        }
        view.requestLayout();
    }

    @Override
    public void release() {
        final ViewWidget view = getStateView();
        if (view != null) {
            // Only acts when the SCROLLVIEW tag resolves to a ScrollLayout; the base release runs
            // in every case.
            ViewWidget scrollView = view.findByTag(SCROLLVIEW);
            if (scrollView instanceof ScrollLayout) {
                ((ScrollLayout) scrollView).setRenderer(this);
            }
        }
        super.release();
    }

    /**
     * Null until a root widget exists, which is why each handler checks it.
     */
    public ViewWidget getStateView() {
        return getRootWidget();
    }

    public AppContext getStateContext() {
        return getActivity();
    }
}
