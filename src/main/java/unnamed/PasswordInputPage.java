/*
 * Builds the password step of a registration page and shows or hides a bordered overlay while the
 * password is entered. createWidget lays widgets out top-down, carrying yOffset from each widget's
 * bottom to the next. The next button's position feeds the field's width, and the field's position
 * feeds the button's final y. formListener is only assigned in createWidget, so acceptsValue and
 * isRequired rely on that having run first.
 */
package unnamed;

public class PasswordInputPage extends ViewBuilderAttacher implements OptionValidator {

    public FormBuilder.FormListener formListener;

    @Override
    public ViewWidget createWidget(Object model, LayoutContext context, ViewState viewData, ElementAnimator ctx, Bounds2 bounds) {
        WidgetFactory factory = getDisplayManager();
        Container container = factory.addContainer(model);

        // Every size below derives from the outer container's dimensions.
        double width = container.getWidth(), height = container.getHeight();

        Bounds p = PageLayout.getPadding();
        // innerHeight excludes the bottom padding, and the divider sits at 39.9% of it: height 500
        // with bottom 20 gives 480, so the divider is at about 191.5.
        double innerHeight = height - p.bottom;

        // divider
        PageLayout.addDivider(getDisplayManager(), width, height, container, (float) (innerHeight * 0.399));

        // registration form part of the page
        Container contentContainer = factory.createFrameContainer(width-(p.left+p.right), innerHeight);
        container.addChild(contentContainer);

        // registration
        contentContainer.setPosition(p.left, 0);
        // Content width is the outer width minus the left and right padding, and all x positions
        // below are relative to it.
        double contentWidth = contentContainer.getWidth();
        double contentHeight = contentContainer.getHeight();

        // title
        double yOffset = 0.0;
        ViewWidget titleLabel = PageLayout.addRegisterMailTitle(getActivity(), getDisplayManager(), getTextProvider(), contentContainer, yOffset);

        ButtonWidget registerButton = getDisplayManager().createButton();
        contentContainer.addChild(registerButton);
        registerButton.setId(RegisterPasswordPresenter.BUTTON_NEXT);
        UiStyle.applyButtonStyle(registerButton, 0x0B) ;
        // The button takes 30% of the outer width, not of the content width.
        registerButton.setWidth(width * 0.3);

        // This right-aligns the button inside the content area, so it has to follow setWidth.
        registerButton.setX(contentWidth - registerButton.getWidth());

        // Each following widget starts below the previous one's bottom edge.
        yOffset = titleLabel.getBottom() + UiStyle.getSpacing() * 0.5;
        // Password
        ViewWidget passwordInfoLabel = PageLayout.addTextWidget(
                getDisplayManager(),
                RegisterPasswordPresenter.LABEL_PASSWORD,
                contentContainer,
                new Bounds2(0, yOffset, contentWidth, 0),
                UiStyle.FontSize.NORMAL,
                UiStyle.FontWeight.BOLD);

        yOffset = passwordInfoLabel.getBottom() + UiStyle.getSpacing();

        // The field ends one margin to the left of the button, so the button's x must already be
        // set.
        ViewWidget passwordField = FormBuilder.buildPasswordField(
                factory,
                contentContainer,
                RegisterPasswordPresenter.INPUTFIELD_PASSWORD,
                Bounds2.builder()
                        .x(0)
                        .y(yOffset)
                        .width(registerButton.getX() - UiStyle.getMargin())
                        .height(0)
                        .build()
        );

        // password info label
        bounds = new Bounds2(0, passwordField.getBottom() + UiStyle.getSpacing(), contentWidth, 0);
        // The label is created without an id, and its text comes from a localized key.
        ViewWidget passwordConstraintsLabel = PageLayout.addTextWidget(getDisplayManager(), null, contentContainer, bounds, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
        String passwordLabelText = getTextProvider().localize("loc_password_character_limits");
        passwordConstraintsLabel.setText(passwordLabelText);

        // The button is centred on the field vertically, which needs the field to exist: a field
        // at y 100 with height 40 and a button of height 30 gives y 100 + 20 - 15 = 105.
        registerButton.setY(passwordField.getY() + passwordField.getHeight()/2 - registerButton.getHeight() / 2);

        PageLayout.addAdvantageItems(getTextProvider(), factory, contentContainer, contentWidth, contentHeight, RegisterPasswordPresenter.LABEL_BENEFIT_FREESPINS, ctx, false);

        // Assigned here, the listener is later used by acceptsValue and isRequired.
        formListener = new FormBuilder.FormListener();

        // The overlay sits 0.3 spacing below the field. It spans from the field's left edge to the
        // content's right edge and has the field's height.
        formListener.addBorderedOverlay(
                RegisterPasswordPresenter.INPUTFIELD_PASSWORD,
                factory,
                contentContainer,
                contentContainer,
                Bounds2.builder()
                        .left(passwordField.getLeft())
                        .right(contentWidth)
                        .y(passwordField.getBottom() + UiStyle.getSpacing()*0.3)
                        .height(passwordField.getHeight())
                        .build()
        );

        // The returned widget is the content container, not the outer container.
        return contentContainer;
    }

    @Override
    public boolean acceptsValue(int controlId, String value) {
        // Only the password control is handled: its overlay is shown with the typed value and the
        // value is accepted, while every other id returns false.
        if (controlId == RegisterPasswordPresenter.INPUTFIELD_PASSWORD) {
                ViewWidget field = getRootWidget();
                formListener.showOverlay(controlId, field, value);
                return true;
        }
        return false;
    }

    /**
     * Focus changes are never consumed.
     */
    public boolean onFocusChanged(boolean state) {
        return false;
    }

    @Override
    public boolean isRequired(int controlId) {
        // For the password control this hides the overlay as a side effect and reports it as
        // required, and any other id is not.
        if (controlId == RegisterPasswordPresenter.INPUTFIELD_PASSWORD) {
                ViewWidget field = getRootWidget();
                formListener.hideOverlay(controlId, field);
                return true;
        }
        return false;
    }
}
