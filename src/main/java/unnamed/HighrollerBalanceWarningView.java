/*
 * Lays out a popup warning about the player's balance: animate places a title, a message, a
 * balance row and a buy button, each at a fixed share of the popup bounds. The balance row is a
 * horizontal BoxLayout holding the balance label and a balance icon. When the balance text
 * changes, onTextChanged sizes the label to the measured text and re-wraps and re-centres the row,
 * finding both through their tags.
 */
package unnamed;

import com.ixledor.gta.app.states.StateHighrollerBalanceWarning;

public class HighrollerBalanceWarningView extends AnimatedPopupBase {

    /**
     * Tag for the balance row, so onTextChanged can find it again from the root widget.
     */
    private static final int LAYOUT_BALANCE = IdGenerator.nextId();

    @Override
    public String getHeaderImageName() {
        return "highroller_badge";
    }

    @Override
    public void onTextChanged(LayoutContext layoutContext, int viewKey, String value) {
        super.onTextChanged(layoutContext, viewKey, value);
        if (viewKey == StateHighrollerBalanceWarning.LABEL_BALANCE) {
            ViewWidget root = getRootWidget();
            if (root != null) {
                ViewWidget balance = root.findByTag(StateHighrollerBalanceWarning.LABEL_BALANCE);
                // Only a TextStyleRenderer is measured here; any other widget under this tag
                // leaves the row unchanged.
                if (balance instanceof TextStyleRenderer) {
                    // Fit the label to the new text, then re-center the balance row.
                    TextStyleRenderer label = (TextStyleRenderer) balance;
                    label.setText2(value);
                    label.setWidth(label.measureText(getDisplayManager()).width);
                    BoxLayout container = (BoxLayout) root.findByTag(LAYOUT_BALANCE);
                    container.setWrapContent(true);
                    container.centerHorizontally();
                }
            }
        }
    }

    public final void layoutBalance(Container popup, Bounds2 bounds, WidgetFactory f) {
        // The row is 16% of the bounds height with its top 68% down, and its items are spaced 2%
        // of the width apart. The label takes the row's full height, and the icon is 1.5 times as
        // wide as tall, for example 96 x 64 in a 400 px tall popup. Wrap content lets the row size
        // itself to its children.
        BoxLayout container = f.createBoxLayout(Orientation.HORIZONTAL);
        popup.addChild(container);
        container.setSpacing(bounds.width * 0.02d);
        container.setTag(LAYOUT_BALANCE);
        container.setHeight(bounds.height * 0.16d);
        container.setY(bounds.getYAt(0.68d));
        container.setContentAlignment(BoxLayout.Alignment.CENTER);
        TextStyleRenderer title = f.createAdvancedTextView();
        container.addChild(title);
        title.setTag(StateHighrollerBalanceWarning.LABEL_BALANCE);
        title.setHeight(container.getHeight());
        UiStyle.applyTextStyle(title, UiStyle.FontSize.XXLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        title.setAlignment(32);
        ViewWidget image = f.createImage("lobby_icon_balance_twist");
        image.setSize(container.getHeight() * 1.5d, container.getHeight());
        container.addChild(image);
        container.setWrapContent(true);
    }

    public final void layoutButton(Container popup, Bounds2 bounds, WidgetFactory f) {
        ButtonWidget buyButton = f.createButton();
        popup.addChild(buyButton);
        UiStyle.applyButtonStyle(buyButton, 11);
        // The buy button is 35.8% of the bounds width, centred at 96.5% of the height.
        buyButton.setWidth(bounds.width * 0.358d);
        buyButton.setTag(StateHighrollerBalanceWarning.BUTTON_BUY);
        buyButton.setPosition(bounds.getCenterX(), bounds.getYAt(0.965d), 35);
    }

    public final void layoutMessage(Container popup, Bounds2 bounds, WidgetFactory f) {
        TextWidget message = f.createTextView();
        popup.addChild(message);
        // The message box is 87% wide and 25% tall, centred on the middle of the bounds.
        message.setSize(bounds.width * 0.87d, bounds.height * 0.25d);
        message.setPosition(bounds.getXAt(0.5d), bounds.getYAt(0.5d), 35);
        message.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.LARGE));
        message.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        message.setTag(StateHighrollerBalanceWarning.LABEL_MESSAGE);
        message.setLineStyle(3);
        message.setAlignment(32);
    }

    public final void layoutTitle(Container popup, Bounds2 bounds, WidgetFactory f) {
        TextStyleRenderer title = f.createAdvancedTextView();
        popup.addChild(title);
        // The title is 63% wide and 16% tall, centred 28% of the way down.
        title.setSize(bounds.width * 0.63d, bounds.height * 0.16d);
        title.setPosition(bounds.getXAt(0.5d), bounds.getYAt(0.28d), 35);
        title.setTag(StateHighrollerBalanceWarning.LABEL_TITLE);
        UiStyle.applyTextStyle(title, UiStyle.FontSize.XXLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        title.setLineStyle(3);
    }

    @Override
    public void animate(Container popup, LayoutContext layoutContext, ViewState viewState, ElementAnimator ctxController, Bounds2 bounds) {
        WidgetFactory f = getDisplayManager();
        layoutTitle(popup, bounds, f);
        layoutMessage(popup, bounds, f);
        layoutBalance(popup, bounds, f);
        layoutButton(popup, bounds, f);
    }
}
