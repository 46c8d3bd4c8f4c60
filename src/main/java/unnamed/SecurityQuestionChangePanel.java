/*
 * Lays out the security question change popup from top to bottom in the given container, placing
 * each row from the bottom of the one above. The rows are the question label and its chooser
 * button, then the answer label and field, then the password label. The password field shares its
 * row with the update button at the right edge. Label height scales with the container's height.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateUpdateSecurityQuestion;
import unnamed.UiStyle.ColorScheme;
import unnamed.UiStyle.ComponentType;
import unnamed.UiStyle.FontSize;
import unnamed.UiStyle.FontWeight;

/**
 * The security question change popup (StateUpdateSecurityQuestion's view), as the password change's:
 * the question chosen by its button, the answer, the player's password and the update button beside
 * it, each field under its label.
 */
public class SecurityQuestionChangePanel extends BasePanel
{
	/**
	 * multiplier of container height
	 */
	private static final double CONTINUOUS_TEXT_HEIGHT = 0.06;

	public SecurityQuestionChangePanel()
	{
		super(StyleBuilder.builder().setComponentType(ComponentType.GLASS_DIVIDER_BIG).setColorScheme(ColorScheme.YELLOW).build());
	}

	/** A bold label of the row's height at y. */
	public final TextWidget addLabel(Container container, int id, double y, double height)
	{
		// Each label is added to the container, then styled and sized to the container's full
		// width at the given y.
		TextWidget label = getDisplayManager().createTextWidget();
		container.addChild(label);
		label.setTag(id);
		UiStyle.applyTextStyle(label, FontSize.NORMAL, FontWeight.BOLD);
		label.setY(y);
		label.setSize(container.getWidth(), height);
		label.setLineStyle(32);
		return label;
	}

	@Override
	public void animate(Container container, LayoutContext layout, ViewState viewState, ElementAnimator artwork, Bounds2 bounds)
	{
		final WidgetFactory factory = getDisplayManager();
		setLabel(StateUpdateSecurityQuestion.LABEL_TITLE, null);
		final double width = container.getWidth();
		// Each label row is 6% of the container's height, for example 48 px in an 800 px tall
		// container.
		final double fontHeight = container.getHeight() * CONTINUOUS_TEXT_HEIGHT;

		TextWidget label = addLabel(container, StateUpdateSecurityQuestion.LABEL_SEC_QUESTION, 0, fontHeight);
		ButtonWidget question = factory.createButton();
		container.addChild(question);
		UiStyle.applyButtonStyle(question, 9);
		question.setTag(StateUpdateSecurityQuestion.BUTTON_SECURITY_QUESTIONS);
		question.setWidth(width);
		question.setPosition(0, label.getBottom());

		// Each later row starts one UiStyle spacing below the control above it.
		label = addLabel(container, StateUpdateSecurityQuestion.LABEL_SEC_ANSWER, question.getBottom() + UiStyle.getSpacing(), fontHeight);
		InputFieldWidget answer = PageLayout.createImageWidget(factory, StateUpdateSecurityQuestion.INPUTFIELD_SECURITY_QUESTION_ANSWER, container,
				new Bounds2(0, label.getBottom(), width, 0));

		// The password shares its row with the update button.
		ButtonWidget update = factory.createButton();
		// The update button is made and sized before the password field, because the field's width
		// subtracts the button's width and a margin.
		container.addChild(update);
		UiStyle.applyButtonStyle(update, 11);
		update.setTag(StateUpdateSecurityQuestion.BUTTON_UPDATE);
		// The button takes a third of the row; for example, 200 of 600 px leaves the password
		// field 400 px minus the margin.
		update.setWidth(width / 3.0);
		label = addLabel(container, StateUpdateSecurityQuestion.LABEL_ENTER_PASSWORD, answer.getBottom() + UiStyle.getSpacing(), fontHeight);
		ViewWidget password = FormBuilder.buildPasswordField(factory, container, StateUpdateSecurityQuestion.INPUTFIELD_PASSWORD,
				Bounds2.builder().left(0).top(label.getBottom()).width(width - update.getWidth() - UiStyle.getMargin()).height(0).build());
		// The button is placed only now because its y centers it on the password field: a field
		// center of 300 and a button height of 60 give y 270.
		update.setPosition(width - update.getWidth(), password.getCenterY() - update.getHeight() / 2.0);
		answer.setDirection(InputFieldWidget.Direction.NEXT);
	}

	@Override
	public boolean onBackPressed(boolean toRoot)
	{
		return false;
	}
}
