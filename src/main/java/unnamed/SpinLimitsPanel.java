/*
 * Builds and maintains a vertical panel of stacked sections: an error and description block, a
 * block with timer, spin-limit, minimum-bet and restrictions, a win-streak selector, and a thumbs
 * row. Sections are found again through tag ids assigned once per class. createWidget assembles
 * the sections in order and reports the resulting height. Afterwards onPropertyChanged and
 * onLabelVisibilityChanged show or hide sections by tag and rerun updateMainHeight, which resizes
 * the root and passes the new height to the callback taken from the layout context. Property
 * handlers and refreshVisibility post their widget changes to the UI thread; the rest runs on the
 * caller's thread.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class SpinLimitsPanel extends ViewBuilderAttacher {
    private static final int BET_LIMIT_CONTAINER;
    private static final int DESC_LAYOUT;
    private static final int ERROR_ICON;
    private static final int GREEN_TEXT_COLOR = -14027923;
    private static final int MAIN_LAYOUT;
    private static final int RED_TEXT_COLOR = -32640;
    private static final boolean SHOW_BOUNDS = false;
    private static final int THUMBS_SEPARATOR;
    private static final int TIMER_AND_RESTR_INNER_LAYOUT;
    private static final int TIMER_LAYOUT;
    /**
     * Half the style's vertical spacing, used as the gap between main sections and as the
     * win-streak block's padding.
     */
    private static final double VERT_SPACING = UiStyle.verticalSpacing() * 0.5d;
    private static final int WIN_STREAK_CONTAINER;
    /**
     * Taken from the layout context's "property_update_callback" in createWidget when present.
     * Every updateMainHeight that finds the main layout passes it the new height, and onDetach
     * clears it.
     */
    public SuccessCallback<Double> heightCallback;
    /**
     * Chooses between two layouts. Compact puts the description and error labels beside a small
     * icon and places the timer labels side by side in one row. Otherwise the description block
     * holds only a large icon and the timer labels stack.
     */
    public final boolean compactMode;
    /**
     * Root width less padding on both sides, truncated to an int. It sets the width of several
     * labels, while section containers use the full layout width.
     */
    public double contentWidth;
    public double horizontalPadding;

    static {
        // Tags are drawn from IdGenerator once per class load, so every panel instance tags its
        // widgets alike and ViewFinder finds them by these ids.
        MAIN_LAYOUT = IdGenerator.nextId();
        TIMER_LAYOUT = IdGenerator.nextId();
        DESC_LAYOUT = IdGenerator.nextId();
        ERROR_ICON = IdGenerator.nextId();
        TIMER_AND_RESTR_INNER_LAYOUT = IdGenerator.nextId();
        BET_LIMIT_CONTAINER = IdGenerator.nextId();
        WIN_STREAK_CONTAINER = IdGenerator.nextId();
        THUMBS_SEPARATOR = IdGenerator.nextId();
    }

    public SpinLimitsPanel(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * Ignored until createWidget has produced a root. Each recognised key needs its expected value
     * type, Boolean for most; a mismatch falls through every branch and changes nothing. The root
     * and value are captured, and the widget work is posted to the UI thread.
     */
    @Override
    public void onPropertyChanged(String key, Object value) {
        ViewWidget root = getRootWidget();
        if (root == null) {
            return;
        }
        if ("property_show_error_icon".equals(key) && (value instanceof Boolean)) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewFinder.setVisible(root, SpinLimitsPanel.ERROR_ICON, Boolean.TRUE.equals(value));
                    // In non-compact mode the description block holds just the separator and the
                    // large icon, so it is shown or hidden together with the icon.
                    if (!SpinLimitsPanel.this.compactMode) {
                        ViewFinder.setVisible(root, SpinLimitsPanel.DESC_LAYOUT, Boolean.TRUE.equals(value));
                    }
                    SpinLimitsPanel.this.updateMainHeight(root);
                }
            });
        } else if ("property_update_spins_limit_font_color".equals(key)) {
            // The color is fixed before posting. It is red only for a Long equal to 0; an Integer
            // 0, null or any other value keeps the normal text color.
            final int color = ((value instanceof Long) && ((Long) value).longValue() == 0) ? RED_TEXT_COLOR : UiStyle.getTextColor(UiStyle.TextStyle.TEXT);
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    TextWidget spinLimitLabel = (TextWidget) ViewFinder.find(root, LabelIds.LABEL_LIMIT_SPINS);
                    if (spinLimitLabel != null) {
                        spinLimitLabel.setTextColor2(color);
                    }
                }
            });
        } else if ("property_update_main_layout".equals(key) && (value instanceof Boolean)) {
            // The Boolean's value is not read; this key only triggers a height recompute.
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    SpinLimitsPanel.this.updateMainHeight(root);
                }
            });
        } else if ("property_show_restrictions".equals(key) && (value instanceof Boolean)) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewFinder.setVisible(root, AppStateRouter.UiElementIds.RACES_RESTRICTIONS, Boolean.TRUE.equals(value));
                    BoxLayout container = (BoxLayout) root.getChildById(SpinLimitsPanel.TIMER_AND_RESTR_INNER_LAYOUT);
                    if (container != null) {
                        // Layout is re-enabled on the inner box after the restrictions frame is
                        // toggled and before the height is measured.
                        container.setLayoutEnabled(true);
                    }
                    SpinLimitsPanel.this.updateMainHeight(root);
                }
            });
        } else if ("property_center_timeLabels".equals(key) && (value instanceof Boolean)) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    boolean shouldCenter = ((Boolean) value).booleanValue();
                    TextWidget timerDesc = (TextWidget) ViewFinder.find(root, LabelIds.LABEL_TIMER_DESC);
                    TextWidget timerEnd = (TextWidget) ViewFinder.find(root, LabelIds.LABEL_TIME_LEFT);
                    ViewWidget timerLayout = (ContainerWidget) ViewFinder.find(root, SpinLimitsPanel.TIMER_LAYOUT);
                    // TIMER_LAYOUT is tagged only by addCompactTimerRow, so in non-compact mode
                    // this handler returns without any change.
                    if (timerLayout == null || timerDesc == null || timerEnd == null) {
                        return;
                    }
                    double horizontalSpacing = UiStyle.horizontalSpacing() * 0.3d;
                    double timerWidth = timerLayout.getWidth() - (shouldCenter ? 0.0d : horizontalSpacing);
                    SpinLimitsPanel.this.fitLabel(timerDesc, shouldCenter, timerWidth);
                    SpinLimitsPanel.this.fitLabel(timerEnd, shouldCenter, timerWidth);
                    // Centers the pair in timerWidth. With a 300 wide row, spacing 3 and measured
                    // widths 80 and 60, the description lands at x 80 and the end label at 163.
                    // Uncentered, timerWidth 297 gives two 148.5 halves at x 0 and 151.5.
                    timerDesc.setX(((timerWidth - timerDesc.getWidth()) - timerEnd.getWidth()) / 2.0d);
                    timerEnd.setX(timerDesc.getRight() + horizontalSpacing);
                }
            });
        }
    }

    /**
     * Runs directly on the caller's thread. Each label id routes to the section that holds it.
     * Timer, spin-limit and minimum-bet changes defer to refreshVisibility, while the others
     * recompute the height at once.
     */
    @Override
    public void onLabelVisibilityChanged(LayoutContext layoutContext, int id, boolean visible) {
        final ViewWidget root = getRootWidget();
        if (root == null) {
            return;
        }
        if (id == LabelIds.LABEL_DESC || id == LabelIds.LABEL_ERROR) {
            // The description block stays visible while either the description or the error label
            // is present, whichever of the two ids changed.
            ViewFinder.setVisible(root, DESC_LAYOUT, ViewFinder.hasChild(root, LabelIds.LABEL_DESC) || ViewFinder.hasChild(root, LabelIds.LABEL_ERROR));
            if (id == LabelIds.LABEL_DESC && getActivity().getDeviceInfo().getPlatform() == PlatformType.ios) {
                TextWidget desc = (TextWidget) root.getChildById(LabelIds.LABEL_DESC);
                if (desc != null) {
                    desc.setLineStyle(1);
                    // On iOS the description ends with line style 3, the same value addTextLabel
                    // sets, after first passing through style 1.
                    desc.setLineStyle(3);
                }
            }
            updateMainHeight(root);
            return;
        }
        if (id == LabelIds.LABEL_TIME_LEFT || id == LabelIds.LABEL_TIMER_DESC) {
            if (this.compactMode) {
                ViewWidget timeLeft = ViewFinder.find(root, LabelIds.LABEL_TIME_LEFT);
                ViewWidget timerDesc = ViewFinder.find(root, LabelIds.LABEL_TIMER_DESC);
                // In compact mode the shared timer row is shown if either label inside it is
                // visible.
                ViewFinder.setVisible(root, TIMER_LAYOUT, (timeLeft != null && timeLeft.isVisible()) || (timerDesc != null && timerDesc.isVisible()));
            }
            refreshVisibility();
            return;
        }
        if (id == LabelIds.LABEL_LIMIT_SPINS) {
            refreshVisibility();
            return;
        }
        if (id == LabelIds.LABEL_MINIMUM_BET) {
            ViewWidget betLimitContainer = ViewFinder.find(root, BET_LIMIT_CONTAINER);
            if (betLimitContainer != null) {
                // The visible flag goes to the whole container, so the sidebar image hides with
                // the label. Without the container, nothing is refreshed.
                betLimitContainer.setVisible(visible);
                refreshVisibility();
            }
            return;
        }
        if (id == LabelIds.LABEL_WIN_STREAK_DESC) {
            ViewFinder.setVisible(root, WIN_STREAK_CONTAINER, visible);
            updateMainHeight(root);
            return;
        }
        if (id == LabelIds.LABEL_GAME_THUMBS) {
            ViewFinder.setVisible(root, THUMBS_SEPARATOR, visible);
            // The separator follows visible, but the thumbs label itself appears only in compact
            // mode.
            ViewFinder.setVisible(root, LabelIds.LABEL_GAME_THUMBS, visible && this.compactMode);
            updateMainHeight(root);
        }
    }

    /**
     * The height callback, padding and contentWidth are set before any section is built, because
     * the builders and the first updateMainHeight read them. Sections then stack top to bottom:
     * description, restrictions, win streak, thumbs.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ViewWidget createWidget(Object model, LayoutContext layoutContext, ViewState viewState, ElementAnimator context, Bounds2 bounds) {
        WidgetFactory factory = getDisplayManager();
        Container root = factory.addContainer(model);
        Object callback = layoutContext.getProperty("property_update_callback");
        if (callback instanceof SuccessCallback) {
            this.heightCallback = (SuccessCallback<Double>) callback;
        }
        double width = root.getWidth();
        // contentWidth derives from this padding: a 360.7 wide root with padding 16 gives 328.7,
        // stored as 328.
        this.horizontalPadding = PanelMetrics.HORIZONTAL_PADDING;
        // Content width is truncated to whole units
        this.contentWidth = (int) (width - this.horizontalPadding * 2.0d);
        BoxLayout mainLayout = factory.createBoxLayout(Orientation.VERTICAL);
        root.addChild(mainLayout);
        mainLayout.setTag(MAIN_LAYOUT);
        mainLayout.setWidth(width);
        mainLayout.setSpacing(VERT_SPACING);
        mainLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        buildDescription(mainLayout);
        buildRestrictionsSection(mainLayout);
        addWinStreakSection(mainLayout);
        addThumbsRow(mainLayout);
        updateMainHeight(root);
        return root;
    }

    /**
     * Same steps as addTextLabel but creates an advanced text view. The height reserves maxLines
     * at 1.1 times the line height, so 3 lines of 20 give 66. The line cap is always set to 32, so
     * maxLines only sizes the label initially.
     */
    public final TextStyleRenderer addStyledLabel(ContainerWidget parent, int id, int color, UiStyle.FontSize size, UiStyle.FontWeight style, int maxLines) {
        WidgetFactory factory = getDisplayManager();
        TextStyleRenderer textStyle = factory.createAdvancedTextView();
        parent.addChild(textStyle);
        textStyle.setTag(id);
        UiStyle.applyFont(textStyle, size, style);
        textStyle.setTextColor2(color);
        textStyle.setSize(parent.getWidth(), maxLines * 1.1d * textStyle.getLineHeight());
        textStyle.setMaxLines(32);
        textStyle.setLineStyle(3);
        return textStyle;
    }

    /**
     * Builds the error and description block in a frame whose height starts at 1 and is set at the
     * end. Content starts below the separator's height.
     */
    public final void buildDescription(BoxLayout mainLayout) {
        WidgetFactory factory = getDisplayManager();
        double contentWidth = mainLayout.getWidth();
        Container container = factory.createFrameContainer(contentWidth, 1.0d);
        mainLayout.addChild(container);
        container.setTag(DESC_LAYOUT);
        double top = addSeparator(container).getHeight();
        IImageViewWidget errorImage = factory.createImage("ic_error");
        container.addChild(errorImage);
        errorImage.setTag(ERROR_ICON);
        errorImage.setX(this.horizontalPadding);
        errorImage.setContentMode(2);
        // The aspect ratio is read from the icon's initial size before any setSize, and both
        // branches scale the icon by it.
        double aspectRation = errorImage.getWidth() / errorImage.getHeight();
        double height = 0.0d;
        if (this.compactMode) {
            TextWidget descLabel = addTextLabel(container, LabelIds.LABEL_DESC, UiStyle.getTextColor(UiStyle.TextStyle.TEXT), UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD, 4);
            descLabel.setPosition(this.horizontalPadding, top);
            descLabel.setWidth(this.contentWidth);
            TextWidget errorLabel = addTextLabel(container, LabelIds.LABEL_ERROR, UiStyle.getTextColor(UiStyle.TextStyle.TEXT), UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL, 4);
            height = top + Math.max(descLabel.getHeight(), errorLabel.getHeight());
            // The icon is half the error label's height: a label 88 high with aspect 2 gets an 88
            // by 44 icon. The error label starts at the icon's right edge and is narrowed so that
            // both end at padding plus contentWidth.
            double imageSize = errorLabel.getHeight() * 0.5d;
            errorImage.setSize(aspectRation * imageSize, imageSize);
            errorLabel.setPosition(errorImage.getRight(), top);
            errorLabel.setWidth(this.contentWidth - errorImage.getWidth());
        } else {
            // The icon spans 60% of the width: 300 wide with aspect 1.5 gives 180 by 120. With top
            // 1 and spacing 8 the block becomes 129 high.
            double imageWidth = contentWidth * 0.6d;
            errorImage.setSize(imageWidth, imageWidth / aspectRation);
            double top2 = top + (errorImage.getHeight() + UiStyle.verticalSpacing());
            errorImage.setAutoSizeHeight();
            height = top2;
        }
        container.setHeight(height);
        errorImage.finishLayout();
    }

    public final ViewWidget addSeparator(ContainerWidget parent) {
        WidgetFactory factory = getDisplayManager();
        ViewWidget separator = factory.createColorView(1090519039);
        parent.addChild(separator);
        separator.setSize(parent.getWidth(), 1.0d);
        return separator;
    }

    public final TextWidget addTextLabel(ContainerWidget parent, int id, int color, UiStyle.FontSize size, UiStyle.FontWeight style, int maxLines) {
        WidgetFactory factory = getDisplayManager();
        TextWidget textLabel = factory.createTextWidget();
        parent.addChild(textLabel);
        textLabel.setTag(id);
        UiStyle.applyFont(textLabel, size, style);
        textLabel.setTextColor2(color);
        textLabel.setSize(parent.getWidth(), maxLines * 1.1d * textLabel.getLineHeight());
        textLabel.setMaxLines(32);
        textLabel.setLineStyle(3);
        return textLabel;
    }

    public final void addThumbsRow(BoxLayout root) {
        ViewWidget separator = addSeparator(root);
        separator.setTag(THUMBS_SEPARATOR);
        TextWidget thumbsLabel = addTextLabel(root, LabelIds.LABEL_GAME_THUMBS, UiStyle.getTextColor(UiStyle.TextStyle.TEXT), UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL, 1);
        // The thumbs label gets the padded contentWidth and 1.5 times its single-line height.
        thumbsLabel.setSize(this.contentWidth, thumbsLabel.getHeight() * 1.5d);
    }

    /**
     * Inner vertical box, in order: separator, timer labels or compact row, spin-limit label,
     * minimum-bet frame, and an empty restrictions frame. Layout is enabled only after all
     * children are added.
     */
    public final void buildRestrictionsSection(BoxLayout mainLayout) {
        WidgetFactory factory = getDisplayManager();
        double contentWidth = mainLayout.getWidth();
        BoxLayout timerLayout = factory.createBoxLayout(Orientation.VERTICAL);
        mainLayout.addChild(timerLayout);
        timerLayout.setTag(TIMER_AND_RESTR_INNER_LAYOUT);
        timerLayout.setWidth(contentWidth);
        timerLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        addSeparator(timerLayout);
        if (this.compactMode) {
            addCompactTimerRow(timerLayout);
        } else {
            addTimerLabels(timerLayout);
        }
        TextStyleRenderer betsLimitLabel = addStyledLabel(timerLayout, LabelIds.LABEL_LIMIT_SPINS, UiStyle.getTextColor(UiStyle.TextStyle.TEXT), UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD, 1);
        betsLimitLabel.setWidth(this.contentWidth);
        Container betLimitContainer = factory.createFrameContainer(contentWidth, 1.0d);
        timerLayout.addChild(betLimitContainer);
        betLimitContainer.setTag(BET_LIMIT_CONTAINER);
        IImageViewWidget sidebarImage = factory.createImage("bg_limit_sidebar");
        betLimitContainer.addChild(sidebarImage);
        sidebarImage.setContentMode(2);
        // The minimum-bet label uses a large font in compact mode and a small one otherwise. The
        // frame and sidebar image then take the label's height so the image backs the label fully.
        TextStyleRenderer betLimitLabel = addStyledLabel(betLimitContainer, LabelIds.LABEL_MINIMUM_BET, RED_TEXT_COLOR, this.compactMode ? UiStyle.FontSize.LARGE : UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD, 3);
        betLimitContainer.setHeight(betLimitLabel.getHeight());
        sidebarImage.setSize(contentWidth, betLimitLabel.getHeight());
        ViewWidget restrictionsContainer = factory.createFrameContainer(contentWidth, 1.0d);
        timerLayout.addChild(restrictionsContainer);
        restrictionsContainer.setTag(AppStateRouter.UiElementIds.RACES_RESTRICTIONS);
        timerLayout.setLayoutEnabled(true);
    }

    public final void addTimerLabels(BoxLayout timerLayout) {
        addTextLabel(timerLayout, LabelIds.LABEL_TIMER_DESC, UiStyle.getTextColor(UiStyle.TextStyle.TEXT), UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD, 1);
        addTextLabel(timerLayout, LabelIds.LABEL_TIME_LEFT, GREEN_TEXT_COLOR, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD, 3);
    }

    public final void addCompactTimerRow(BoxLayout timerLayout) {
        double contentWidth = timerLayout.getWidth();
        // Each half is the row width less half a spacing, split in two: 300 wide with spacing 10
        // gives 147.5 per label. The frame itself uses the padded field contentWidth, not this
        // local full width.
        double timerLayoutWidth = (contentWidth - (UiStyle.horizontalSpacing() * 0.5d)) / 2.0d;
        Container container = getDisplayManager().createFrameContainer(this.contentWidth, 1.0d);
        timerLayout.addChild(container);
        container.setTag(TIMER_LAYOUT);
        TextWidget timerDescLabel = addTextLabel(container, LabelIds.LABEL_TIMER_DESC, UiStyle.getTextColor(UiStyle.TextStyle.TEXT), UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD, 1);
        timerDescLabel.setWidth(timerLayoutWidth);
        timerDescLabel.setLineStyle(2);
        TextWidget timeEndLabel = addTextLabel(container, LabelIds.LABEL_TIME_LEFT, GREEN_TEXT_COLOR, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD, 1);
        timeEndLabel.setWidth(timerLayoutWidth);
        timeEndLabel.setWrapWidth(contentWidth, 0.0d, 2);
        timeEndLabel.setLineStyle(1);
        // Row height is the taller label's height times 1.4.
        container.setHeight(Math.max(timerDescLabel.getHeight(), timeEndLabel.getHeight()) * 1.4d);
        timerDescLabel.finishLayout();
        timeEndLabel.finishLayout();
    }

    public final void addWinStreakSection(BoxLayout mainLayout) {
        WidgetFactory factory = getDisplayManager();
        double contentWidth = mainLayout.getWidth();
        BoxLayout container = factory.createBoxLayout(Orientation.VERTICAL);
        mainLayout.addChild(container);
        container.setTag(WIN_STREAK_CONTAINER);
        container.setPadding(VERT_SPACING, VERT_SPACING);
        container.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        container.setWidth(contentWidth);
        addSeparator(container);
        TextWidget descLabel = addTextLabel(container, LabelIds.LABEL_WIN_STREAK_DESC, UiStyle.getTextColor(UiStyle.TextStyle.TEXT), UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD, 1);
        descLabel.setWidth(this.contentWidth);
        // The selector frame is 90% of the layout width and 70% of the label's height, and
        // SelectorBuilder then fills it.
        Container selectorContainer = factory.createFrameContainer(0.9d * contentWidth, descLabel.getHeight() * 0.7d);
        container.addChild(selectorContainer);
        SelectorBuilder.build(factory, selectorContainer, LabelIds.VALUE_SELECTOR_WIN_STREAK, 5);
        container.setLayoutEnabled(true);
    }

    /**
     * Does nothing when parent holds no main layout. Otherwise layout is re-enabled on the main
     * box before its height is read, and both parent and callback receive that height.
     */
    public final void updateMainHeight(ViewWidget parent) {
        BoxLayout mainLayout = (BoxLayout) ViewFinder.find(parent, MAIN_LAYOUT);
        if (mainLayout != null) {
            mainLayout.setLayoutEnabled(true);
            parent.setHeight(mainLayout.getHeight());
            SuccessCallback<Double> successCallback = this.heightCallback;
            if (successCallback != null) {
                successCallback.onSuccess(mainLayout.getHeight());
            }
        }
    }

    /**
     * A centered label shrinks to its measured text width, keeping its current width if measuring
     * returns null. Otherwise the label takes half the container width. A null label is ignored.
     */
    public final void fitLabel(TextWidget label, boolean containerCentered, double containerWidth) {
        if (label != null) {
            if (containerCentered) {
                Dimension labelSize = label.measureText(getDisplayManager());
                label.setWidth(labelSize != null ? labelSize.width : label.getWidth());
                return;
            }
            label.setWidth(containerWidth / 2.0d);
        }
    }

    public final void refreshVisibility() {
        // Runs on the UI thread and looks the root up again at that time instead of using a
        // captured one. Compact mode checks the timer row; the other mode checks the two timer
        // labels.
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                // Every lookup is evaluated; the inner layout stays visible while any part has content
                boolean hasContent = (SpinLimitsPanel.this.compactMode
                        ? ViewFinder.hasChild(SpinLimitsPanel.this.getRootWidget(), SpinLimitsPanel.TIMER_LAYOUT)
                        : ViewFinder.hasChild(SpinLimitsPanel.this.getRootWidget(), LabelIds.LABEL_TIMER_DESC) || ViewFinder.hasChild(SpinLimitsPanel.this.getRootWidget(), LabelIds.LABEL_TIME_LEFT))
                        | ViewFinder.hasChild(SpinLimitsPanel.this.getRootWidget(), LabelIds.LABEL_LIMIT_SPINS)
                        | ViewFinder.hasChild(SpinLimitsPanel.this.getRootWidget(), SpinLimitsPanel.BET_LIMIT_CONTAINER)
                        | ViewFinder.hasChild(SpinLimitsPanel.this.getRootWidget(), AppStateRouter.UiElementIds.RACES_RESTRICTIONS);
                ContainerWidget timerLayout = (ContainerWidget) ViewFinder.find(SpinLimitsPanel.this.getRootWidget(), SpinLimitsPanel.TIMER_AND_RESTR_INNER_LAYOUT);
                if (timerLayout != null) {
                    timerLayout.setVisible(hasContent);
                    // The inner layout is invalidated first, then the main height is recomputed
                    // and reported.
                    timerLayout.invalidateLayout(true);
                    SpinLimitsPanel.this.updateMainHeight(SpinLimitsPanel.this.getRootWidget());
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Cleared before the base detach, so posted work that runs later reaches updateMainHeight
        // with no callback and skips the report.
        this.heightCallback = null;
        super.onDetach();
    }
}
