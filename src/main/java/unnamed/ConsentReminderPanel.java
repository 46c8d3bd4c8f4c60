/*
 * Builds a consent reminder panel: a closable title, a description with tappable link spans,
 * consent and later buttons, a reward line at the bottom, and a row of three images with captions.
 * animate creates and places every widget and tags each one with an id, so onTextChanged can find
 * a widget by its tag later and append text to it on the transition dispatcher. Link taps go
 * through linkHandler. onPropertyChanged sets it under the key "link_handler", and release clears
 * it. The three image ids are taken from IdGenerator once, when the class loads.
 */
package unnamed;

import com.ixledor.gta.app.states.StateConsentReminder;

public class ConsentReminderPanel extends BasePanel {
    private static final boolean SHOW_BOUNDS = false;

    /**
     * These ids are static, so every instance of the panel uses the same three image tags.
     */
    private static final int ANIMATED_IMAGE_EVENTS = IdGenerator.nextId();
    private static final int ANIMATED_IMAGE_BONI = IdGenerator.nextId();
    private static final int ANIMATED_IMAGE_OFFERS = IdGenerator.nextId();
    /**
     * May be null. The span callback checks for null before it forwards a tap.
     */
    public SuccessCallback<String> linkHandler;

    public ConsentReminderPanel() {
        super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.GLASS_DIVIDER_BIG).setColorScheme(UiStyle.ColorScheme.YELLOW).build());
    }

    /**
     * Static accessor that the anonymous span callback in animate uses to reach the current
     * handler.
     */
    public static SuccessCallback getLinkHandler(ConsentReminderPanel o) {
        return o.linkHandler;
    }

    public void onPropertyChanged(String s, Object o) {
        super.onPropertyChanged(s,o);
        // Only a SuccessCallback value replaces the handler. Any other value for this key leaves the
        // current handler as it is.
        if ("link_handler".equals(s) && o instanceof SuccessCallback) {
            this.linkHandler = (SuccessCallback)o;
        }

    }

    /**
     * Creation order matters. The description must exist before the images, which attach to it.
     * Each image must be sized before the next one aligns to it, and the captions read the images'
     * final x and width.
     */
    public void animate(Container container, LayoutContext layoutContext, ViewState viewState, ElementAnimator context, Bounds2 bounds) {
        addCloseableTitle(StateConsentReminder.LABEL_TITLE, null);
        final TextStyleRenderer descText = getDisplayManager().createAdvancedTextView();
        container.addChild(descText);
        UiStyle.applyFontStyle(descText, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
        descText.setTag(StateConsentReminder.LABEL_DESC);
        // Sizes are fractions of the container. For a container 1000 high, the description is 150
        // high and sits at y 50.
        descText.setHeight(container.getHeight() * 0.15);
        descText.setY(container.getHeight() * 0.05);
        descText.setLineStyle(3);
        descText.setWidth(container.getWidth() * 0.6);
        descText.setAlignment(3);
        descText.setFlag(UiStyle.getTextColor(UiStyle.TextStyle.LINK), true);
        descText.apply();
        // The handler is read at tap time, not now, so a handler set after animate is used and one
        // cleared by release is skipped.
        descText.appendSpans(new SuccessCallback<String>() {
            public void onSuccess(String text) {
                if (ConsentReminderPanel.getLinkHandler(ConsentReminderPanel.this) != null){ ConsentReminderPanel.getLinkHandler(ConsentReminderPanel.this).onSuccess(text); }
            }
        });
        final ButtonWidget consentButton = getDisplayManager().createButton();
        container.addChild(consentButton);
        UiStyle.applyButtonStyle(consentButton, 11);
        consentButton.setTag(StateConsentReminder.BUTTON_CONSENT);
        consentButton.setY(container.getHeight() * 0.7);
        consentButton.setWidth(container.getWidth() * 0.4);
        // For a container 1000 wide, a button 400 wide and padding 10, x = 500 - 400 + 10 = 110,
        // so the button's right edge lands at 510, one padding past the center line.
        consentButton.setX(container.getWidth() / 2.0 - consentButton.getWidth() + UiStyle.getPadding());
        final ButtonWidget laterButton = getDisplayManager().createButton();
        container.addChild(laterButton);
        UiStyle.applyButtonStyle(laterButton, 3);
        laterButton.setTextColor3(UiStyle.getTextColor(UiStyle.TextStyle.LINK));
        laterButton.setTag(StateConsentReminder.BUTTON_CONSENT_LATER);
        laterButton.setY(container.getHeight() * 0.7);
        // The later button goes directly right of the consent button with zero offset, then takes
        // that button's height, which was read after its style was applied.
        laterButton.alignRightOf(consentButton, 0.0, true);
        laterButton.setWidth(container.getWidth() * 0.4);
        laterButton.setHeight(consentButton.getHeight());
        final TextStyleRenderer rewardText = getDisplayManager().createAdvancedTextView();
        container.addChild(rewardText);
        rewardText.setTag(StateConsentReminder.LABEL_REWARD);
        rewardText.setLineStyle(3);
        rewardText.setMaxLines(32);
        UiStyle.applyFontSize(rewardText, UiStyle.FontSize.LARGE);
        rewardText.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.5);
        // Pinned to the bottom. With a normal font size of 20, the height is 30, and in a
        // container 1000 high y = 1000 - 36 = 964.
        rewardText.setY(container.getHeight() - rewardText.getHeight() * 1.2);
        rewardText.setWidth(container.getWidth());
        // All offsets scale with container width. For width 1000, x_offset is -50, so neighbouring
        // images overlap by 50, y_offset is -10, and each image is 350 wide.
        final double x_offset = container.getWidth() * -0.05;
        final double y_offset = container.getWidth() * -0.01;
        final double width = container.getWidth() * 0.35;
        final ViewWidget bonusImage = getDisplayManager().createImage("consent_bonuses_extra");
        container.addChild(bonusImage);
        bonusImage.setTag(ConsentReminderPanel.ANIMATED_IMAGE_BONI);
        // Keeps the image's aspect ratio. If it reports 200x100 before resizing, the new height is
        // 350 / 200 * 100 = 175.
        bonusImage.setSize(width, width / bonusImage.getWidth() * bonusImage.getHeight());
        bonusImage.attachTo(descText, y_offset, true);
        bonusImage.apply();

        final ViewWidget eventsImage = getDisplayManager().createImage("consent_special_events");
        container.addChild(eventsImage);
        eventsImage.setTag(ConsentReminderPanel.ANIMATED_IMAGE_EVENTS);
        eventsImage.setSize(width, width / eventsImage.getWidth() * eventsImage.getHeight());
        eventsImage.attachTo(descText, y_offset, true);
        // Events goes right of bonus and offers goes right of events, so bonus must be sized and
        // attached before either call.
        eventsImage.alignRightOf(bonusImage, x_offset, true);

        final ViewWidget offersImage = getDisplayManager().createImage("consent_tailored_deals");
        container.addChild(offersImage);
        offersImage.setTag(ConsentReminderPanel.ANIMATED_IMAGE_OFFERS);
        offersImage.setSize(width, width / offersImage.getWidth() * offersImage.getHeight());
        offersImage.attachTo(descText, y_offset, true);
        offersImage.alignRightOf(eventsImage, x_offset, true);

        final TextWidget eventsText = getDisplayManager().createTextWidget();
        container.addChild(eventsText);
        eventsText.setTag(StateConsentReminder.ANIMATED_TEXT_EVENTS);
        UiStyle.applyFontSize(eventsText, UiStyle.FontSize.NORMAL);
        eventsText.attachTo(eventsImage, 0.0, true);
        eventsText.setWidth(container.getWidth() / 4.0);
        eventsText.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 4.5);
        eventsText.setLineStyle(3);
        eventsText.setAlignment(3);
        // Centers the caption under its image. With image x 100, image width 350 and caption width
        // 250, x = 100 + 175 - 125 = 150.
        eventsText.setX(eventsImage.getX() + (eventsImage.getWidth() / 2.0) - eventsText.getWidth() / 2.0);

        final TextWidget bonusText = getDisplayManager().createTextWidget();
        container.addChild(bonusText);
        bonusText.setTag(StateConsentReminder.ANIMATED_TEXT_BONI);
        UiStyle.applyFontSize(bonusText, UiStyle.FontSize.NORMAL);
        bonusText.attachTo(bonusImage, 0.0, true);
        bonusText.setWidth(container.getWidth() / 4.0);
        bonusText.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 4.5);
        bonusText.setLineStyle(3);
        bonusText.setAlignment(3);
        bonusText.setX(bonusImage.getX() + (bonusImage.getWidth() / 2.0) - bonusText.getWidth() / 2.0);

        final TextWidget offersText = getDisplayManager().createTextWidget();
        container.addChild(offersText);
        offersText.setTag(StateConsentReminder.ANIMATED_TEXT_OFFERS);
        UiStyle.applyFontSize(offersText, UiStyle.FontSize.NORMAL);
        offersText.attachTo(offersImage, 0.0, true);
        offersText.setWidth(container.getWidth() / 4.0);
        offersText.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 4.5);
        offersText.setLineStyle(3);
        offersText.setAlignment(3);
        offersText.setX(offersImage.getX() + (offersImage.getWidth() / 2.0) - offersText.getWidth() / 2.0);

        ElementStateHelper.addVisibleEntries(context, new int[]{StateConsentReminder.LABEL_REWARD}, 15);
        // The images bounce-scale up from zero and the captions fade in, all six starting from the
        // INIT visibility state.
        ElementStateHelper.addAll(context, new KeyframeSpec[]{new KeyframeSpec(ConsentReminderPanel.ANIMATED_IMAGE_EVENTS, 10, AnimationType.BOUNCE_SCALE_ZERO_TO_ONE, VisibilityState.INIT), new KeyframeSpec(ConsentReminderPanel.ANIMATED_IMAGE_BONI, 10, AnimationType.BOUNCE_SCALE_ZERO_TO_ONE, VisibilityState.INIT), new KeyframeSpec(ConsentReminderPanel.ANIMATED_IMAGE_OFFERS, 10, AnimationType.BOUNCE_SCALE_ZERO_TO_ONE, VisibilityState.INIT), new KeyframeSpec(StateConsentReminder.ANIMATED_TEXT_EVENTS, 10, AnimationType.FADE_IN, VisibilityState.INIT), new KeyframeSpec(StateConsentReminder.ANIMATED_TEXT_BONI, 10, AnimationType.FADE_IN, VisibilityState.INIT), new KeyframeSpec(StateConsentReminder.ANIMATED_TEXT_OFFERS, 10, AnimationType.FADE_IN, VisibilityState.INIT)});

    }

    @Override
    public void onTextChanged(LayoutContext layoutContext, int label, String text) {
        super.onTextChanged(layoutContext, label, text);
        ViewWidget root = getRootWidget();
        // Before animate has built the widgets there is no root, and the text is dropped.
        if (root == null) return;
        if (StateConsentReminder.LABEL_REWARD == label){
            TextStyleRenderer rewardText = (TextStyleRenderer) root.findByTag(label);
            if (rewardText != null) {
                // The append runs later on the transition dispatcher, not within this call. Text
                // is appended, not replaced, so repeated updates for the same label build up.
                getTransitionDispatcher().post(new Runnable() {
                    @Override
                    public void run() {
                        rewardText.appendText(text);
                    }
                });
            }
        }
        if (StateConsentReminder.LABEL_DESC == label){
            TextStyleRenderer consentText = (TextStyleRenderer) root.findByTag(label);
            if (consentText != null) {
                getTransitionDispatcher().post(new Runnable() {
                    @Override
                    public void run() {
                        consentText.appendText(text);
                    }
                });
            }
        }

    }

    public void release() {
        // Cleared before the base release, so link taps that arrive afterwards reach no handler.
        linkHandler = null;
        super.release();
    }
}
