/*
 * Lays out a registration panel. animate adds a page indicator near the top and then one frame
 * container per registration step (email, username, password, security question, marketing
 * consent), each placed at the same y below the indicator. onVisibilityChanged maps a focused step
 * to a 1-based page number. Where the step has a known input field, it requests focus on that
 * field, and it hides two bonus containers only on the consent page. onTextChanged resizes the
 * bonus label to its text and moves an image relative to it. Static helpers build advantage icons
 * with localized captions and optional keyframes, dividers, input fields and text widgets. The
 * static padding field is written by animate and read through getPadding.
 */
package unnamed;

import unnamed.NrgsUserFunComponent.ProfileFieldIds;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateRegisterFun;
import com.rennonex.app.widgets.IImageViewWidget;

public class PageLayout extends BasePanel {
    /**
     * Widget ids and tags used to find and animate children; each is assigned once, when the class
     * is initialized.
     */
    private static final int IMAGE_BOTTOM_TWISTS = IdGenerator.nextId();
    private static final int CONTAINER_TOP_BONUS_FIVE = IdGenerator.nextId();
    private static final int CONTAINER_TOP_BONUS_TWO = IdGenerator.nextId();
    private static final int ANIMATED_IMAGE_FREESPINS = IdGenerator.nextId();
    private static final int ANIMATED_BG_FREESPINS = IdGenerator.nextId();
    private static final int ANIMATED_IMAGE_SECURE = IdGenerator.nextId();
    private static final int ANIMATED_TEXT_SECURE = IdGenerator.nextId();
    private static final int ANIMATED_IMAGE_MULTIDEVICE = IdGenerator.nextId();
    private static final int ANIMATED_TEXT_MULTIDEVICE = IdGenerator.nextId();
    private static final int ANIMATED_IMAGE_NEWSLETTER = IdGenerator.nextId();
    private static final int ANIMATED_TEXT_NEWSLETTER = IdGenerator.nextId();
    private static final boolean SHOW_BOUNDS = false;
    public static final double BUTTON_CONTINUE_WIDTH = 0.3;
    /**
     * Static, so it is shared by every instance; each animate pass overwrites it, and it stays
     * null until the first pass.
     */
    public static Bounds padding;

