/*
 * Builds and drives a login popup. createWidget lays out a dimmed backdrop, an animated popup
 * container and a content box. The box holds a title, a subtitle, side-by-side nickname and
 * password fields, a show-password toggle, a login button, a comeback label and a trouble link; a
 * vertical layout with bordered overlays for both fields comes last. Widgets carry tag ids, so
 * later callbacks find them again through the root widget. onTextChanged re-centers the trouble
 * label and icon, onPropertyChanged toggles the error container, and acceptsValue and isRequired
 * show or hide the field overlays. Several layout helpers return a bottom edge or height, which
 * the next row uses as its y position.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_core.states.StateUserLogin;
import com.rennonex.app.mvc.components.states.StatePopupBase;
import com.rennonex.app.widgets.IImageViewWidget;

public class LoginPopupView extends ViewBuilderAttacher implements OptionValidator {
	private static final boolean SHOW_BOUNDS = false;
	/**
	 * Tag ids are drawn once, when the class loads. The same values are used to tag widgets in
	 * createWidget and to look them up in the callbacks.
	 */
	private static final int POPUP_CONTAINER = IdGenerator.nextId();
	private static final int IMAGE_TROUBLE = IdGenerator.nextId();
	private static final int CONTENT_CONTAINER = IdGenerator.nextId();
	private static final int CONTAINER_ERROR = IdGenerator.nextId();
	/**
	 * Created in createWidget and set to null in release. acceptsValue and isRequired dereference
	 * it, so they work only between those two calls.
	 */
	public BoxLayout verticalLayout;
	public FormBuilder.FormListener inputController;
	/**
	 * Starts true to match the password field, which is created with the PASSWORD input type and a
	 * half-transparent eye icon.
	 */
	public boolean passwordHidden = true;

	public LoginPopupView() {
		// The transition animator targets the widget tagged POPUP_CONTAINER, which createWidget
		// assigns to the inner popup container.
		setAnimator(new ViewTransitionAnimator(this, POPUP_CONTAINER));
	}

	public static boolean isPasswordHidden(LoginPopupView state) {
		return state.passwordHidden;
	}

	/**
	 * Returns the value it stores, so a caller can toggle the flag and use the result in one
	 * expression.
	 */
	public static boolean setPasswordHidden(LoginPopupView state, boolean z) {
		state.passwordHidden = z;
		return z;
	}

	@Override
	public void onTextChanged(LayoutContext layoutContext, int layoutPropertyId, String str) {
		super.onTextChanged(layoutContext, layoutPropertyId, str);
		ViewWidget component2 = getRootWidget();
		if (component2 == null) {
			return;
		}
		// After the trouble label's text changes, its width is re-measured and the label and help
		// icon are centered as a pair in the content box. For a box width of 400, text of 100, an
		// icon of 20 and spacing of 8, the text x is 200 - 50 + 10 + 2 = 162. The icon x is then
		// 162 - 20 - 2 = 140.
		if (layoutPropertyId == StateUserLogin.LABEL_TROUBLE) {
			// These casts assume layoutTroubleLink and createWidget have already created widgets
			// under these tags.
			TextWidget textWidget = (TextWidget) component2.findByTag(StateUserLogin.LABEL_TROUBLE);
			ViewWidget viewWidget = (IImageViewWidget) component2.findByTag(IMAGE_TROUBLE);
			ViewWidget viewWidget2 = (Container) component2.findByTag(CONTENT_CONTAINER);
			textWidget.setWidth(textWidget.measureText(getDisplayManager()).width);
			textWidget.setX((viewWidget2.getWidth() / 2.0d) - (textWidget.getWidth() / 2.0d) + (viewWidget.getWidth() / 2.0d) + (UiStyle.getSpacing() / 4.0d));
			viewWidget.setX((textWidget.getX() - viewWidget.getWidth()) - (UiStyle.getSpacing() / 4.0d));
		}
	}

	@Override
	public void onPropertyChanged(String str, Object obj) {
		super.onPropertyChanged(str, obj);
		// Only a Boolean value changes visibility. Other value types, and other property names,
		// are ignored after the superclass call.
		if ("propertyLoginError".equals(str) && (obj instanceof Boolean)) {
			ViewWidget component = getRootWidget();
			if (component != null) {
				component.findByTag(CONTAINER_ERROR).setVisible(((Boolean) obj).booleanValue());
			}
		}
	}

	@Override
	public ViewWidget createWidget(Object owner, LayoutContext parentLayout, ViewState oldState, ElementAnimator graphics, Bounds2 bounds) {
		WidgetFactory widgetFactory = getDisplayManager();
		Container createRootContainer = widgetFactory.addContainer(owner);
		ViewWidget createBox = widgetFactory.createFrameContainer(createRootContainer.getWidth(), createRootContainer.getHeight());
		createRootContainer.addChild(createBox);
		createBox.setBackgroundColor(-1442840576);
		Container createContainer = widgetFactory.createContainer(createRootContainer.getWidth(), createRootContainer.getHeight(), true);
		createRootContainer.addChild(createContainer);
		createContainer.setTag(POPUP_CONTAINER);
		createContainer.requestLayout();
		createContainer.requestLayout();
		IImageViewWidget widget = widgetFactory.createImage("login_back");
		createContainer.addChild(widget);
		Dimension image = widget.getImage();
		// The background image keeps its aspect ratio at the root's height and is centered
		// horizontally. Its top sits at 6% of the root height, so for a height of 500 it spans y
		// 30 to 530.
		widget.setSize((image.width / image.height) * createRootContainer.getHeight(), createRootContainer.getHeight());
		widget.setX((createRootContainer.getWidth() / 2.0d) - (widget.getWidth() / 2.0d));
		widget.setY(createRootContainer.getHeight() - (widget.getHeight() * 0.94d));
		// The content box is 1.11 times the root height wide and half the root height tall,
		// centered horizontally within the root.
		Container createBox2 = widgetFactory.createFrameContainer(createRootContainer.getHeight() * 1.11d, createRootContainer.getHeight() * 0.5d);
		createContainer.addChild(createBox2);
		createBox2.setTag(CONTENT_CONTAINER);
		createBox2.setX((createRootContainer.getWidth() / 2.0d) - (createBox2.getWidth() / 2.0d));
		double width = createBox2.getWidth();
		double height = createBox2.getHeight();
		// The width is split into three columns: the nickname field, the password field and the
		// login button. For a width of 600 and spacing of 8, each field is 194 wide. The nickname
		// starts at 4, the password at 204 and the login button at 402, ending at 596.
		double d = width / 3.0d;
		double spacing = d - (UiStyle.getSpacing() * 0.75d);
		double spacing2 = d + (UiStyle.getSpacing() / 2.0d);
		double spacing3 = (spacing2 + spacing) + (UiStyle.getSpacing() / 2.0d);
		double fontHeight = UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.8d;
		layoutCloseButton(createBox2, widgetFactory, 0.18d * height);

		// The title's content height plus 0.9 spacing sets the subtitle's y. The subtitle's bottom
		// edge becomes the top of the field row.
		double bottom = layoutTitle(createBox2, widgetFactory, StateUserLogin.LABEL_TITLE) + (UiStyle.getSpacing() * 0.9d);
		double bottom2 = layoutSubtitle(createBox2, widgetFactory, StateUserLogin.LABEL_SUBTITLE, bottom);
		int i = StateUserLogin.LABEL_NICKNAME;
		int i2 = StateUserLogin.INPUTFIELD_NICKNAME;
		InputFieldWidget createInputField = createInputField(createBox2, i, i2, UiStyle.getSpacing() / 2.0d, bottom2, spacing, fontHeight, InputFieldWidget.Direction.NEXT, false);
		int i3 = StateUserLogin.LABEL_PASSWORD;
		int i4 = StateUserLogin.INPUTFIELD_PASSWORD;
		InputFieldWidget createInputField2 = createInputField(createBox2, i3, i4, spacing2, bottom2, spacing, fontHeight, InputFieldWidget.Direction.DONE, true);
		// NEXT on the nickname field plus this link moves focus to the password field, which
		// finishes with DONE.
		createInputField.linkNext(createInputField2);
		// The nickname field's y, below its label, anchors the login button and the comeback
		// label.
		double bottom3 = createInputField.getY();
		IImageViewWidget widget2 = getDisplayManager().createImage("icon_eye");
		createBox2.addChild(widget2);
		// The eye icon is fitted to the password field's size and drawn at 80% width and 60%
		// height of that fit. Its button keeps the full fit size and is laid out against the
		// field's right edge and vertical center.
		Dimension fitSize = Bounds2.fitDimension(new Dimension(widget2.getWidth(), widget2.getHeight()), createInputField2.getSize());
		widget2.setSize(fitSize.width * 0.8d, fitSize.height * 0.6d);
		ButtonWidget createButton = getDisplayManager().createButton();
		createBox2.addChild(createButton);
		UiStyle.applyButtonStyle(createButton, 3);
		createButton.setSize(fitSize.width, fitSize.height);
		createButton.layoutWithGravity(createInputField2.getRight(), createInputField2.getCenterY(), 34);
		final IImageViewWidget iImageViewWidget = widget2;
		final InputFieldWidget editableField = createInputField2;
		createButton.setOnClick(new Runnable() {
			@Override // java.lang.Runnable
			public void run() {
				LoginPopupView state = LoginPopupView.this;
				// Each click flips the flag, then switches the field between PASSWORD and TEXT
				// input. The icon's alpha follows: 0.5 while hidden, 1.0 while shown.
				LoginPopupView.setPasswordHidden(state, !LoginPopupView.isPasswordHidden(state));
				editableField.setInputType(LoginPopupView.isPasswordHidden(LoginPopupView.this) ? InputFieldWidget.InputType.PASSWORD : InputFieldWidget.InputType.TEXT);
				iImageViewWidget.setAlpha(LoginPopupView.isPasswordHidden(LoginPopupView.this) ? 0.5f : 1.0f);
			}
		});
		widget2.layoutWithGravity(createButton.getCenterX(), createButton.getCenterY(), 35);
		widget2.setVisible2(false);
		widget2.setAlpha(0.5f);
		ViewWidget createLoginButton = createLoginButton(StateUserLogin.BUTTON_LOGIN, createBox2, widgetFactory, 11, spacing3, bottom3, spacing);
		// Centers the login button vertically on the nickname field: y equals the field top plus
		// half the field height minus half the button height.
		createLoginButton.setY((createInputField.getHeight() / 2.0d) + bottom3 - (createLoginButton.getHeight() / 2.0d));
		UiStyle.getSpacing();
		// The comeback label starts 5% of the box height below the password field's bottom. The
		// trouble link starts 6% of the box height below the comeback label.
		layoutTroubleLink(createBox2, widgetFactory, layoutComebackLabel(createBox2, widgetFactory, StateUserLogin.LABEL_COMEBACK, bottom3 + (createInputField2.getHeight() + (0.05d * height))) + (height * 0.06d));
		this.verticalLayout = widgetFactory.createBoxLayout(Orientation.VERTICAL);
		createContainer.addChild(this.verticalLayout);
		// Places the overlay layout under the content box's trouble link, at the box's x. Both
		// input fields get an overlay sized to the full width and the field height.
		this.verticalLayout.setX(createBox2.getX());
		// Needs the button tagged BUTTON_TROUBLE, so it must run after layoutTroubleLink.
		this.verticalLayout.setY(createBox2.findByTag(StateUserLogin.BUTTON_TROUBLE).getBottom() + UiStyle.getSpacing());
		this.verticalLayout.setWidth(width);
		this.verticalLayout.setSpacing(UiStyle.getSpacing());
		this.verticalLayout.pack();
		FormBuilder.FormListener formListener = new FormBuilder.FormListener();
		this.inputController = formListener;
		double d2 = width;
		// Overlays are keyed by the two input field ids, the same ids that acceptsValue and
		// isRequired pass to showOverlay and hideOverlay.
		formListener.addBorderedOverlay(i2, widgetFactory, createContainer, this.verticalLayout, new Bounds2(0.0d, 0.0d, d2, createInputField.getHeight()));
		this.inputController.addBorderedOverlay(i4, widgetFactory, createContainer, this.verticalLayout, new Bounds2(0.0d, 0.0d, d2, createInputField.getHeight()));
		return createRootContainer;
	}

	/**
	 * Places a square close button, 11% of the container height on each side, flush with the
	 * container's right edge at y d. Its image takes 60% of the square's height and keeps its
	 * aspect ratio.
	 */
	public final void layoutCloseButton(Container container, WidgetFactory widgetFactory, double d) {
		double height = container.getHeight() * 0.11d;
		Container createBox = widgetFactory.createFrameContainer(height, height);
		container.addChild(createBox);
		createBox.setTag(StatePopupBase.BUTTON_CLOSE);
		createBox.setVisible2(true);
		createBox.setY(d);
		createBox.setX(container.getWidth() - height);
		IImageViewWidget widget = widgetFactory.createImage("yellow_close");
		createBox.addChild(widget);
		widget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		widget.setSize((widget.getWidth() / widget.getHeight()) * (height * 0.6d), height * 0.6d);
		widget.requestLayout();
		widget.requestLayout();
	}

	/**
	 * Puts a single-line label at y d, half a spacing in from the left, 1.3 normal font heights
	 * tall. It returns the label's bottom so the next row can start there.
	 */
	public final double layoutComebackLabel(Container container, WidgetFactory widgetFactory, int i, double d) {
		TextWidget createText = widgetFactory.createTextWidget();
		container.addChild(createText);
		createText.setTag(i);
		UiStyle.FontSize fontSize = UiStyle.FontSize.NORMAL;
		UiStyle.applyFontSize(createText, fontSize);
		float fontHeight = UiStyle.getFontSize(fontSize) * 1.3f;
		createText.setY(d);
		createText.setX(UiStyle.getSpacing() / 2.0d);
		createText.setSize(container.getWidth(), fontHeight);
		return createText.getBottom();
	}

	/**
	 * Returns the title's content height rather than its bottom edge. The caller uses the value
	 * directly as a y offset.
	 */
	public final double layoutTitle(Container container, WidgetFactory widgetFactory, int i) {
		TextStyleRenderer createStyledText = widgetFactory.createAdvancedTextView();
		container.addChild(createStyledText);
		createStyledText.setTag(i);
		UiStyle.FontSize fontSize = UiStyle.FontSize.XHUGE;
		UiStyle.applyTextStyle(createStyledText, fontSize, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.BIG_YELLOW);
		float fontHeight = UiStyle.getFontSize(fontSize) * 1.2f;
		createStyledText.setSize(container.getWidth() * 0.93d, fontHeight);
		createStyledText.requestLayout();
		createStyledText.setLineStyle(3);
		createStyledText.setMaxLength(48);
		createStyledText.newLine();
		return createStyledText.getContentHeight();
	}

	/**
	 * Stacks a bold label, at most 32 characters, at (d, d2) above an editable field of the same
	 * width d3. Tags i and i2 go to the label and field, and z selects the PASSWORD input type.
	 */
	public final InputFieldWidget createInputField(Container container, int i, int i2, double d, double d2, double d3, double d4, InputFieldWidget.Direction direction, boolean z) {
		WidgetFactory widgetFactory = getDisplayManager();
		TextWidget createText = widgetFactory.createTextWidget();
		container.addChild(createText);
		createText.setTag(i);
		UiStyle.applyFontWeight(createText, UiStyle.FontWeight.BOLD);
		createText.setPosition(d, d2);
		createText.setSize(d3, d4);
		createText.setMaxLength(32);
		InputFieldWidget createEditableField = widgetFactory.createTextField();
		container.addChild(createEditableField);
		createEditableField.setTag(i2);
		UiStyle.applyFieldStyle(createEditableField);
		createEditableField.setPosition(d, createText.getBottom());
		createEditableField.setWidth(d3);
		createEditableField.setDirection(direction);
		createEditableField.setInputType(z ? InputFieldWidget.InputType.PASSWORD : InputFieldWidget.InputType.TEXT);
		return createEditableField;
	}

	/**
	 * Styles and tags the button, then places it at (d, d2) with width d3. createWidget later
	 * overrides its y to center it on the field row.
	 */
	public final ButtonWidget createLoginButton(int i, Container container, WidgetFactory widgetFactory, int i2, double d, double d2, double d3) {
		ButtonWidget createButton = widgetFactory.createButton();
		container.addChild(createButton);
		UiStyle.applyButtonStyle(createButton, i2);
		createButton.setTag(i);
		createButton.setPosition(d, d2);
		createButton.setWidth(d3);
		return createButton;
	}

	/**
	 * Places a bold subtitle line at y d with full container width and 1.3 normal font heights. It
	 * returns its bottom edge as the top of the field row.
	 */
	public final double layoutSubtitle(Container container, WidgetFactory widgetFactory, int i, double d) {
		TextWidget createText = widgetFactory.createTextWidget();
		container.addChild(createText);
		createText.setTag(i);
		UiStyle.FontSize fontSize = UiStyle.FontSize.NORMAL;
		UiStyle.applyTextStyle(createText, fontSize, UiStyle.FontWeight.BOLD);
		createText.setWidth(container.getWidth() - UiStyle.getSpacing());
		float fontHeight = UiStyle.getFontSize(fontSize) * 1.3f;
		createText.setSize(container.getWidth(), fontHeight);
		createText.setY(d);
		createText.setX(UiStyle.getSpacing() / 2.0d);
		createText.setLineStyle(3);
		return createText.getBottom();
	}

	@Override
	public boolean acceptsValue(int i, String str) {
		ViewWidget viewWidget = getRootWidget();
		if (i == StateUserLogin.INPUTFIELD_NICKNAME || i == StateUserLogin.INPUTFIELD_PASSWORD) {
			if (viewWidget != null) {
				this.inputController.showOverlay(i, viewWidget, str);
			}
			this.verticalLayout.setRefreshNeeded(true);
		}
		return false;
	}

	/**
	 * Builds a row 18% of the container height tall at y d. The row holds a help icon half the row
	 * height, centered vertically, and a link-colored label. A full-width button covers the row.
	 * The icon's and label's x positions are set later by onTextChanged.
	 */
	public final void layoutTroubleLink(Container container, WidgetFactory widgetFactory, double d) {
		double height = container.getHeight() * 0.18d;
		ViewWidget widget = widgetFactory.createImage("icon_help");
		container.addChild(widget);
		widget.setTag(IMAGE_TROUBLE);
		widget.setSize(0.5d * height, 0.5d * height);
		widget.setY((height - widget.getHeight()) / 2.0d + d);
		TextWidget createText = widgetFactory.createTextWidget();
		container.addChild(createText);
		createText.setTag(StateUserLogin.LABEL_TROUBLE);
		UiStyle.applyTextStyle(createText, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		createText.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.LINK));
		createText.setY(d);
		createText.setHeight(height);
		createText.setLineStyle(3);
		createText.setMaxLength(32);
		ButtonWidget createButton = widgetFactory.createButton();
		container.addChild(createButton);
		UiStyle.applyButtonStyle(createButton, 0);
		createButton.setTag(StateUserLogin.BUTTON_TROUBLE);
		createButton.setY(d);
		createButton.setWidth(container.getWidth());
		createButton.setHeight(height);
	}

	@Override
	public boolean isRequired(int i) {
		ViewWidget viewWidget = getRootWidget();
		if (i != StateUserLogin.INPUTFIELD_NICKNAME && i != StateUserLogin.INPUTFIELD_PASSWORD) {
			return false;
		}
		if (viewWidget != null) {
			this.inputController.hideOverlay(i, viewWidget);
		}
		this.verticalLayout.setRefreshNeeded(true);
		return true;
	}

	@Override
	public void release() {
		// The layout reference is cleared before the superclass release runs.
		this.verticalLayout = null;
		super.release();
	}

	@Override
	public boolean onBackPressed(boolean z) {
		return false;
	}
}
