/*
 * Lays out a reminder popup and fills it for one reminder kind. animate places, from the viewport,
 * a title, a two-line description, an image, a settings button and a change-info label with a
 * right-hand icon. It stores margin and buttonSize for the text handlers. setLabelText resizes the
 * change-info label to its text, setTextAt picks a title size by text length, and
 * onPropertyChanged fills title, description and image for ShopBonus, TimeBonus and Push
 * reminders.
 */
package unnamed;

import com.ixledor.gta.app.states.StateNotificationReminder;
import com.rennonex.app.widgets.IImageViewWidget;

public class NotificationReminderPopup extends AnimatedPopupBase {

    private static final boolean SHOW_BOUNDS = false;

    // dimensions
    public double margin;
    /**
     * Icon edge of the change-info label, equal to its line height; set in animate and read by
     * setLabelText.
     */
    public double buttonSize;


    @Override
    public void setLabelText(LayoutContext context, int viewId, String text) {
        final ViewWidget stateView = getRootWidget();
        if (stateView == null) {
            return;
        }
        if (StateNotificationReminder.LABEL_CHANGE_INFO == viewId) {
            TextWidget changeInfoLabel = (TextWidget) stateView.findByTag(StateNotificationReminder.LABEL_CHANGE_INFO);
            if (changeInfoLabel != null) {
                // Width fits the new text plus its right icon and one margin. Example: text 200,
                // buttonSize 30, margin 15 gives 245.
                double changeInfoTextWidth = getDisplayManager().measureTextWithStyle(text, UiStyle.getFontName(null), UiStyle.getFontSize(UiStyle.FontSize.NORMAL)).width + buttonSize + margin;
                changeInfoLabel.setWidth(changeInfoTextWidth);
                changeInfoLabel.requestLayout();
            }
        }
    }

    @Override
    public void onPropertyChanged(String key, Object value) {
        // The superclass handles the property first; the reminder fields are filled afterwards
        // only when the root view exists.
        super.onPropertyChanged(key, value);

        final ViewWidget stateView = getRootWidget();
        if (stateView == null) {
            return;
        }

        if ("propertyReminderType".equals(key) && value instanceof StateNotificationReminder.ReminderInfo) {
            StateNotificationReminder.ReminderInfo reminderInfo = (StateNotificationReminder.ReminderInfo) value;
            if (reminderInfo != null && reminderInfo.type != null) {
                TextStyleRenderer title = (TextStyleRenderer) stateView.findByTag(StateNotificationReminder.LABEL_TITLE);
                TextStyleRenderer desc = (TextStyleRenderer) stateView.findByTag(StateNotificationReminder.LABEL_DESC);
                IImageViewWidget reminderImage = (IImageViewWidget) stateView.findByTag(StateNotificationReminder.REMINDER_IMAGE);
                // Nothing is filled unless title, description and image are all found; reminder
                // types other than the three below leave them untouched.
                if (title != null && desc != null && reminderImage != null) {
                    if (reminderInfo.type == StateNotificationReminder.ReminderInfo.ReminderType.ShopBonusReminder) {
                        title.appendText(getLocalizedText("loc_shopbonus_reminder_title"));
                        desc.appendText(getLocalizedText("loc_shopbonus_reminder_description"));
                        reminderImage.loadImage("shopbonus_notification_reminder", new Dimension(reminderImage.getWidth(), reminderImage.getHeight()));
                    } else if (reminderInfo.type == StateNotificationReminder.ReminderInfo.ReminderType.TimeBonusReminder) {
                        title.appendText(getLocalizedText("loc_timebonus_reminder_title"));
                        desc.appendText(getLocalizedText("loc_timebonus_reminder_description"));
                        reminderImage.loadImage("notification_reminder_graphic", new Dimension(reminderImage.getWidth(), reminderImage.getHeight()));
                    } else if (reminderInfo.type == StateNotificationReminder.ReminderInfo.ReminderType.PushReminder) {
                        title.appendText(getLocalizedText("loc_push_reminder_title"));
                        desc.appendText(getLocalizedText("loc_push_reminder_description"));
                        // Push reminders reuse the shop bonus image with their own texts.
                        reminderImage.loadImage("shopbonus_notification_reminder", new Dimension(reminderImage.getWidth(), reminderImage.getHeight()));
                    }
                }
            }
        }
    }


