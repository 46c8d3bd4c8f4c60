/*
 * Builds a password-change form: a title, two labelled password fields, a change button on the
 * second field's row, two fixed hint texts and a vertical box layout for error overlays. animate
 * creates all widgets and stores the box layout and a FormBuilder.FormListener in public fields.
 * acceptsValue and isRequired use both fields to show or hide the overlay of either password
 * field, so animate must run before them. release clears the box layout reference and then hands
 * over to the base class.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateUpdatePassword;
import unnamed.UiStyle.ColorScheme;
import unnamed.UiStyle.ComponentType;
import unnamed.UiStyle.FontSize;
import unnamed.UiStyle.FontWeight;

public class PasswordChangePanel extends BasePanel implements OptionValidator
{
	// ================================ CONSTANTS ====================================================================
	private static final boolean SHOW_BOUNDS = false;

	/**
	 * multiplier of container height
	 */
	private static final double CONTINUOUS_TEXT_HEIGHT = 0.06;


	// ================================ MEMBERS ======================================================================

	/**
	 * holds the error message widgets
	 */
	public BoxLayout verticalLayout;
	/**
	 * links inputfields to error messages
	 */
	public FormBuilder.FormListener inputController;


	// ================================ CONSTRUCTION =================================================================

	public PasswordChangePanel()
	{
		super(   // Yellow Glass Background
				StyleBuilder.builder()
						.setComponentType(ComponentType.GLASS_DIVIDER_BIG)
						.setColorScheme(ColorScheme.YELLOW)
						.build()
		);
	}


	// ================================ METHODS ======================================================================

	@Override
	public boolean acceptsValue(int id, String value)
	{
		// Only the two password field ids are handled; every other id returns false without
		// touching the overlays.
		if(id == StateUpdatePassword.INPUTFIELD_PASSWORD || id == StateUpdatePassword.INPUTFIELD_NEW_PW)
		{
			// Shows that field's overlay with the given value, then re-enables the box layout.
			inputController.showOverlay(id, getRootWidget(), value);
			verticalLayout.setLayoutEnabled(true);
			return true;
		}
		return false;
	}

	@Override
	public boolean isRequired(int id)
	{
		// Mirrors acceptsValue for the same two ids, but hides the field's overlay instead of
		// showing it.
		if(id == StateUpdatePassword.INPUTFIELD_PASSWORD || id == StateUpdatePassword.INPUTFIELD_NEW_PW)
		{
			inputController.hideOverlay(id, getRootWidget());
			verticalLayout.setLayoutEnabled(true);
			return true;
		}
		return false;
	}

	/**
	 * The label is added to dst before styling, and its tag is set only when strId is non-null, so
	 * untagged labels cannot be found by tag.
	 */
	public final TextWidget createLabel(Integer strId, Container dst, Bounds2 bounds, FontSize fontSize, FontWeight fontWeight)
	{
		TextWidget label = getDisplayManager().createTextWidget();
		dst.addChild(label);
		if(strId != null)
		{
			label.setTag(strId);
		}
		label.setBounds(bounds);
		label.setLineStyle(1);
		label.setLineStyle(32);
		UiStyle.applyTextStyle(label, fontSize, fontWeight);
		// Line height is 1.6 times the style's font size, so a size of 20 gives 32.
		label.setLineHeight(UiStyle.getFontSize(fontSize)*1.6);
		return label;
	}


	@Override
	public void animate(Container container, LayoutContext layout, ViewState viewState, ElementAnimator artwork, Bounds2 bounds)
	{
		final WidgetFactory factory = getDisplayManager();

		// title
		setLabel(StateUpdatePassword.LABEL_TITLE, null);

		final double windowWidth = container.getWidth();

		// Shared by both field labels so their height scales with the container.
		final double fontHeight 			= container.getHeight()*CONTINUOUS_TEXT_HEIGHT;

		ButtonWidget button = factory.createButton();
		container.addChild(button);
		UiStyle.applyButtonStyle(button, 11);
		button.setTag(StateUpdatePassword.BUTTON_CHANGE);
		// The button takes a third of the width and is right-aligned: width 900 gives width 300 at
		// x 600. Its y is set only after the second field exists.
		button.setWidth(windowWidth/3.0);
		button.setX(windowWidth - button.getWidth());

		// create textwidgets for the inputfields

		// Password
		TextWidget label = factory.createTextWidget();
		container.addChild(label);
		label.setTag(StateUpdatePassword.LABEL_PASSWORD);

		UiStyle.applyTextStyle(label, FontSize.NORMAL, FontWeight.BOLD);

		label.setY(0);
		label.setSize(windowWidth, fontHeight);
		label.setLineStyle(32);

		final int editable1Id = StateUpdatePassword.INPUTFIELD_PASSWORD;
		// The field starts at the label's bottom, directly under its label.
		final ViewWidget inputField1 = FormBuilder.buildPasswordField(
				factory,
				container,
				editable1Id,
				Bounds2.builder()
						.left(0)
						.top(label.getBottom())
						.width(container.getWidth())
						.height(0)
						.build()
		);

		// New password textwidget
		label = factory.createTextWidget();
		container.addChild(label);
		label.setTag(StateUpdatePassword.LABEL_NEW_PW);

		UiStyle.applyTextStyle(label, FontSize.NORMAL, FontWeight.BOLD);

		// The second label goes below the first field plus one spacing unit.
		label.setY(inputField1.getBottom() + UiStyle.getSpacing());
		label.setSize(windowWidth, fontHeight);
		label.setLineStyle(32);

		final int editable2Id = StateUpdatePassword.INPUTFIELD_NEW_PW;
		final ViewWidget inputField2 = FormBuilder.buildPasswordField(
				factory,
				container,
				editable2Id,
				Bounds2.builder()
						.left(0)
						.top(label.getBottom())
						.width(container.getWidth())
						// field shares its row with the button, so leave room for it on the right
						.right(windowWidth - button.getWidth() - UiStyle.getMargin())
						.height(0)
						.build()
		);


		// get editablefields
		InputFieldWidget ed1 = (InputFieldWidget) container.findByTag(editable1Id);
		// Both fields are looked up by tag because the builder returns a ViewWidget rather than
		// the input field.
		InputFieldWidget ed2 = (InputFieldWidget) container.findByTag(editable2Id);
		if(ed1 != null && ed2 != null)
		{
			// set next on return
			ed1.setDirection(InputFieldWidget.Direction.NEXT);
			// Return in the first field moves focus to the second.
			ed1.linkNext(ed2);
		}

		// The button is centred on the new-password field's row, right of the field.
		button.setY(inputField2.getCenterY() - button.getHeight()/2.0);

		// SpecificError 1
		Bounds2 b = new Bounds2(inputField2.getLeft(), inputField2.getBottom() + UiStyle.getSpacing(), container.getWidth(), 0);
		// These hint texts start under the second field at its left edge, and the second hint
		// starts at the first one's bottom.
		TextWidget txt1 = createLabel(null, container, b, FontSize.NORMAL, FontWeight.NORMAL);
		txt1.setText2(getTextProvider().localize("loc_passwords_cannot_be_identical"));

		// SpecificError 2
		b = new Bounds2(inputField2.getLeft(), txt1.getBottom(), container.getWidth(), 0);
		TextWidget txt2 = createLabel(null, container, b, FontSize.NORMAL, FontWeight.NORMAL);
		txt2.setText2(getTextProvider().localize("loc_password_character_limits"));


		// create boxlayout for potential error messages
		container.addChild(verticalLayout = factory.createBoxLayout(Orientation.VERTICAL));
		// The box layout sits below both hints, so error overlays stack under the fixed texts.
		verticalLayout.setY(txt2.getBottom() + UiStyle.getSpacing());
		verticalLayout.setWidth(container.getWidth());
		verticalLayout.setSpacing(UiStyle.getSpacing());

		// FormBuilder controls error messages (MVC)
		inputController = new FormBuilder.FormListener();
		// Each overlay spans the container width and takes the second field's height, and it goes
		// into the box layout.
		inputController.addBorderedOverlay(editable1Id, factory, container, verticalLayout,
				new Bounds2(0, 0, container.getWidth(), ed2.getHeight()));
		inputController.addBorderedOverlay(editable2Id, factory, container, verticalLayout,
				new Bounds2(0, 0, container.getWidth(), ed2.getHeight()));
	}

	@Override
	public void release()
	{
		// After this, acceptsValue and isRequired need a new animate call before they can run.
		verticalLayout = null;

		super.release();
	}

	@Override
	public boolean onBackPressed(boolean toRoot)
	{
		// Returns false whatever toRoot is.
		return false;
	}
}
