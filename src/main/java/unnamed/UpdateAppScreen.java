/*
 * Lays out the update-app popup in the given container: a title label, a body text and one button.
 * Each one is added to the container first, then sized and placed as fractions of
 * pCommandCenterBounds. Each one is tagged with a StateUpdateApp identifier. For bounds 1000 wide,
 * the title gets width 900, the text 860 and the button radius 358.
 */
package unnamed;

import com.ixledor.gta.app.states.StateUpdateApp;

public class UpdateAppScreen extends AnimatedPopupBase {

    private static final boolean SHOW_BOUNDS = false;

    @Override
    public void animate(Container pInfoScreen,
                        LayoutContext pLayout,
                        ViewState pViewState,
                        ElementAnimator pIncomingInfoScreenContext,
                        Bounds2 pCommandCenterBounds) {

        // title
        WidgetFactory factory = getDisplayManager();

        TextStyleRenderer errorLabel = factory.createAdvancedTextView();
        pInfoScreen.addChild(errorLabel);
        // The title spans 90% of the width and 20% of the height. Its top is at 13% down, and it
        // is centred horizontally after it has been sized.
        errorLabel.setSize(pCommandCenterBounds.width*.9,
                pCommandCenterBounds.height*.2);
        errorLabel.setY(pCommandCenterBounds.getYAt(.13));
        errorLabel.centerHorizontally();
        errorLabel.setTag(StateUpdateApp.LABEL_TITLE);
        UiStyle.applyTextStyle(errorLabel, UiStyle.FontSize.XXLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        errorLabel.setLineStyle(3);
        errorLabel.setPadding(32);

        // text
        TextWidget errorHelp = factory.createTextWidget();
        pInfoScreen.addChild(errorHelp);
        // The body spans 86% by 44% and starts at 30% down, below the title's band, which ends at
        // 33%.
        errorHelp.setSize(pCommandCenterBounds.width*.86,
                pCommandCenterBounds.height*.44);
        errorHelp.setY(pCommandCenterBounds.getYAt(.3));
        errorHelp.centerHorizontally();
        errorHelp.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.XLARGE));
        errorHelp.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        errorHelp.setTag(StateUpdateApp.LABEL_TEXT);
        errorHelp.setLineStyle(3);
        errorHelp.setPadding(32);

        // update button
        double yMainBtn = pCommandCenterBounds.getYAt(.84);
        // The button is centred on the bounds' centre x at 84% of the height, with a radius of
        // 35.8% of the width.
        double buttonRadius = pCommandCenterBounds.width*.358;

        ButtonWidget mainButtonLeft = factory.createButtonWidget();
        pInfoScreen.addChild(mainButtonLeft);
        UiStyle.applyButtonStyle(mainButtonLeft, 11);
        mainButtonLeft.setRadius(buttonRadius);
        mainButtonLeft.setTag(StateUpdateApp.BUTTON_UPDATE);
        mainButtonLeft.setPosition(pCommandCenterBounds.getCenterX(), yMainBtn, 35);
    }
}
