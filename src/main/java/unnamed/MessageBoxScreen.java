/*
 * Builds a message-box popup. animate picks the message font size from the model, then adds a
 * title, a multi-line message label and a horizontal row of two buttons, each sized as a fraction
 * of the popup bounds and tagged with StateMessageBox ids. Later model callbacks find widgets by
 * tag: a text change on a button sets its text and widens it to fit, and a visibility change shows
 * or hides it. After either change the button row is laid out again around the saved buttonSize
 * anchor, so addButtons must have run first.
 */
package unnamed;

import com.rennonex.app.mvc.components.message_box.states.StateMessageBox;

public class MessageBoxScreen extends AnimatedPopupBase {
    private static final boolean SHOW_BOUNDS = false;
    /**
     * Anchor for the button row: the bounds' centre x and the y at 0.84. Set by addButtons and
     * reused by both callbacks.
     */
    public Vector2 buttonSize;
    /**
     * Minimum button width, 0.358 of the bounds width. A button grows past it only for longer
     * text.
     */
    public double buttonWidth;
    /**
     * Tag that lets the callbacks find the button row again.
     */
    private static final int CONTAINER_BUTTONS = IdGenerator.nextId();
    private static final String BUTTON_FONT_NAME = UiStyle.getFontName(UiStyle.FontWeight.BOLD);
    private static final float BUTTON_FONT_SIZE = UiStyle.getFontSize(UiStyle.FontSize.LARGE);
    /**
     * Static, so it is shared by every message box. animate resets it to XLARGE and lowers it
     * for property values 2 or 3.
     */
    public static float messageFontSize = UiStyle.getFontSize(UiStyle.FontSize.XLARGE);

    @Override
    public void onTextChanged(LayoutContext model, int id, String text) {
        super.onTextChanged(model, id, text);
        // Only the two button tags are handled; the title and message updates go through the
        // superclass alone.
        if (id == StateMessageBox.BUTTON_OPT1 || id == StateMessageBox.BUTTON_OPT2) {
            ViewWidget contentWidget = getRootWidget();
            if (contentWidget == null) {
                return;
            }
            ViewWidget find = contentWidget.findByTag(id);
            if (find instanceof ButtonWidget) {
                ButtonWidget buttonWidget = (ButtonWidget) find;
                buttonWidget.setText3(text);
                // For example, with buttonWidth 179, text measuring 210 gives width 210. Text
                // measuring 120, or null text (0), keeps 179.
                double textWidth = text != null ? getDisplayManager().getTextSize(text, BUTTON_FONT_NAME, BUTTON_FONT_SIZE).width : 0.0d;
                buttonWidget.setWidth(Math.max(this.buttonWidth, textWidth));
                BoxLayout boxLayout = (BoxLayout) contentWidget.findByTag(CONTAINER_BUTTONS);
                // The row's layout is re-enabled and re-run at the saved anchor, so the changed
                // button width moves both buttons.
                boxLayout.setLayoutEnabled(true);
                Vector2 vector2 = this.buttonSize;
                boxLayout.layoutWithGravity(vector2.x, vector2.y, 35);
            }
        }
    }

    @Override
    public void onVisibilityChanged(LayoutContext model, int id, boolean visible) {
        super.onVisibilityChanged(model, id, visible);
        if (id == StateMessageBox.BUTTON_OPT1 || id == StateMessageBox.BUTTON_OPT2) {
            ViewWidget contentWidget = getRootWidget();
            if (contentWidget == null) {
                return;
            }
            ViewWidget find = contentWidget.findByTag(id);
            if (find == null) {
                return;
            }
            // Visibility is applied before the relayout, so the row reflows around the buttons
            // that remain visible.
            find.setVisible(visible);
            BoxLayout boxLayout = (BoxLayout) contentWidget.findByTag(CONTAINER_BUTTONS);
            if (boxLayout == null) {
                return;
            }
            boxLayout.setLayoutEnabled(true);
            Vector2 vector2 = this.buttonSize;
            boxLayout.layoutWithGravity(vector2.x, vector2.y, 35);
        }
    }