    public PageLayout() {
        super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.GLASS_NO_DIVIDER_BIG).setColorScheme(null).build());
    }

    @Override
    public void animate(Container measuredView, LayoutContext layoutContext, ViewState elementStyle, ElementAnimator renderOptions, Bounds2 viewBounds) {
        double width = measuredView.getWidth();
        double height = measuredView.getHeight();
        Bounds defaultPadding = createContentInsets();
        padding = defaultPadding;
        // The fields start 0.8 of the style spacing below the indicator's bottom edge. For a
        // container height of 1000 the indicator is 70 tall and sits at y 0, because the insets
        // are zero; with a spacing of 20 the fields start 16 below it.
        double bottom = addPageIndicator(measuredView, width, height, defaultPadding).getBottom() + UiStyle.getSpacing() * 0.8;
        Bounds bounds = padding;
        // Every step container gets the same y and the same height, the height left below the
        // indicator, so all five share one area.
        addEmailField(measuredView, bottom, width, height - bottom, bounds);
        addUsernameField(measuredView, bottom, width, height - bottom, padding);
        addPasswordField(measuredView, bottom, width, height - bottom);
        addSecurityQuestionField(measuredView, bottom, width, height - bottom, bounds);
        addConsentField(measuredView, bottom, width, height - bottom);
    }

    /**
     * Builds the password step container through createField, attaches it to the given container
     * and then sets its y. The bottom argument is passed to createFrameContainer in the same slot
     * that addPageIndicator fills with a height.
     */
    public final void addPasswordField(Container widget, double y, double width, double bottom) {
        ViewWidget createField = createField(ProfileFieldIds.REGISTER_PASSWORD, width, bottom);
        widget.add(createField);
        createField.setY(y);
    }

    /**
     * Same pattern as addPasswordField, for the security question step; onVisibilityChanged
     * focuses no input field for this step.
     */
    public final void addSecurityQuestionField(Container widget, double y, double width, double bottom, Bounds bounds) {
        ViewWidget createField = createField(ProfileFieldIds.REGISTER_SECURITY_QUESTION, width, bottom);
        widget.add(createField);
        createField.setY(y);
    }

    /**
     * Same pattern as addPasswordField, for the username step, whose page focuses
     * UsernameForm.INPUTFIELD_USERNAME.
     */
    public final void addUsernameField(Container widget, double y, double width, double bottom, Bounds bounds) {
        ViewWidget createField = createField(ProfileFieldIds.REGISTER_USERNAME, width, bottom);
        widget.add(createField);
        createField.setY(y);
    }

    /**
     * Same pattern as addPasswordField, for the email step, the first page in onVisibilityChanged.
     */
    public final void addEmailField(Container widget, double y, double width, double bottom, Bounds bounds) {
        ViewWidget createField = createField(ProfileFieldIds.REGISTER_EMAIL, width, bottom);
        widget.add(createField);
        createField.setY(y);
    }

    /**
     * The step id becomes the container's tag; onVisibilityChanged compares fieldId against these
     * same ProfileFieldIds constants to pick the page.
     */
    public final Container createField(int id, double width, double bottom) {
        Container createContainer = getDisplayManager().createFrameContainer(width, bottom);
        createContainer.setTag(id);
        return createContainer;
    }

    /**
     * The cast assumes that any child found under this id is an InputFieldWidget, and a child of
     * another type throws ClassCastException. A missing root or a missing child is skipped without
     * any effect.
     */
    public final void focusField(int id) {
        InputFieldWidget child;
        ViewWidget rootWidget = getRootWidget();
        if (rootWidget != null && (child = (InputFieldWidget) rootWidget.getChild(id)) != null) {
            child.requestFocus();
        }
    }

    @Override
    public void onVisibilityChanged(LayoutContext layoutContext, int fieldId, boolean isFocused) {
        super.onVisibilityChanged(layoutContext, fieldId, isFocused);
        // 1-based index of the focused registration field, 0 when none is focused
        int page = 0;
        // Each branch requires isFocused, so a field that loses focus leaves page at 0 and the
        // bonus containers are not touched.
        if (fieldId == ProfileFieldIds.REGISTER_EMAIL && isFocused) {
            focusField(RegisterEmailScreen.INPUTFIELD_EMAIL);
            page = 1;
        } else if (fieldId == ProfileFieldIds.REGISTER_USERNAME && isFocused) {
            page = 2;
            focusField(UsernameForm.INPUTFIELD_USERNAME);
        } else if (fieldId == ProfileFieldIds.REGISTER_PASSWORD && isFocused) {
            page = 3;
            focusField(RegisterPasswordPresenter.INPUTFIELD_PASSWORD);
        } else if (fieldId == ProfileFieldIds.REGISTER_SECURITY_QUESTION && isFocused) {
            page = 4;
        } else if (fieldId == ProfileFieldIds.REGISTER_MARKETING_CONSENT && isFocused) {
            page = 5;
        }
        ViewWidget rootWidget = getRootWidget();
        // With page 0 nothing changes, so visibility persists from the last focused step. Example:
        // focusing consent gives page 5 and hides both containers; focusing email afterwards gives
        // page 1 and shows them again.
        if (rootWidget != null && page > 0) {
            ViewWidget topBonusFive = rootWidget.getChild(CONTAINER_TOP_BONUS_FIVE);
            if (topBonusFive != null) {
                topBonusFive.setVisible(page != 5);
            }
            ViewWidget topBonusTwo = rootWidget.getChild(CONTAINER_TOP_BONUS_TWO);
            if (topBonusTwo != null) {
                topBonusTwo.setVisible(page != 5);
            }
        }
    }

    /**
     * Same pattern as addPasswordField, for the marketing consent step, the page on which
     * onVisibilityChanged hides the bonus containers.
     */
    public final void addConsentField(Container widget, double y, double width, double bottom) {
        ViewWidget createField = createField(ProfileFieldIds.REGISTER_MARKETING_CONSENT, width, bottom);
        widget.add(createField);
        createField.setY(y);
    }

    /**
     * The indicator is 0.07 of the height tall and sits at x 0 and y 1.5 times the insets' height,
     * which is 0 with createContentInsets' zero insets. It is marked with setId rather than
     * setTag, and animate reads the returned container's bottom.
     */
    public final Container addPageIndicator(Container widget, double width, double height, Bounds bounds) {
        Container createContainer = getDisplayManager().createFrameContainer(width, 0.07d * height);
        widget.addChild(createContainer);
        createContainer.setPosition(0.0d, 1.5d * bounds.height);
        createContainer.setId(ProfileFieldIds.REGISTER_PAGE_INDICATOR);
        return createContainer;
    }

    @Override
    public void onTextChanged(LayoutContext layoutContext, int fieldId, String value) {
        super.onTextChanged(layoutContext, fieldId, value);
        // Only a non-empty value for the bonus label triggers relayout; a null or empty value, or
        // any other field id, only reaches the super call.
        if (fieldId == StateRegisterFun.LABEL_BONUS && value != null && !value.isEmpty() && getRootWidget() != null) {
            // These casts and getChild calls assume the label is present. If the
            // IMAGE_BOTTOM_TWISTS image is absent, the image is not moved.
            TextWidget textWidget = (TextWidget) getRootWidget().findByTag(StateRegisterFun.LABEL_BONUS);
            // The label's width is set to its measured text width, so it grows or shrinks with the
            // text.
            textWidget.setWidth(textWidget.measureText(getDisplayManager()).width);
            IImageViewWidget twistsImage = (IImageViewWidget) getRootWidget().findByTag(IMAGE_BOTTOM_TWISTS);
            if (twistsImage != null) {
                // Example: a text height of 40 and a spacing of 20 put the image top at 40 + 6 =
                // 46.
                twistsImage.setTop(textWidget.getTextHeight() + (0.3d * UiStyle.getSpacing()));
            }
        }
    }

    @Override
    public void onPropertyChanged(String key, Object value) {
        super.onPropertyChanged(key, value);
    }

    /**
     * Zero insets: animate stores them in padding, and addPageIndicator multiplies their height by
     * 1.5, so the indicator starts at y 0.
     */
    @Override
    public Bounds createContentInsets() {
        return new Bounds(0, 0, 0, 0);
    }

    /**
     * Every position and size here is a fraction of width and height. The method adds a stretched
     * background box, a freespins image, a title text tagged with titleId, and three icon and
     * caption pairs centred at 0.19, 0.5 and 0.81 of the width. Keyframes are registered with
     * renderOptions only when animate is true.
     */
    public static void addAdvantageItems(Localizer localizer, WidgetFactory factory, Container parent, double width, double height, int titleId, ElementAnimator renderOptions, boolean animate) {
        IImageViewWidget widget = factory.createImage("generic_light_box_bg");
        parent.addChild(widget);
        widget.setTag(ANIMATED_BG_FREESPINS);
        // For width 1000 and height 500, the four Bounds2 values are 150, 230, 830 and 105.
        widget.setBounds(new Bounds2(0.15d * width, 0.46d * height, 0.83d * width, 0.21d * height));
        widget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        IImageViewWidget widget2 = factory.createImage("account_advantage_freespins");
        parent.addChild(widget2);
        widget2.setTag(ANIMATED_IMAGE_FREESPINS);
        widget2.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
        widget2.setSize(0.32d * width, 0.4d * height);
        // The image is anchored at 0.13 of the width and 0.57 of the height with gravity 35, the
        // gravity every anchored element in this method uses.
        widget2.layoutWithGravity(width * 0.13d, height * 0.57d, 35);
        TextStyleRenderer createTextStyleRenderer = factory.createAdvancedTextView();
        parent.addChild(createTextStyleRenderer);
        createTextStyleRenderer.setTag(titleId);
        createTextStyleRenderer.setBounds(new Bounds2(width * 0.25d, height * 0.49d, width * 0.705d, height * 0.15d));
        UiStyle.applyTextStyle(createTextStyleRenderer, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        createTextStyleRenderer.setLineStyle(32);
        GameHelpers.applyDefaultColors(createTextStyleRenderer);
        // Going by their use, iconPosX and iconPosY are the icon width and height passed to
        // setSize, and textPosY is the caption height. For width 1000 and height 500, icons are
        // 160 by 80 anchored at y 377.5, and captions are 175 tall anchored at y 495.
        double iconPosX = width * 0.16d;
        double middleAnchorX = width * 0.5d;
        double iconAnchorY = height * 0.755d;
        double textAnchorY = height * 0.99d;
        double iconPosY = height * 0.16d;
        double textPosY = height * 0.35d;
        ViewWidget widget3 = factory.createImage("account_advantage_secure");
        parent.add(widget3);
        // Icons are marked with setId, while the captions, background and freespins image use
        // setTag; the keyframes below refer to both kinds by these constants.
        widget3.setId(ANIMATED_IMAGE_SECURE);
        widget3.setSize(iconPosX, iconPosY);
        widget3.setAnchor(width * 0.19d, iconAnchorY, 35);
        TextWidget createText = factory.createTextWidget();
        parent.addChild(createText);
        createText.setText2(localizer.localize("loc_upgrade_keep_twists"));
        createText.setTag(ANIMATED_TEXT_SECURE);
        createText.setSize(0.26d * width, textPosY);
        createText.layoutWithGravity(width * 0.19d, textAnchorY, 35);
        UiStyle.FontSize fontSize = UiStyle.FontSize.NORMAL;
        UiStyle.FontWeight fontWeight = UiStyle.FontWeight.NORMAL;
        UiStyle.applyTextStyle(createText, fontSize, fontWeight);
        createText.setLineStyle(3);
        ViewWidget widget4 = factory.createImage("account_advantage_treasure");
        parent.add(widget4);
        widget4.setId(ANIMATED_IMAGE_NEWSLETTER);
        widget4.setSize(iconPosX, iconPosY);
        widget4.setAnchor(middleAnchorX, iconAnchorY, 35);
        TextWidget createText2 = factory.createTextWidget();
        parent.addChild(createText2);
        createText2.setTag(ANIMATED_TEXT_NEWSLETTER);
        createText2.setText2(localizer.localize("loc_upgrade_newsletter"));
        // The middle caption is 0.34 of the width, wider than the 0.26 used for the two side
        // captions.
        createText2.setSize(0.34d * width, textPosY);
        createText2.layoutWithGravity(middleAnchorX, textAnchorY, 35);
        UiStyle.applyTextStyle(createText2, fontSize, fontWeight);
        createText2.setLineStyle(3);
        ViewWidget widget5 = factory.createImage("account_advantage_multiple_devices");
        parent.add(widget5);
        widget5.setId(ANIMATED_IMAGE_MULTIDEVICE);
        widget5.setSize(iconPosX, iconPosY);
        widget5.setAnchor(width * 0.81d, iconAnchorY, 35);
        TextWidget createText3 = factory.createTextWidget();
        parent.addChild(createText3);
        createText3.setTag(ANIMATED_TEXT_MULTIDEVICE);
        createText3.setText2(localizer.localize("loc_upgrade_multiple_devices"));
        createText3.setSize(0.26d * width, textPosY);
        createText3.layoutWithGravity(width * 0.81d, textAnchorY, 35);
        UiStyle.applyTextStyle(createText3, fontSize, fontWeight);
        createText3.setLineStyle(3);
        // The keyframes fall into three groups by their second value: 10 for the freespins image,
        // 20 for the background and title, and 30 for the three icons and captions. Images
        // bounce-scale from zero, the others fade in, and all start from the INIT visibility
        // state.
        if (animate) {
            int i = ANIMATED_IMAGE_FREESPINS;
            AnimationType animationType = AnimationType.BOUNCE_SCALE_ZERO_TO_ONE;
            VisibilityState visibilityState = VisibilityState.INIT;
            ElementStateHelper.addAll(renderOptions, new KeyframeSpec[]{new KeyframeSpec(i, 10, animationType, visibilityState), new KeyframeSpec(ANIMATED_BG_FREESPINS, 20, AnimationType.FADE_IN, visibilityState), new KeyframeSpec(titleId, 20, AnimationType.FADE_IN, visibilityState), new KeyframeSpec(ANIMATED_IMAGE_SECURE, 30, animationType, visibilityState), new KeyframeSpec(ANIMATED_IMAGE_MULTIDEVICE, 30, animationType, visibilityState), new KeyframeSpec(ANIMATED_IMAGE_NEWSLETTER, 30, animationType, visibilityState), new KeyframeSpec(ANIMATED_TEXT_SECURE, 30, AnimationType.FADE_IN, visibilityState), new KeyframeSpec(ANIMATED_TEXT_MULTIDEVICE, 30, AnimationType.FADE_IN, visibilityState), new KeyframeSpec(ANIMATED_TEXT_NEWSLETTER, 30, AnimationType.FADE_IN, visibilityState)});
        }
    }

    public static void addDivider(WidgetFactory viewFactory, double right, double bounds, Container widget, float y) {
        // The bounds argument is not read; the divider's bounds come from its own image and the
        // right value through Bounds2.withX.
        IImageViewWidget widget2 = viewFactory.createImage("large_bg_divider_no_extra_empty_space");
        widget.addChild(widget2);
        widget2.setBounds(Bounds2.withX(widget2.getImage(), right));
        // setY runs after setBounds, so the given y replaces any vertical position that withX
        // produced.
        widget2.setY(y);
        widget2.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
    }

    /**
     * Creates an input field widget rather than an image. It is styled, tagged with id, given the
     * width of bounds and placed at bounds' x and y; the height of bounds is never applied.
     */
    public static InputFieldWidget createImageWidget(WidgetFactory viewFactory, int id, Container widget, Bounds2 bounds) {
        InputFieldWidget createField = viewFactory.createField();
        widget.addChild(createField);
        createField.setTag(id);
        UiStyle.applyFieldStyle(createField);
        createField.setWidth(bounds.width);
        createField.setPosition(bounds.x, bounds.y);
        return createField;
    }

    public static TextWidget addRegisterMailTitle(AppContext appContext, WidgetFactory viewFactory, Localizer localizer, Container widget, double nextY) {
        TextWidget createText = viewFactory.createTextWidget();
        widget.addChild(createText);
        createText.setPosition(0.0d, nextY);
        UiStyle.FontSize fontSize = UiStyle.FontSize.LARGE;
        // The title text depends on whether the user model reports a guest user, choosing between
        // the guest and full registration keys.
        createText.setText2(localizer.localize(appContext.getUserModel().isGuestUser() ? "loc_register_mail_guest_title" : "loc_register_mail_full_title"));
        createText.setWidth(widget.getWidth());
        // Both line styles are applied in turn, the same pair that addTextWidget uses.
        createText.setLineStyle(1);
        createText.setLineStyle(32);
        UiStyle.applyTextStyle(createText, fontSize, UiStyle.FontWeight.BOLD);
        // The line height is 1.6 times the font size; a font size of 20 gives 32.
        createText.setLineHeight(UiStyle.getFontSize(fontSize) * 1.6d);
        return createText;
    }

    public static TextWidget addTextWidget(WidgetFactory viewFactory, Integer id, Container widget, Bounds2 bounds, UiStyle.FontSize fontSize, UiStyle.FontWeight fontWeight) {
        TextWidget createText = viewFactory.createTextWidget();
        widget.addChild(createText);
        // A null id leaves the widget untagged; otherwise the Integer is unboxed into the tag.
        if (id != null) {
            createText.setTag(id.intValue());
        }
        createText.setBounds(bounds);
        createText.setLineStyle(1);
        createText.setLineStyle(32);
        UiStyle.applyTextStyle(createText, fontSize, fontWeight);
        createText.setLineHeight(UiStyle.getFontSize(fontSize) * 1.6d);
        return createText;
    }

    /**
     * Returns the padding last stored by any instance's animate, or null before the first layout
     * pass.
     */
    public static Bounds getPadding() {
        return padding;
    }
}
