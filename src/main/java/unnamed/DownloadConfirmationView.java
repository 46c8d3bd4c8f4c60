/*
 * Builds a yellow glass confirmation panel: a closeable title, a large message, a download button
 * and a horizontal row of logo, arrow and game images sized from the button width. When the
 * context property "property_ext_download" is exactly Boolean.FALSE, animate also adds a hidden
 * container with a progress arc, a progress label, a value selector and a size label. Widgets
 * carry tags from StateIconDownloadConfirmation or from the ids below. onVisibilityChanged later
 * shows or hides the arc container to match the progress selector.
 */
package unnamed;

import com.ixledor.gta.app.states.StateIconDownloadConfirmation;
import com.rennonex.app.widgets.IImageViewWidget;

public class DownloadConfirmationView extends BasePanel {

	private static final boolean SHOW_BOUNDS = false;

	/**
	 * Tag ids are drawn from IdGenerator once, when the class loads; the three image ids are also
	 * passed to addInitEntries at the end of animate.
	 */
	private static final int IMAGE_NO_THUMB = IdGenerator.nextId();
	private static final int IMAGE_ARROW = IdGenerator.nextId();
	private static final int IMAGE_GAME = IdGenerator.nextId();

	/**
	 * Tag of the arc container; animate sets it and onVisibilityChanged looks the container up by
	 * it.
	 */
	private static final int ARC_PROGRESS_CONTAINER = IdGenerator.nextId();

