/*
 * Builds a forgot-password panel: a closeable title, a nickname field and an email field each with
 * a bold label above it, a submit button beside the email field, and a collapsed vertical box
 * below them. animate lays out the widgets and creates contentLayout and inputHandler, so
 * acceptsValue and isRequired need animate to have run first, and must not run after release
 * clears contentLayout. For either input field, acceptsValue shows that field's overlay and
 * isRequired hides it, and both enable the box's layout. onBackPressed always returns false.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_core.states.StateForgotPassword;

public class ForgotPasswordDialog extends BasePanel implements OptionValidator {
    private static final boolean SHOW_BOUNDS = false;

    public BoxLayout contentLayout;
    public FormBuilder.FormListener inputHandler;

    public ForgotPasswordDialog() {
        super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.GLASS_DIVIDER_BIG).setColorScheme(UiStyle.ColorScheme.YELLOW).setAlpha(0.5F).build());
    }


    @Override
    public boolean onBackPressed(boolean back) {
        return false;
    }

    @Override
    public boolean acceptsValue(int fieldId, String value) {
        // The root widget is where the overlay goes; when it is null only the overlay step is
        // skipped, and the layout is still enabled.
        ViewWidget overlayWidget = this.getRootWidget();
        if (fieldId == StateForgotPassword.INPUTFIELD_NICKNAME || fieldId == StateForgotPassword.INPUTFIELD_EMAIL) {
            if (overlayWidget != null) {
                inputHandler.showOverlay(fieldId, overlayWidget, value);
            }

            contentLayout.setLayoutEnabled(true);
        }
        // Returns false for every field id, including the two handled above.
        return false;
    }

    @Override
    public boolean isRequired(int fieldId) {
        // Mirrors acceptsValue, but hides the field's overlay instead of showing it.
        ViewWidget overlayWidget = this.getRootWidget();
        if (fieldId == StateForgotPassword.INPUTFIELD_NICKNAME || fieldId == StateForgotPassword.INPUTFIELD_EMAIL) {
            if (overlayWidget != null) {
                inputHandler.hideOverlay(fieldId, overlayWidget);
            }
            contentLayout.setLayoutEnabled(true);
            // Only the nickname and email ids report true; any other id falls through to false and
            // changes nothing.
            return true;
        }

        return false;
    }

    /**
     * The label sits at the given position and size, and the input starts at the label's bottom.
     */
    public final InputFieldWidget createLabelledInputField(final Container container,
                                                   final int labelId,
                                                   final int fieldId,
                                                   final double fieldX,
                                                   final double fieldY,
                                                   final double fieldW,
                                                   final double fieldH,
                                                   final InputFieldWidget.Direction direction,
                                                   final boolean isEmail) {
        WidgetFactory uiFactory = getDisplayManager();

        TextWidget label = uiFactory.createTextWidget();
        container.addChild(label);
        label.setTag(labelId);
        UiStyle.applyFont(label, UiStyle.FontWeight.BOLD);
        // The label takes the given position and full size; fieldH sizes only the label, since the
        // input's height is never set here.
        label.setPosition(fieldX, fieldY);
        label.setSize(fieldW, fieldH);
        label.setLineStyle(32);

        InputFieldWidget input = uiFactory.createTextField();
        container.addChild(input);
        input.setTag(fieldId);
        UiStyle.applyFieldStyle(input);
        // Placed from the label's bottom, so the label's position and size must be set before this
        // line.
        input.setPosition(fieldX, label.getBottom());
        input.setWidth(fieldW);
        // animate passes NEXT for the nickname field and DONE for the email field.
        input.setImeAction(direction);
        input.setInputType(isEmail ? InputFieldWidget.InputType.EMAIL : InputFieldWidget.InputType.TEXT);

        return input;
    }


    @Override
    public void animate(Container container, LayoutContext context, ViewState viewState, ElementAnimator renderOptions, Bounds2 contentBounds) {
        WidgetFactory uiFactory = this.getDisplayManager();
        this.addCloseableTitle(StateForgotPassword.LABEL_DIALOG_TITLE, null);

        double width = container.getWidth();
        double height = container.getHeight();
        // Label height of 1.8 times the normal font size, reused for both rows and for the
        // button's offset.
        double mainInputHeight = UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.8;

        ViewWidget nickInput = this.createLabelledInputField(container, StateForgotPassword.LABEL_NICKNAME, StateForgotPassword.INPUTFIELD_NICKNAME, 0.0F, 0.0F, width, mainInputHeight, InputFieldWidget.Direction.NEXT, false);

        // Top of the email row: label height, plus one line height, plus 3% of the container
        // height. E.g. font 20, line height 24, container 600: 36 + 24 + 18 = 78.
        double postMainLabelY = mainInputHeight + UiStyle.getLineHeight() + height * 0.03 + 0.0;

        // The email field is narrowed to leave 30% of the width plus one spacing for the button on
        // its right. E.g. width 500, spacing 10: 500 - 150 - 10 = 340.
        ViewWidget emailInput = this.createLabelledInputField(container, StateForgotPassword.LABEL_EMAIL, StateForgotPassword.INPUTFIELD_EMAIL, 0.0F, postMainLabelY, width - width * 0.3 - UiStyle.getSpacing(), mainInputHeight, InputFieldWidget.Direction.DONE, true);
        ((InputFieldWidget) nickInput).setNextField((InputFieldWidget) emailInput);

        ButtonWidget submitButton = uiFactory.createButton();
        container.addChild(submitButton);
        submitButton.setTag(StateForgotPassword.BUTTON_SUBMIT);
        UiStyle.applyButtonStyle(submitButton, 12);
        // Places the button beside the email input, at the email label's bottom.
        submitButton.setY(postMainLabelY + mainInputHeight);
        // Its 30% width matches the room left beside the email field.
        submitButton.setWidth(width * 0.3);
        submitButton.alignRightOf(emailInput, UiStyle.getSpacing(), true);

        this.contentLayout = uiFactory.createBoxLayout(Orientation.VERTICAL);
        container.addChild(this.contentLayout);
        // The box starts just under the button, so the button's position and height must be final
        // before this line.
        this.contentLayout.setY(submitButton.getY() + submitButton.getHeight());
        this.contentLayout.setWidth(width);
        this.contentLayout.setPadding(UiStyle.getPadding());
        this.contentLayout.collapse();
        this.inputHandler = new FormBuilder.FormListener();
        // Both overlays span the full width at the nickname input's height, keyed by the same ids
        // that acceptsValue and isRequired pass to showOverlay and hideOverlay.
        this.inputHandler.addBorderedOverlay(StateForgotPassword.INPUTFIELD_NICKNAME, uiFactory, container, this.contentLayout, new Bounds2(0.0, 0.0, width, nickInput.getHeight()));
        this.inputHandler.addBorderedOverlay(StateForgotPassword.INPUTFIELD_EMAIL, uiFactory, container, this.contentLayout, new Bounds2(0.0, 0.0, width, nickInput.getHeight()));
    }

    @Override
    public void release() {
        // Cleared before the base release runs.
        this.contentLayout = null;
        super.release();
    }
}
