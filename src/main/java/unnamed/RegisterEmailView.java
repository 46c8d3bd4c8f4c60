/*
 * Lays out the email step of a registration page: a title, an email label, an email field with a
 * Next button to its right, a note under the field and advantage items, all in a padded content
 * container. createWidget also makes a fresh FormListener that owns an overlay below the email
 * field. acceptsValue shows that overlay with the entered value and isRequired hides it, both only
 * for the email field, so createWidget must run before either of them.
 */
package unnamed;

public class RegisterEmailView extends ViewBuilderAttacher implements OptionValidator {

    public FormBuilder.FormListener inputController;

    @Override
    public ViewWidget createWidget(Object ctx, LayoutContext context, ViewState state, ElementAnimator context2, Bounds2 outBounds) {
        WidgetFactory factory = getDisplayManager();
        Container container = factory.addContainer(ctx);
        double containerW = container.getWidth();
        double containerH = container.getHeight();

        Bounds padding = PageLayout.getPadding();
        // The content height leaves out the bottom padding; the divider sits at 40% of that
        // height.
        double contentH = containerH - padding.bottom;
        PageLayout.addDivider(getDisplayManager(), containerW, containerH, container, (float) (contentH * 0.4));
        Container contentContainer = factory.createFrameContainer(containerW - (padding.left + padding.right), contentH);
        container.addChild(contentContainer);
        contentContainer.setPosition(padding.left, 0);
        double borderW = contentContainer.getWidth();
        double borderH = contentContainer.getHeight();
        ViewWidget registerTitle = PageLayout.addRegisterMailTitle(getActivity(), getDisplayManager(), getTextProvider(), contentContainer, 0);

        double emailTitleTop = registerTitle.getBottom() + UiStyle.getSpacing() * 0.5;
        ViewWidget emailTitle = PageLayout.addTextWidget(getDisplayManager(), RegisterEmailScreen.LABEL_EMAIL, contentContainer,
                new Bounds2(0, emailTitleTop, borderW, 0), UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);

        // The field and button share the row. The button gets 30% of the outer width and the field
        // gets the rest of the content width less half a margin: for containerW 1000, borderW 900
        // and margin 20, the button is 300 wide and the field 590.
        double emailInputW = containerW * 0.3;
        InputFieldWidget emailField = PageLayout.createImageWidget(getDisplayManager(), RegisterEmailScreen.INPUTFIELD_EMAIL, contentContainer,
                new Bounds2(0, emailTitle.getBottom() + UiStyle.getSpacing(), borderW - emailInputW - UiStyle.getMargin() / 2.0, 0));
        emailField.setInputType(InputFieldWidget.InputType.EMAIL);

        ViewWidget emailRulesText = PageLayout.addTextWidget(getDisplayManager(), null, contentContainer,
                new Bounds2(0, emailField.getBottom() + UiStyle.getSpacing(), borderW, 0),
                UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
        emailRulesText.setText(getTextProvider().localize("loc_register_mail_disposable"));


        ButtonWidget nextButton = factory.createButton();
        contentContainer.addChild(nextButton);
        nextButton.setId(RegisterEmailScreen.BUTTON_NEXT);
        UiStyle.applyButtonStyle(nextButton, 11);
        // Centers the button vertically on the field: a field top of 200, field height 40 and
        // button height 30 give y 205. The button is right-aligned in the content width.
        nextButton.setY(emailField.getTop() + emailField.getHeight() / 2.0 - nextButton.getHeight() / 2.0);
        nextButton.setWidth(emailInputW);
        nextButton.setX(borderW - nextButton.getWidth());

        emailField.alignTo(nextButton, UiStyle.getMargin(), false);

        PageLayout.addAdvantageItems(getTextProvider(), factory, contentContainer, borderW, borderH, RegisterEmailScreen.LABEL_BENEFIT_FREESPINS, context2, true);

        // Replaced on every createWidget call, so overlays from an earlier build are no longer
        // reached by acceptsValue or isRequired.
        inputController = new FormBuilder.FormListener();
        double ruleTop = emailField.getBottom() + UiStyle.getSpacing() * 0.3;
        // The overlay starts just under the field, spans the full content width from the field's x
        // and is as tall as the field.
        inputController.addBorderedOverlay(RegisterEmailScreen.INPUTFIELD_EMAIL, factory, container, contentContainer,
                Bounds2.builder()
                        .x(emailField.getX())
                        .width(borderW)
                        .y(ruleTop)
                        .height(emailField.getHeight())
                        .build());

        return container;
    }

    @Override
    public boolean acceptsValue(int inputId, String value) {
        if (inputId == RegisterEmailScreen.INPUTFIELD_EMAIL) {
            ViewWidget widget = getWidget();
            inputController.showOverlay(inputId, widget, value);
            return true;
        }
        return false;
    }

    @Override
    public boolean isRequired(int inputId) {
        if (inputId == RegisterEmailScreen.INPUTFIELD_EMAIL) {
            ViewWidget widget = getWidget();
            inputController.hideOverlay(inputId, widget);
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed(boolean enabled) {
        return false;
    }
}