	public DownloadConfirmationView() {
		super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.GLASS_NO_DIVIDER_BIG).setColorScheme(UiStyle.ColorScheme.YELLOW).build());
	}

	@Override
	public void onVisibilityChanged(LayoutContext context, int id, boolean value) {
		// Only the progress value selector is mirrored onto the arc container; other ids are
		// ignored.
		if (id == StateIconDownloadConfirmation.VALUE_SELECTOR_PROGRESS) {
			ViewFinder.setVisible(getWidget(), ARC_PROGRESS_CONTAINER, value);
		}

	}

	public final void addScaledImage(ContainerWidget container, String asset, int id, double height) {
		ViewWidget image = getDisplayManager().createImage(asset);
		container.addChild(image);
		image.setTag(id);
		// Keeps the aspect ratio at the requested height: a 200x100 image at height 50 becomes
		// 100x50.
		image.setSize(image.getWidth() / image.getHeight() * height, height);
	}

	/**
	 * Wraps the scaled image in a frame container of the same size and places a centred, wrapped
	 * "Book of Ra Deluxe" label inside it. The container, not the image, carries the tag.
	 */
	public final void addBookOfRaLogo(ContainerWidget container, String asset, int id, double height) {
		ViewWidget image = getDisplayManager().createImage(asset);
		double imageWidth = image.getWidth() / image.getHeight() * height;

		Container logoContainer = getDisplayManager().createFrameContainer(imageWidth, height);
		container.addChild(logoContainer);
		logoContainer.setTag(id);
		logoContainer.addChild(image);
		image.setSize(imageWidth, height);

		TextWidget logoText = getDisplayManager().createTextWidget();
		logoContainer.addChild(logoText);
		UiStyle.applyFontSize(logoText, UiStyle.FontSize.NORMAL);
		// The label is as wide as the image and 1.1 line heights tall, so one line fits with a
		// little slack.
		logoText.setSize(imageWidth, logoText.getLineHeight() * 1.1);
		logoText.setLineStyle(3);
		logoText.setAlignment(32);
		logoText.wrapContent();
		logoText.setText2("Book of Ra Deluxe");
	}

	public final void addProgressArc(ContainerWidget container, double diameter, Platform platform) {
		Bounds2 bounds = Bounds2.aligned(container.getSize(), new Dimension(diameter, diameter), 51);

		WidgetFactory factory = getDisplayManager();
		ViewWidget arc = factory.createImage("download_arc_background");
		container.addChild(arc);
		arc.setBounds(bounds);
		// platform-specific inset of the arc frame
		double frameSize = diameter * (platform == Platform.android ? -0.065 : -0.031);
		// The frame size is a signed fraction of the diameter: at diameter 100 it is -6.5 on
		// Android and -3.1 elsewhere, applied to both axes.
		Bounds2 insetBounds = bounds.inset(frameSize, frameSize);

		TextWidget text = factory.createTextWidget();
		container.addChild(text);
		text.setTag(StateIconDownloadConfirmation.LABEL_DOWNLOAD_PROGRESS);
		UiStyle.applyFont(text, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		// The progress text takes 65% of the inset box: an 80x80 inset gives 52x52.
		Bounds2 textBounds = Bounds2.placeInside(insetBounds, new Dimension(insetBounds.width * .65, insetBounds.height * .65), 35);
		text.setBounds(textBounds);
		text.setAlignment(32);
		text.setLineStyle(3);
		text.setBackgroundColor(0x78000000);
		ValueSelectorWidget valueSelector = factory.createValueSelector();
		container.addChild(valueSelector);
		valueSelector.setTag(StateIconDownloadConfirmation.VALUE_SELECTOR_PROGRESS);
		valueSelector.setBounds(insetBounds);
		valueSelector.setSize(-786433, -786433);
		// Both offsets evaluate to 180 after the int cast.
		valueSelector.setOffset((int) (0.9375 * 192), (int) (0.9375 * 192));
		valueSelector.setScale(.25);

		float fontSize = UiStyle.getFontSize(UiStyle.FontSize.NORMAL);
		// A band as wide as the arc bounds and 1.3 font sizes tall, starting 1.7 font sizes above
		// the inset top. With font size 20 and inset y 100, it runs from y 66 to 92.
		Bounds2 label = new Bounds2(bounds.x, insetBounds.y - 1.7 * fontSize, bounds.width, fontSize * 1.3);

		// Added before the size label and given the same bounds, so it backs that label.
		IImageViewWidget background = factory.createImage("dark_rounded_bg");
		container.addChild(background);
		background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		background.setBounds(label);

		// Reuses the variable for the size label; the progress label stays in the container.
		text = factory.createTextWidget();
		container.addChild(text);
		text.setTag(StateIconDownloadConfirmation.LABEL_DOWNLOAD_SIZE);
		UiStyle.applyFont(text, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		text.setBounds(label);
		text.setAlignment(32);
		text.setLineStyle(3);
	}

	@Override
	public void animate(Container container, LayoutContext ctx, ViewState viewState, ElementAnimator anim, Bounds2 contentBounds) {
		WidgetFactory factory = getDisplayManager();

		addCloseableTitle(StateIconDownloadConfirmation.LABEL_TITLE, null);
		double size = container.getWidth();
		double height = container.getHeight();

		container.setClipChildren(false);

		TextWidget prompt = factory.createTextWidget();
		container.addChild(prompt);
		prompt.setTag(StateIconDownloadConfirmation.LABEL_MSG);
		UiStyle.applyFontSize(prompt, UiStyle.FontSize.LARGE);
		prompt.setSize(size * .90, height * .3);
		prompt.setLineStyle(3);
		prompt.setAlignment(32);
		prompt.finish();

		ButtonWidget buttonWidget = factory.createButton();
		container.addChild(buttonWidget);
		buttonWidget.setTag(StateIconDownloadConfirmation.BUTTON_DOWNLOAD);
		UiStyle.applyButtonStyle(buttonWidget, 11);
		buttonWidget.setWidth(size * .30);
		buttonWidget.setPadding(0);
		buttonWidget.finish();

		BoxLayout stack = factory.createBoxLayout(Orientation.HORIZONTAL);
		container.addChild(stack);

		stack.add(prompt, UiStyle.getSpacing() * 0.25, true);

		// The stack width is the button width minus the prompt's preferred width and two spacings:
		// 300 - 200 - 20 = 80. Prompt and button are finished first so these widths are settled.
		// The three images are then scaled to 65%, 25% and 80% of this value.
		double buttonSize = buttonWidget.getWidth() - prompt.getPreferredWidth() - UiStyle.getSpacing() * 2;
		stack.setMaxWidth(buttonSize);
		stack.setAlignment(BoxLayout.Alignment.CENTER);
		stack.setPadding(UiStyle.getPadding());
		stack.setClipChildren(false);
		addBookOfRaLogo(stack, "small_icon_nothumb", IMAGE_NO_THUMB, buttonSize * .65);
		addScaledImage(stack, "arrow", IMAGE_ARROW, buttonSize * .25);
		addScaledImage(stack, "small_icon_bord", IMAGE_GAME, buttonSize * .8);
		stack.setFitContent(true);
		stack.finish();

		// Absent, null, non-Boolean or true values all skip the progress arc; only an exact false
		// builds it.
		if (Boolean.FALSE.equals(ctx.getProperty("property_ext_download"))) {
			Container arcContainer = factory.createFrameContainer(size * 0.5, height * 0.5);
			container.addChild(arcContainer);
			arcContainer.setSpacing(0);
			arcContainer.finish();
			arcContainer.setTag(ARC_PROGRESS_CONTAINER);
			// The arc diameter is 12% of the panel width, inside a container half the panel's
			// size.
			addProgressArc(arcContainer, size * .12, getActivity().getDeviceInfo().getPlatform());
			// Starts hidden; onVisibilityChanged shows it.
			arcContainer.setVisible(false);
		}

		// Registers the three row images with the animator, all with the value 0.
		ElementStateHelper.addInitEntries(anim, new int[] { IMAGE_ARROW, IMAGE_NO_THUMB, IMAGE_GAME }, 0);
	}
}
