/*
 * Builds a panel for changing an e-mail address. animate lays out a title, a labelled e-mail
 * field, an update button to the field's right, a hint text below them and a bordered overlay
 * below the hint. acceptsValue and isRequired act only on the e-mail field id: the first shows
 * that overlay with the entered value, the second hides it, both through the shared inputListener.
 * inputListener is first set in animate, so these two methods need animate to have run before
 * them.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateUpdateEmail;
import unnamed.UiStyle.ColorScheme;
import unnamed.UiStyle.ComponentType;
import unnamed.UiStyle.FontSize;
import unnamed.UiStyle.FontWeight;

/**
 * Panel for updating the e-mail address.
 */
public class EmailInputPanel extends BasePanel implements OptionValidator {

	private final static boolean SHOW_BOUNDS = false;


	//
	// Attributes
	//

    public FormBuilder.FormListener inputListener;

	//
	// Constructors
	//

	/**
	 * Constructor, taking no parameters.
	 */
	public EmailInputPanel() {
		super(StyleBuilder.builder().
			   setComponentType(ComponentType.GLASS_DIVIDER_BIG).
			   setColorScheme(ColorScheme.YELLOW).
			   build());
	}

	/**
	 * OptionValidator interface implementation.
	 */
	@Override
	public boolean acceptsValue(int fieldId, String value) {
		boolean result;

		// result is true only for the e-mail field id. Other ids return false without touching
		// inputListener.
		if (result = fieldId == StateUpdateEmail.INPUTFIELD_EMAIL) {
            ViewWidget textWidget = getRootWidget();

            inputListener.showOverlay(fieldId, textWidget, value);
        }
		return result;
	}

	/**
	 * OptionValidator interface implementation.
	 */
	@Override
	public boolean isRequired(int fieldId) {
		boolean result;

		// As in acceptsValue, but a matching id hides the overlay instead of showing it.
		if (result = fieldId == StateUpdateEmail.INPUTFIELD_EMAIL) {
            ViewWidget textWidget = getRootWidget();

            inputListener.hideOverlay(fieldId, textWidget);
        }
		return result;
	}


    /**
     * Create an InputFieldWidget.
     *
     * @param fieldId   Id of the InputFieldWidget
     */
    public final InputFieldWidget createEmailField(Container body, int labelId, int fieldId,
												  double x, double y, double w, double h,
                                                  InputFieldWidget.Direction actionButtonType) {
        WidgetFactory factory = getDisplayManager();

	    TextWidget label = factory.createTextWidget();
	    body.addChild(label);
	    label.setTag(labelId);
	    UiStyle.applyFontWeight(label, FontWeight.BOLD);
	    label.setPosition(x, y);
	    label.setSize(w, h);
	    label.setMaxChars(32);

        InputFieldWidget field = factory.createTextField();
        body.addChild(field);
        field.setTag(fieldId);
        UiStyle.applyFieldStyle(field);
        // The field starts at the label's bottom edge, so it sits directly under the label with
        // the same width.
        field.setPosition(x, label.getBottom());
        field.setWidth(w);
        field.setDirection(actionButtonType);
        field.setInputType(InputFieldWidget.InputType.EMAIL);
        return field;
    }

    /**
     * Create a TextWidget for a label.
     */
    public final TextWidget createLabel(Integer id, Container body, Bounds2 bounds, FontSize fontSize, FontWeight weight) {
        TextWidget label = getDisplayManager().createTextWidget();
        body.addChild(label);
        // A null id leaves the tag unset, as with the hint label that animate creates.
        if (id != null) {
            label.setTag(id);
        }
        label.setBounds(bounds);
        label.setLineStyle(1);
        label.setMaxChars(32);
        UiStyle.applyTextStyle(label, fontSize, weight);
        // The line height is 1.6 times the chosen font size, for example 16 gives 25.6.
        label.setLineHeight(UiStyle.getFontSize(fontSize) * 1.6);
        return label;
    }


	@Override
	public void animate(Container body,
						LayoutContext context,
						ViewState viewState,
						ElementAnimator renderOptions,
						Bounds2 transitionBounds) {

		WidgetFactory factory = getDisplayManager();

		//--- Add label for title

		setLabel(StateUpdateEmail.LABEL_TITLE, null);

		//--- Prepare geometry for positioning

		double  w = body.getWidth();
		// The row height is 1.8 times the normal font size and is used as the e-mail label's
		// height.
		double h = UiStyle.getFontSize(FontSize.NORMAL) * 1.8;

		//--- UpdateEmail button

		ButtonWidget updateEmailButtonWidget = factory.createButton();
		body.addChild(updateEmailButtonWidget);
		updateEmailButtonWidget.setTag(StateUpdateEmail.BUTTON_UPDATE);
		UiStyle.applyButtonStyle(updateEmailButtonWidget, 11);
		// The width must be set before createEmailField, because the field width is computed from
		// it. With a body width of 300 and spacing of 10, the button is 100 wide and the field is
		// 190 wide.
		updateEmailButtonWidget.setWidth(w / 3.0);

		//
		// --- Setup email input
		//

		InputFieldWidget emailField = createEmailField(body, StateUpdateEmail.LABEL_EMAIL, StateUpdateEmail.INPUTFIELD_EMAIL,
                0, 0,
                w - updateEmailButtonWidget.getWidth() - UiStyle.getSpacing(), h,
                InputFieldWidget.Direction.DONE);
		// This placement needs the field's right edge, so it follows field creation. In the
		// example above the button starts at x 200 and ends at 300, the body's full width.
		updateEmailButtonWidget.setPosition(emailField.getRight() + UiStyle.getSpacing(), emailField.getTop());

        // The hint starts one margin below the field, spans the body width and is given zero
        // height.
        TextWidget label = createLabel(null, body, new Bounds2(0, emailField.getBottom() + UiStyle.getMargin(), body.getWidth(), 0),
                FontSize.NORMAL, FontWeight.NORMAL);
        label.setText2(getTextProvider().localize("loc_select_valid_mail"));

        // Each animate call replaces the listener. The overlay sits one margin below the hint and
        // matches the field's height.
        inputListener = new FormBuilder.FormListener();
        inputListener.addBorderedOverlay(StateUpdateEmail.INPUTFIELD_EMAIL, factory, body, body,
                new Bounds2(0,label.getBottom() + UiStyle.getMargin(), body.getWidth(), emailField.getHeight())
        );
    }

	/**
	 * This always returns false, whatever the visibility.
	 */
	public boolean onVisibilityChanged(boolean isVisible) {
		return false;
	}
}