    public final void addButtons(Container container, Bounds2 bounds, WidgetFactory factory) {
        // Vertical anchor for the row and both buttons, taken from the bounds at 0.84.
        double fraction = bounds.getYAt(0.84d);
        BoxLayout createBox = factory.createBoxLayout(Orientation.HORIZONTAL);
        container.addChild(createBox);
        // For bounds 500 wide: spacing 20, and each button 179, so the row spans 378 before any
        // text widens it.
        createBox.setSpacing(bounds.width * 0.04d);
        createBox.setTag(CONTAINER_BUTTONS);
        createBox.setY(bounds.height * 0.16d);
        createBox.layoutWithGravity(bounds.getCenterX(), fraction, 35);
        createBox.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        ButtonWidget createButton = factory.createButton();
        createBox.addChild(createButton);
        UiStyle.applyButtonStyle(createButton, 11);
        double d = bounds.width * 0.358d;
        this.buttonWidth = d;
        createButton.setWidth(d);
        createButton.setTag(StateMessageBox.BUTTON_OPT1);
        createButton.layoutWithGravity(bounds.getCenterX(), fraction, 35);
        ButtonWidget createButton2 = factory.createButton();
        createBox.addChild(createButton2);
        UiStyle.applyButtonStyle(createButton2, 11);
        createButton2.setWidth(this.buttonWidth);
        createButton2.setTag(StateMessageBox.BUTTON_OPT2);
        // Saved only after both buttons exist, so later relayouts use the same anchor as this
        // first layout.
        this.buttonSize = new Vector2(bounds.getCenterX(), fraction);
        createButton2.layoutWithGravity(bounds.getCenterX(), fraction, 35);
        createBox.setLayoutEnabled(true);
    }

    public final void addMessageLabel(Container container, Bounds2 bounds, WidgetFactory factory) {
        TextWidget createText = factory.createTextWidget();
        container.addChild(createText);
        createText.setSize(bounds.width * 0.86d, bounds.height * 0.44d);
        createText.setY(bounds.getYAt(0.3d));
        createText.setMaxLines(Integer.MAX_VALUE);
        // Reads messageFontSize as animate has just set it. The label uses the bold face also used
        // to measure button text.
        createText.setFont(BUTTON_FONT_NAME, messageFontSize);
        createText.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        createText.setTag(StateMessageBox.LABEL_MESSAGE);
        createText.setLineStyle(3);
        createText.setMaxLength(32);
    }

    public final void addTitle(Container container, Bounds2 bounds, WidgetFactory factory) {
        TextStyleRenderer createTextStyle = factory.createAdvancedTextView();
        container.addChild(createTextStyle);
        createTextStyle.setSize(bounds.width * 0.9d, bounds.height * 0.2d);
        createTextStyle.setY(bounds.getYAt(0.13d));
        createTextStyle.setMaxLines(Integer.MAX_VALUE);
        createTextStyle.setTag(StateMessageBox.LABEL_TITLE);
        UiStyle.applyTextStyle(createTextStyle, UiStyle.FontSize.XXLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        createTextStyle.setLineStyle(3);
        createTextStyle.setMaxLength(32);
    }

    @Override
    public void animate(Container container, LayoutContext model, ViewState state, ElementAnimator context, Bounds2 bounds) {
        // The display manager is the WidgetFactory that builds every widget here and measures
        // button text.
        WidgetFactory widgetFactory = getDisplayManager();
        // An Integer 2 selects LARGE and 3 selects NORMAL. Any other value, or a non-Integer,
        // uses XLARGE.
        messageFontSize = UiStyle.getFontSize(UiStyle.FontSize.XLARGE);
        Object property = model.getProperty("propertyFontSize");
        if (property instanceof Integer) {
            Integer num = (Integer) property;
            if (num.intValue() == 2) {
                messageFontSize = UiStyle.getFontSize(UiStyle.FontSize.LARGE);
            } else if (num.intValue() == 3) {
                messageFontSize = UiStyle.getFontSize(UiStyle.FontSize.NORMAL);
            }
        }
        // The font size is chosen above, before addMessageLabel reads it. The title, label and
        // button row are then added in this order.
        addTitle(container, bounds, widgetFactory);
        addMessageLabel(container, bounds, widgetFactory);
        addButtons(container, bounds, widgetFactory);
    }
}
