/*
 * Builds the registration page for choosing a username. Each widget is placed below the bottom of
 * the one before it. createWidget sets up a padded content area under a divider. It then adds a
 * title, username label, input field, hint, Next button and benefit items, plus a bordered overlay
 * under the field. The validator methods act only on the username field. acceptsValue shows the
 * overlay with the typed value, and isRequired hides it. Both use inputHandler, which exists only
 * after createWidget has run.
 */
package unnamed;

public class RegisterUsernameView extends ViewBuilderAttacher implements OptionValidator {
    public FormBuilder.FormListener inputHandler;

    @Override
    public ViewWidget createWidget(Object parent, LayoutContext layoutContext, ViewState viewState, ElementAnimator options, Bounds2 bounds) {
        WidgetFactory viewFactory = this.getDisplayManager();

        Container root = viewFactory.addContainer(parent);
        double width = root.getWidth();
        double height = root.getHeight();

        Bounds padding = PageLayout.getPadding();
        // Height left for content once the bottom padding is taken off.
        double contentHeight = height - padding.bottom;

        // Divider at about 39.9% of the content height; example: 1000 gives about 399.
        PageLayout.addDivider(this.getDisplayManager(), width, height, root, (float) (contentHeight * 0.39899998903274536D));

        // Content area is the root width less left and right padding, shifted right by the left
        // padding below.
        Container contentArea = viewFactory.createSizedContainer(width - (padding.left + padding.right), contentHeight);
        root.addChild(contentArea);
        contentArea.setPosition(padding.left, 0.0D);

        // From here on, width and height refer to the content area, not the root.
        width = contentArea.getWidth();
        height = contentArea.getHeight();

        // Register account title
        TextWidget titleLine = PageLayout.addRegisterMailTitle(this.getActivity(), this.getDisplayManager(),
                this.getTextProvider(), contentArea, 0.0D);

        // Nickname input section
        WidgetFactory uFactory = this.getDisplayManager();
        Integer nickKey = UsernameForm.LABEL_USERNAME;
        double spacing = UiStyle.getSpacing();
        // Half a spacing unit below the title; height is left at 0 for the helper to decide.
        Bounds2 nickBounds = new Bounds2(0.0D, titleLine.getBottom() + spacing * 0.5D,
                width, 0.0D);
        TextWidget nickLabel = PageLayout.addTextWidget(uFactory, nickKey, contentArea, nickBounds,
                UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);

        // Calculate button width
        double buttonWidth = root.getWidth() * 0.3D;

        // Username input field
        WidgetFactory viewFactory2 = this.getDisplayManager();
        int usernameId = UsernameForm.INPUTFIELD_USERNAME;
        TextWidget fieldContainer = PageLayout.createImageWidget(viewFactory2, usernameId,
                contentArea, new Bounds2(0.0D, nickLabel.getBottom() + UiStyle.getSpacing(), width, 0.0D));

        // Character limit hint text
        WidgetFactory viewFactory3 = this.getDisplayManager();
        // No key is given, so the text is set directly from the localized string below.
        Integer hintKey = null;
        double hintSpacing = UiStyle.getSpacing();
        Bounds2 hintBounds = new Bounds2(0.0D, fieldContainer.getBottom() + hintSpacing, width, 0.0D);
        TextWidget limitLabel = PageLayout.addTextWidget(viewFactory3, hintKey, contentArea, hintBounds,
                UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
        limitLabel.setText2(this.getTextProvider().localize("loc_register_character_limits"));

        // Next button
        ButtonWidget nextButton = this.getDisplayManager().createButton();
        contentArea.addChild(nextButton);
        nextButton.setId(UsernameForm.BUTTON_NEXT);
        UiStyle.applyButtonStyle(nextButton, 11);
        // Centres the button vertically on the field; example: field top 200, height 60, button
        // height 40 gives y = 200 + 30 - 20 = 210.
        double buttonCenterY = fieldContainer.getTop() + fieldContainer.getHeight() / 2.0D - nextButton.getHeight() / 2.0D;
        nextButton.setY(buttonCenterY);
        nextButton.setWidth(buttonWidth);
        nextButton.setX(0.0D);

        // Attach button to field
        double defaultStyle = UiStyle.getMargin();
        boolean useLightTheme = false;
        fieldContainer.alignTo(nextButton, defaultStyle, useLightTheme);

        // Add promotional benefit items
        PageLayout.addAdvantageItems(this.getTextProvider(), viewFactory, contentArea, width, height,
                RegisterEmailScreen.LABEL_BENEFIT_FREESPINS, options, false);

        // Setup input overlay for the username field
        this.inputHandler = new FormBuilder.FormListener();

        // The overlay's left edge is the field's x, despite the name.
        double overlayWidth = fieldContainer.getX();
        // Placed 0.3 spacing units below the field, with the field's own height.
        double overlayTop = fieldContainer.getBottom() + UiStyle.getSpacing() * 0.3D;
        Bounds2 overlayBounds = Bounds2.builder().left(overlayWidth).width(width).top(overlayTop).height(fieldContainer.getHeight()).build();
        this.inputHandler.addBorderedOverlay(usernameId, viewFactory, root, contentArea, overlayBounds);

        return root;
    }

    @Override
    public boolean acceptsValue(int fieldId, String value) {
        boolean valueAccepted;
        boolean result;
        // Only the username field is handled; it always accepts the value and shows the overlay
        // with it.
        if (fieldId == UsernameForm.INPUTFIELD_USERNAME) {
            valueAccepted = true;
            ViewWidget widget = this.getWidget();
            this.inputHandler.showOverlay(fieldId, widget, value);
            result = valueAccepted;
        } else {
            valueAccepted = false;
            result = valueAccepted;
        }

        return result;
    }

    @Override
    public boolean isRequired(int fieldId) {
        boolean isRequired;
        boolean result;
        // For the username field this hides the overlay and returns true; any other field gets
        // false.
        if (fieldId == UsernameForm.INPUTFIELD_USERNAME) {
            isRequired = true;
            ViewWidget widget = this.getWidget();
            this.inputHandler.hideOverlay(fieldId, widget);
            result = isRequired;
        } else {
            isRequired = false;
            result = isRequired;
        }

        return result;
    }

    @Override
    public boolean onBackPressed(boolean state) {
        // Always false, so the back press is left to other handlers.
        boolean handled = false;
        return handled;
    }
}
