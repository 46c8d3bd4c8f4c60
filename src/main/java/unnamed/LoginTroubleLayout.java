/*
 * Builds the login-trouble popup content. It adds a title and a frame container matching the
 * overlay bounds. Inside it stacks a change-password button with its explanatory text, a row
 * holding a divider, an "or" label and a second divider, and a support-chat button with its text.
 * Widths are fractions of the overlay width, and each text font is 1.3 times the NORMAL size. Most
 * widgets attach below the one created before them, so reordering the creation steps shifts the
 * whole stack. The chat button is placed instead by a computed anchored position.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_core.states.StateLoginTrouble;
import com.rennonex.app.widgets.IImageViewWidget;

public class LoginTroubleLayout extends AnimatedPopupBase {

    private static final boolean SHOW_BOUNDS = false;

    @Override
    public void animate(Container overlay, LayoutContext context, ViewState state, ElementAnimator ctx, Bounds2 overlayBounds) {
        final WidgetFactory factory = getDisplayManager();

        createTitle(StateLoginTrouble.LABEL_TITLE);

        // layout container
        final Container layout = factory.createFrameContainer(overlayBounds.width, overlayBounds.height);
        overlay.addChild(layout);
        // position layout
        layout.setPosition(overlayBounds.x, overlayBounds.y);

        // change password button
        final ButtonWidget changePassButton = factory.createButton();
        // add to layout
        layout.addChild(changePassButton);
        UiStyle.applyButtonStyle(changePassButton, 11);
        // set label
        changePassButton.setLocalizedText(StateLoginTrouble.BUTTON_PASSWORD);
        // size, position
        changePassButton.setWidth(overlayBounds.width * 0.6);
        // The button is centred horizontally at 35% of the overlay height. For a 1000 by 800
        // overlay it is 600 wide and anchored at x=500, y=280.
        changePassButton.layoutWithGravity(overlayBounds.width / 2.0, overlayBounds.height * 0.35, 19);

        // password require
        final TextWidget passwordRequireText = factory.createTextWidget();
        layout.addChild(passwordRequireText);
        UiStyle.applyFontSize(passwordRequireText, UiStyle.FontSize.NORMAL);
        // set label
        passwordRequireText.setLocalizedText(StateLoginTrouble.LABEL_PASSWORD_REQUIRE);
        // position
        passwordRequireText.attachBelow(changePassButton, UiStyle.getSpacing() * 0.25, true);
        // This overrides the size just set by applyFontSize. With a NORMAL size of 20 the text
        // becomes 26.
        passwordRequireText.setFontSize(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.3);
        passwordRequireText.setWidth(overlayBounds.width * 0.8);
        // Packing runs after the font size and the 80% width are set, so the measured size
        // reflects both.
        passwordRequireText.pack();
        passwordRequireText.setLineStyle(3);
        passwordRequireText.setMaxCharacters(32);

        // horizontal box
        final BoxLayout lineBox = factory.createBoxLayout(Orientation.HORIZONTAL);
        // add to layout
        layout.addChild(lineBox);
        // The gap between each divider and the "or" label equals the enlarged font size, 1.3 times
        // NORMAL.
        lineBox.setSpacing(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.3);
        lineBox.setAlignment(BoxLayout.LayoutAlignment.CENTER);

        // position
        lineBox.attachBelow(passwordRequireText, UiStyle.getSpacing() * 0.25, true);

        // left line image
        final IImageViewWidget lineLeft = factory.createImage("divider");
        // add to box
        lineBox.addChild(lineLeft);
        lineLeft.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        // Each divider is 12% of the overlay width. Its height is 0.1 on iOS and 3 on other
        // platforms.
        lineLeft.setWidth(overlayBounds.width * 0.12);
        if (getActivity().getDeviceInfo().getPlatform() == Platform.ios) {
            lineLeft.setHeight(0.1);
        } else {
            lineLeft.setHeight(3);
        }

        // rotate 180
        lineLeft.setRotation(180);

        // or text
        final TextWidget orText = factory.createTextWidget();
        lineBox.addChild(orText);
        UiStyle.applyFontSize(orText, UiStyle.FontSize.NORMAL);
        // set label
        orText.setLocalizedText(StateLoginTrouble.LABEL_OR);
        // position
        orText.setFontSize(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.3);
        // For a 1000-wide overlay the row holds 120 + 200 + 120 = 440 of content plus two gaps.
        orText.setWidth(overlayBounds.width * 0.2);
        orText.setLineStyle(3);
        orText.setMaxCharacters(32);

        // right line image
        final IImageViewWidget lineRight = factory.createImage("divider");
        // add to box
        lineBox.addChild(lineRight);
        lineRight.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        lineRight.setWidth(overlayBounds.width * 0.12);
        if (getActivity().getDeviceInfo().getPlatform() == Platform.ios) {
            lineRight.setHeight(0.1);
        } else {
            lineRight.setHeight(3);
        }

        // resize box
        lineBox.setWrapContent(true);
        // Wrap-content plus pack shrinks the row to its children, so getTotalHeight below reflects
        // the dividers and the label.
        lineBox.pack();
        // contact support button
        final ButtonWidget chatButton = factory.createButton();
        // add to layout
        layout.addChild(chatButton);
        // set label
        chatButton.setLocalizedText(StateLoginTrouble.BUTTON_CHAT);
        UiStyle.applyButtonStyle(chatButton, 12);
        // resize
        chatButton.setWidth(overlayBounds.width * 0.6);
        // position
        chatButton.setAnchoredPosition(overlayBounds.width / 2.0, lineBox.getTotalHeight() + chatButton.getHeight() / 2.0 + UiStyle.getSpacing() * 0.7, 35);

        final TextWidget chatRequireText = factory.createTextWidget();
        layout.addChild(chatRequireText);
        UiStyle.applyFontSize(chatRequireText, UiStyle.FontSize.NORMAL);
        // set label
        chatRequireText.setLocalizedText(StateLoginTrouble.LABEL_CHAT_REQUIRE);
        // position

        chatRequireText.attachBelow(chatButton, UiStyle.getSpacing() * 0.25, true);
        chatRequireText.setFontSize(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.3);
        chatRequireText.setWidth(overlayBounds.width * 0.8);
        chatRequireText.pack();
        chatRequireText.setLineStyle(3);
        chatRequireText.setMaxCharacters(32);
    }
}
