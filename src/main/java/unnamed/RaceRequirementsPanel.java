/*
 * Builds a requirements panel: a title row with a lock icon and label, plus a level box and a VIP
 * box, each with a border, icon, label and check mark. The display mode decides sizes, orientation
 * and the extra widgets. Property changes are posted to the UI thread, where they toggle
 * visibility, selection look and the VIP badge by finding widgets by tag. After a relayout the
 * host is notified through heightChangedCallback. createWidget must run before any handler,
 * because it sets the environment and callback and creates the tagged widgets the handlers look
 * up.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class RaceRequirementsPanel extends ViewBuilderAttacher {
    private static final String BG_GREEN_BORDER = "races_dark_box_green_border";
    private static final String BG_GRAY_BORDER = "races_dark_box_gray_border";

    /**
     * Each tag takes a value from IdGenerator when the class loads. ViewFinder later uses these
     * values to find the widgets created here.
     */
    private static final int XP_RESTRICTION_CONTAINER = IdGenerator.nextId();
    private static final int VIP_RESTRICTION_CONTAINER = IdGenerator.nextId();
    private static final int VIP_TEXTS_CONTAINER = IdGenerator.nextId();
    private static final int PLUS_CHAR = IdGenerator.nextId();
    private static final int BACKGROUND = IdGenerator.nextId();
    private static final int ICON = IdGenerator.nextId();
    private static final int CHECK = IdGenerator.nextId();
    private static final int CONTAINER_MAIN_LAYOUT = IdGenerator.nextId();
    private static final int CONTAINER_TITLE_LAYOUT = IdGenerator.nextId();
    private static final int CONTAINER_BOXES_LAYOUT = IdGenerator.nextId();
    private static final int LOCK_ICON = IdGenerator.nextId();
    private static final int BG_RED = IdGenerator.nextId();

    /**
     * Computed once at class load from the scale at that moment. For example, a scale of 1000
     * gives 20.
     */
    private static final double BOTTOM_SPACING = 0.02 * UiStyle.getScale();

    /**
     * Null until createWidget reads it from the context. createRestrictionBox and refreshLayout
     * branch on it.
     */
    public WidgetIds.DisplayMode environment;

    /**
     * Supplied by the host through the context. It runs after relayouts and on register, and
     * release clears it.
     */
    public Runnable heightChangedCallback;

    public static final boolean SHOW_BOUNDS = false;


    @Override
    public void onTextChanged(LayoutContext context, int viewId, String text) {
        // Only the title label reacts. It is resized to its measured text width, or keeps its
        // current width when nothing is measured. The title row is then relaid without changing
        // the root height.
        if (viewId != WidgetIds.LABEL_TITLE)
            return;
        TextWidget textWidget = (TextWidget) ViewFinder.find(getRootWidget(), viewId);
        if (textWidget == null)
            return;
        Dimension measureText = textWidget.measureText(getDisplayManager());
        textWidget.setWidth(measureText != null ? measureText.width : textWidget.getWidth());
        showContainer(CONTAINER_TITLE_LAYOUT, false);
    }

    @Override
    public void onPropertyChanged(String propertyName, Object data) {
        final ViewWidget root = getRootWidget();
        // With no widget tree yet, the property change is ignored.
        if (root == null)
            return;

        // A branch runs only when the data has the expected type. The value is copied into a final
        // before posting, so the Runnable can use it on the UI thread.
        if ("property_show_plus".equals(propertyName) && data instanceof Boolean) {
            final boolean value = (Boolean) data;
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewFinder.setVisible(root, PLUS_CHAR, value);
                    // Relays the boxes row because showing or hiding the plus sign changes its
                    // content.
                    showContainer(CONTAINER_BOXES_LAYOUT, false);
                }
            });
        } else if ("property_xp_checked".equals(propertyName) && data instanceof Boolean) {
            final boolean value = (Boolean) data;
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    applySelection(XP_RESTRICTION_CONTAINER, value);
                }
            });
        } else if ("property_vip_checked".equals(propertyName) && data instanceof Boolean) {
            final boolean value = (Boolean) data;
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    // A checked VIP box hides the VIP texts. The root height is then reset to the
                    // main layout's height and the host is notified.
                    applySelection(VIP_RESTRICTION_CONTAINER, value);
                    ViewFinder.setVisible(root, VIP_TEXTS_CONTAINER, !value);
                    showContainer(CONTAINER_MAIN_LAYOUT, true);
                }
            });
        } else if ("property_required_vip".equals(propertyName) && data instanceof VipLevel) {
            final VipLevel value = (VipLevel) data;
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    updateVipIcon(value);
                }
            });
        } else if ("property_show_lock".equals(propertyName) && data instanceof Boolean) {
            final boolean value = (Boolean) data;
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewFinder.setVisible(root, LOCK_ICON, value);
                    showContainer(CONTAINER_TITLE_LAYOUT, false);
                }
            });
        } else if ("property_show_level".equals(propertyName) && data instanceof Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    // Re-reads the root when the Runnable runs. Boolean.TRUE.equals(data) gives
                    // true only for a Boolean true.
                    ViewFinder.setVisible(getRootWidget(), XP_RESTRICTION_CONTAINER, Boolean.TRUE.equals(data));
                    // A hidden box shrinks the layout, so the background and root heights are
                    // recomputed.
                    refreshLayout();
                }
            });
        } else if ("property_show_vip".equals(propertyName) && data instanceof Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewFinder.setVisible(getRootWidget(), VIP_RESTRICTION_CONTAINER, Boolean.TRUE.equals(data));
                    refreshLayout();
                }
            });
        }
    }

    @Override
    public ViewWidget createWidget(Object owner, LayoutContext context, ViewState viewState, ElementAnimator context2, Bounds2 bounds2) {
        final WidgetFactory factory = getDisplayManager();
        final Container root = factory.addContainer(owner);
        // Create the whole view.
        //
        // Sizes and layout depend on the environment the widget is used in.
        //
        // The base structure is like this:
        // root>main layout>title, box layout with level/vip status boxes, and in the popup additional vip texts.

        final double width = root.getWidth();
        final double contentSpacing = BOTTOM_SPACING;
        // Both values come from the context before anything else is built. createRestrictionBox
        // reads environment.
        environment = (WidgetIds.DisplayMode) context.getProperty("property_environment");
        heightChangedCallback = (Runnable) context.getProperty("property_changed_height");

        final BoxLayout mainLayout = factory.createBoxLayout(Orientation.VERTICAL);
        root.addChild(mainLayout);
        mainLayout.setTag(CONTAINER_MAIN_LAYOUT);
        mainLayout.setWidth(width);
        mainLayout.setSpacing(contentSpacing);
        mainLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);

        final IImageViewWidget background;
        // Outside the popup the main layout gets padding and a scaled background tagged BG_RED.
        // The background starts half a spacing down, and its height is set once the layout is
        // measured.
        if (environment != WidgetIds.DisplayMode.Popup) {
            mainLayout.setPadding(contentSpacing, contentSpacing);
            background = factory.createImage("bg_limit_sidebar");
            root.addChild(background);
            background.setTag(BG_RED);
            background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
            background.setWidth(width);
            background.setY(contentSpacing / 2.0);
        } else {
            background = null;
        }

        // Add the title at the top of the box.
        final BoxLayout titleLayout = factory.createBoxLayout(Orientation.HORIZONTAL);
        mainLayout.addChild(titleLayout);
        titleLayout.setTag(CONTAINER_TITLE_LAYOUT);
        titleLayout.setSpacing(contentSpacing);
        titleLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        final UiStyle.FontSize titleFontSize = UiStyle.FontSize.LARGE;
        final IImageViewWidget lockIcon = factory.createImage("races_lock");
        titleLayout.addChild(lockIcon);
        lockIcon.setTag(LOCK_ICON);
        lockIcon.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        // The icon is 1.7 times the title font size tall, and its width keeps the image's aspect.
        // For example, a 20 font gives a 34 height, and a 40x50 image gives a width of 0.8 × 34 =
        // 27.2.
        double iconSize = UiStyle.getFontSize(titleFontSize) * 1.7;
        double ratio = lockIcon.getWidth() / lockIcon.getHeight();
        lockIcon.setSize(ratio * iconSize, iconSize);

        TextWidget titleLabel = null;
        // SidebarCollapsed shows no title label. The row height then falls back to the lock icon
        // alone.
        if (environment != WidgetIds.DisplayMode.SidebarCollapsed) {
            titleLabel = factory.createTextWidget();
            titleLayout.addChild(titleLabel);
            titleLabel.setTag(WidgetIds.LABEL_TITLE);
            UiStyle.applyFontSize(titleLabel, titleFontSize);
            titleLabel.setSize(width, iconSize);
            titleLabel.setLineStyle(3);
            titleLabel.setLineStyle(32);
        }
        titleLayout.setHeight(Math.max(lockIcon.getHeight(), titleLabel != null ? titleLabel.getHeight() : 0.0));
        titleLayout.setLayoutEnabled(true);

        // Create the box layout - horizontal or vertical, depending on whether the widget is in collapsed or expanded mode.
        final BoxLayout boxesLayout = factory.createBoxLayout(environment == WidgetIds.DisplayMode.SidebarCollapsed ? Orientation.VERTICAL : Orientation.HORIZONTAL);
        mainLayout.addChild(boxesLayout);
        boxesLayout.setTag(CONTAINER_BOXES_LAYOUT);
        boxesLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);

        // Create the level status box.
        final double sizeBigBox;
        // In the popup the box width comes from the UI scale. In the sidebar it is a fraction of
        // the root width. For example, an expanded width of 400 gives two boxes of 190 plus a 10
        // spacer, for 390 in total.
        if (environment == WidgetIds.DisplayMode.Popup) {
            sizeBigBox = UiStyle.getScale() * 0.35;
        } else {
            sizeBigBox = (environment == WidgetIds.DisplayMode.SidebarCollapsed ? 0.9 : 0.475) * width;
        }
        final ViewWidget levelRestriction = createRestrictionBox(factory, sizeBigBox, boxesLayout, XP_RESTRICTION_CONTAINER, WidgetIds.LABEL_REQUIRED_LEVEL, "profile_star");

        if (environment == WidgetIds.DisplayMode.Popup) {
            // Show a plus char between the boxes.
            final TextWidget plusChar = factory.createTextWidget();
            boxesLayout.addChild(plusChar);
            plusChar.setTag(PLUS_CHAR);
            UiStyle.applyTextStyle(plusChar, UiStyle.FontSize.HUGE, UiStyle.FontWeight.BOLD);
            plusChar.setLineStyle(3);
            plusChar.setLineStyle(32);
            // The plus sign takes 10% of the width and matches the level box's height, so it
            // centers between the boxes.
            plusChar.setSize(0.1 * width, levelRestriction.getHeight());
            plusChar.setText2("+");
        } else if (environment == WidgetIds.DisplayMode.SidebarExpanded) {
            // Just add some blank space between the two boxes.
            boxesLayout.addChild(factory.createFrameContainer(0.025 * width, 0));
        }

        // The VIP box starts with the badge for a null level. updateVipIcon swaps in the badge for
        // the required level later.
        final ViewWidget vipRestriction = createRestrictionBox(factory, sizeBigBox, boxesLayout, VIP_RESTRICTION_CONTAINER, WidgetIds.LABEL_REQUIRED_VIP_LEVEL, VipUtils.getVipBadgeKey(null));

        // A vertical stack needs a fixed width. A horizontal row takes the height of its taller
        // box.
        if (environment == WidgetIds.DisplayMode.SidebarCollapsed) {
            boxesLayout.setWidth(width);
        } else {
            boxesLayout.setHeight(Math.max(levelRestriction.getHeight(), vipRestriction.getHeight()));
        }
        boxesLayout.setLayoutEnabled(true);

        if (environment == WidgetIds.DisplayMode.Popup) {
            // In the popup, additional vip infos are shown under the status boxes above.
            final Container vipTexts = factory.createFrameContainer(width, 1);
            mainLayout.addChild(vipTexts);
            vipTexts.setTag(VIP_TEXTS_CONTAINER);

            // Boost Text
            final TextWidget labelTopLeft = factory.createTextWidget();
            vipTexts.addChild(labelTopLeft);
            labelTopLeft.setTag(WidgetIds.LABEL_BOOST_TEXT);
            UiStyle.applyTextStyle(labelTopLeft, titleFontSize, UiStyle.FontWeight.BOLD);
            // Tall enough for two lines of text plus 10% spare.
            labelTopLeft.setSize(width, labelTopLeft.getLineHeight() * 2.0F * 1.1);
            labelTopLeft.setAlignment(2);
            labelTopLeft.setLineStyle(3);
            labelTopLeft.setLineStyle(32);

            // Missing points
            final TextStyleRenderer labelBottomLeft = factory.createAdvancedTextView();
            vipTexts.addChild(labelBottomLeft);
            labelBottomLeft.setTag(WidgetIds.LABEL_MISSING_VIP_POINTS);
            UiStyle.applyFontSize(labelBottomLeft, titleFontSize);
            labelBottomLeft.setY(labelTopLeft.getBottom() + 0.5 * contentSpacing);
            labelBottomLeft.setSize(width, labelBottomLeft.getLineHeight());
            labelBottomLeft.setLineStyle(3);
            labelBottomLeft.setLineStyle(32);

            // Shop button
            final ButtonWidget shopButton = factory.createButton();
            vipTexts.addChild(shopButton);
            shopButton.setTag(WidgetIds.BUTTON_SHOP);
            UiStyle.applyButtonStyle(shopButton, 11);
            shopButton.setY(labelBottomLeft.getBottom() + contentSpacing);
            shopButton.setWidth(width * 0.18);
            shopButton.requestLayout();

            vipTexts.setHeight(shopButton.getY() + shopButton.getHeight());
        }
        // Enabled last, after every child exists, so the measured height covers all the rows.
        mainLayout.setLayoutEnabled(true);

        root.setHeight(mainLayout.getHeight());
        // The background starts at spacing/2 and is spacing shorter than the layout, which gives
        // equal margins. For example, a height of 300 and a spacing of 20 give a background from
        // 10 to 290.
        if (background != null)
            background.setHeight(mainLayout.getHeight() - contentSpacing);

        return root;
    }

    /**
     * Adds one tagged box to parent and returns it. A collapsed box is square; otherwise its
     * height is 0.7 × width. For example, a width of 190 gives 133: the icon is 53.2 tall at y
     * 13.3, and the label fills the lower half at y 66.5 with a width of 171.
     */
    public final ContainerWidget createRestrictionBox(WidgetFactory factory, double width, ContainerWidget parent, int tag, int labelBold, String iconImage) {
        // Calculate the box height based on environment.
        final double heightBigBox = environment == WidgetIds.DisplayMode.SidebarCollapsed ? width : 0.7 * width;

        // Create the box and add it to the parent layout.
        final Container boxRestriction = factory.createFrameContainer(width, heightBigBox);
        parent.addChild(boxRestriction);
        boxRestriction.setTag(tag);

        // Add a gray border background...
        final IImageViewWidget border = factory.createImage(BG_GRAY_BORDER);
        boxRestriction.addChild(border);
        border.setTag(BACKGROUND);
        border.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        border.setSize(width, heightBigBox);

        // ...and the corresponding icon.
        final IImageViewWidget headImage = factory.createImage(iconImage);
        boxRestriction.addChild(headImage);
        headImage.setTag(ICON);
        // The icon is scaled by height and keeps its image aspect ratio. It gets more of the box
        // height in collapsed mode, where there is no label.
        final double headImageHeight = (environment != WidgetIds.DisplayMode.SidebarCollapsed ? 0.4 : 0.7) * heightBigBox;
        final double headImageWidth = headImage.getWidth() / headImage.getHeight() * headImageHeight;
        headImage.setY((environment == WidgetIds.DisplayMode.SidebarCollapsed ? 0.15 : 0.1) * heightBigBox);
        headImage.setSize(headImageWidth, headImageHeight);
        headImage.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        headImage.requestLayout();

        // Show the text label when not in collapsed mode.
        if (environment != WidgetIds.DisplayMode.SidebarCollapsed) {
            final TextWidget levelLabel = factory.createTextWidget();
            boxRestriction.addChild(levelLabel);
            // The label's tag is passed in, so each box's label can be found apart from the
            // other's.
            levelLabel.setTag(labelBold);
            // Use a larger font size in the popup.
            UiStyle.applyTextStyle(levelLabel, environment == WidgetIds.DisplayMode.Popup ? UiStyle.FontSize.LARGE : UiStyle.FontSize.XSMALL, UiStyle.FontWeight.BOLD);
            levelLabel.setY(0.5 * heightBigBox);
            levelLabel.setSize(0.9 * width, 0.5 * heightBigBox);
            levelLabel.setAlignment(2);
            levelLabel.requestLayout();
            levelLabel.setLineStyle(3);
            levelLabel.setLineStyle(32);
        }

        // Apply check icon to indicate this box as checked.
        final ViewWidget checkImage = factory.createImage("generic_accept");
        boxRestriction.addChild(checkImage);
        checkImage.setTag(CHECK);
        // The check mark is 30% of the box height with its aspect kept. It stays hidden until
        // applySelection marks the box.
        final double checkWidth = 0.3 * heightBigBox * (checkImage.getWidth() / checkImage.getHeight());
        checkImage.setSize(checkWidth, 0.3 * heightBigBox);
        checkImage.requestLayout();
        checkImage.setVisible(false);

        return boxRestriction;
    }

    /**
     * Relays the container found by tag. When showForHeight is true, the root takes the
     * container's height. The callback runs only when the container is found.
     */
    public final void showContainer(int containerTag, boolean showForHeight) {
        ContainerWidget container = (ContainerWidget) ViewFinder.find(getRootWidget(), containerTag);
        if (container == null)
            return;
        container.setLayoutEnabled(true);
        container.requestLayout();
        if (showForHeight) {
            getRootWidget().setHeight(container.getHeight());
        }
        if (heightChangedCallback != null) {
            heightChangedCallback.run();
        }
    }

    /**
     * Always relays the boxes row. Outside the popup it also resizes the background and root to
     * the main layout's new height, keeping the BOTTOM_SPACING gap used in createWidget.
     */
    public final void refreshLayout() {
        // Refresh layout for boxes.
        final ContainerWidget boxesLayout = (ContainerWidget) ViewFinder.find(getRootWidget(), CONTAINER_BOXES_LAYOUT);
        if (boxesLayout == null) {
            return;
        }
        boxesLayout.setLayoutEnabled(true);
        boxesLayout.requestLayout();

        // If a box is hidden, the layout shrinks, so the background and the root
        // are resized to the main layout's new height.
        if (environment != WidgetIds.DisplayMode.Popup) {
            ViewWidget bg = ViewFinder.find(getRootWidget(), BG_RED);
            ContainerWidget mainLayout = (ContainerWidget) ViewFinder.find(getRootWidget(), CONTAINER_MAIN_LAYOUT);
            if (bg != null && mainLayout != null) {
                mainLayout.setLayoutEnabled(true);
                bg.setHeight(mainLayout.getHeight() - BOTTOM_SPACING);
                getRootWidget().setHeight(mainLayout.getHeight());
            }
        }

        if (heightChangedCallback != null) {
            heightChangedCallback.run();
        }
    }

    public final void applySelection(int containerTag, boolean selected) {
        // Only the box's direct children are examined, so the tags inside each box are resolved
        // per box.
        ViewWidget selection = getRootWidget().findByTag(containerTag);
        if (selection == null)
            return;
        // Change border background according to selection.
        for (ViewWidget child : selection.getChildren()) {
            // The image check and the text check are independent: a child matching both gets both
            // treatments.
            if (child instanceof IImageViewWidget) {
                int tag = child.getTag();
                if (tag == BACKGROUND) {
                    ((IImageViewWidget) child).loadImage(selected ? BG_GREEN_BORDER : BG_GRAY_BORDER, child.getSize());
                } else if (tag == CHECK) {
                    // Show the check mark only when selected.
                    child.setVisible(selected);
                } else if (tag == ICON) {
                    // Dim the icon when selected.
                    child.setAlpha(selected ? 0.3f : 1f);
                }
            }
            // Labels are dimmed the same way as the icon.
            if (child instanceof TextWidget) {
                child.setAlpha(selected ? 0.3f : 1f);
            }
        }
    }

    public final void updateVipIcon(VipLevel accountType) {
        ViewWidget vipRestriction = ViewFinder.find(getRootWidget(), VIP_RESTRICTION_CONTAINER);
        // The ICON tag is used in both boxes, so the search is scoped to the VIP box to avoid
        // getting the level box's icon.
        IImageViewWidget vipIcon = (IImageViewWidget) ViewFinder.find(vipRestriction, ICON);
        if (vipIcon != null) {
            vipIcon.loadImage(VipUtils.getVipBadgeKey(accountType), vipIcon.getSize());
        }
    }

    @Override
    public void release() {
        // Cleared before the superclass release, so later relayouts skip the callback.
        heightChangedCallback = null;
        super.release();
    }

    @Override
    public void register() {
        // After registering, the host is told to re-read the panel height.
        super.register();
        if (heightChangedCallback != null) {
            heightChangedCallback.run();
        }
    }
    
}