    @Override
    public void animate(final Container container, final LayoutContext layoutContext, ViewState viewState, ElementAnimator canvas, Bounds2 viewportBounds) {
        final WidgetFactory wf = getDisplayManager();
        double screenY = viewportBounds.y;
        double screenWidth = viewportBounds.width;
        double screenHeight = viewportBounds.height;

        // Spacing is 2% of the viewport height, unlike the width-based margins of other panels.
        margin = 0.02 * screenHeight;

        final TextStyleRenderer title = createTitle(StateNotificationReminder.LABEL_TITLE);
        // Moves the title up by two margins and centers its text.
        title.setY(title.getY() - margin * 2.0);
        title.setAlignment(1);

        final TextStyleRenderer descriptionLabel = wf.createTextWidget();
        container.addChild(descriptionLabel);
        descriptionLabel.setTag(StateNotificationReminder.LABEL_DESC);
        descriptionLabel.setY(title.getBottom() - UiStyle.getSpacing());
        UiStyle.applyFontSize(descriptionLabel, UiStyle.FontSize.LARGE);
        // 80% of the viewport width and room for about two lines.
        descriptionLabel.setSize(0.8 * screenWidth, descriptionLabel.getLineHeight() * 2.1);
        descriptionLabel.setLineStyle(3);
        descriptionLabel.setLineStyle(32);
        descriptionLabel.requestLayout();

        final IImageViewWidget reminderImage = wf.createImage("notification_reminder_graphic");
        container.addChild(reminderImage);
        reminderImage.setTag(StateNotificationReminder.REMINDER_IMAGE);
        reminderImage.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);

        final ButtonWidget settingsButton = wf.createButton();
        container.addChild(settingsButton);
        settingsButton.setTag(StateNotificationReminder.BUTTON_SUBSCRIBE);
        UiStyle.applyButtonStyle(settingsButton, 11);
        settingsButton.setWidth(0.5 * screenWidth);
        settingsButton.requestLayout();

        final TextWidget changeInfoLabel = wf.createTextWidget();
        container.addChild(changeInfoLabel);
        changeInfoLabel.setTag(StateNotificationReminder.LABEL_CHANGE_INFO);
        UiStyle.applyFontSize(changeInfoLabel, UiStyle.FontSize.NORMAL);
        changeInfoLabel.setSize(screenWidth, changeInfoLabel.getLineHeight());
        // Pinned near the viewport bottom, 2.2 line heights above it.
        changeInfoLabel.setY(screenY + screenHeight - changeInfoLabel.getLineHeight() * 2.2);
        buttonSize = changeInfoLabel.getLineHeight();
        changeInfoLabel.setRightDrawable("userbar_button_menu_normal", buttonSize, buttonSize);

        // The settings button is positioned after the change-info label because its y depends on
        // that label's y; it sits one margin above it.
        settingsButton.setY(changeInfoLabel.getY() - settingsButton.getHeight() - margin);

        // Image spans from the description bottom to the button top, extended by one spacing at
        // each end. Example: description bottom 300, button y 700, spacing 10 gives height 420
        // starting at 290.
        double reminderImageHeight = (settingsButton.getY() - descriptionLabel.getBottom()) + UiStyle.getSpacing() * 2.0;
        reminderImage.setSize(descriptionLabel.getWidth(), reminderImageHeight);
        reminderImage.setY(descriptionLabel.getBottom() - UiStyle.getSpacing());
        reminderImage.requestLayout();

    }

    @Override
    public boolean setTextAt(LayoutContext layoutContext, int viewId, String text) {
        final ViewWidget stateView = getRootWidget();
        if (stateView == null) {
            return false;
        }
        if (StateNotificationReminder.LABEL_TITLE == viewId) {
            TextStyleRenderer style = (TextStyleRenderer) stateView.findByTag(StateNotificationReminder.LABEL_TITLE);
            if (style != null) {
                int txtLength = text.length();
                // Longer titles get smaller fonts: up to 30 chars XXLARGE, 31 to 40 XLARGE, longer
                // LARGE. Example: 35 chars gives XLARGE.
                UiStyle.FontSize size = txtLength <= 30 ? UiStyle.FontSize.XXLARGE : txtLength <= 40 ? UiStyle.FontSize.XLARGE : UiStyle.FontSize.LARGE;
                UiStyle.applyTextStyle(style, size, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
            }
        }
        // The text itself is set by the superclass after the style is applied.
        return super.setTextAt(layoutContext, viewId, text);
    }
}
