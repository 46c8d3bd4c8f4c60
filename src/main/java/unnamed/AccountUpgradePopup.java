/*
 * Builds the content of a popup on the frame that BasePanel provides. The content is a highlighted
 * free-spin band with a header label, three benefit tiles each with an image and a label, and a
 * button. BasePanel.buildPopup calls animate once with the content container, and each widget gets
 * a tag there. setLabelText later uses those tags to find widgets when text arrives. The keyframe
 * list given to ElementAnimator uses the same tags to stagger how the widgets appear.
 */
package unnamed;

import com.ixledor.gta.app.states.StateUpgradeAccountReminder;
import com.rennonex.app.widgets.IImageViewWidget;

public class AccountUpgradePopup extends BasePanel
{
	/**
	 * These tags are drawn from IdGenerator.nextId() when the class loads. Each one tags a widget
	 * in animate and is referenced again in the keyframe list.
	 */
	private static final int	ANIMATED_IMAGE_FREESPINS	= IdGenerator.nextId();
	private static final int	ANIMATED_BG_FREESPINS		= IdGenerator.nextId();
	private static final int	ANIMATED_IMAGE_SECURE		= IdGenerator.nextId();
	private static final int	ANIMATED_IMAGE_MULTIDEVICE	= IdGenerator.nextId();
	private static final int	ANIMATED_IMAGE_NEWSLETTER	= IdGenerator.nextId();

	public AccountUpgradePopup()
	{
		super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.GLASS_NO_DIVIDER_BIG).setColorScheme(UiStyle.ColorScheme.YELLOW).build());
	}

	@Override
	public void setLabelText(final LayoutContext cls, int label, final String caption)
	{
		// Only two label ids get extra handling here. Every id, including those two, still reaches
		// super.setLabelText at the end.
		ViewWidget panel = getRootWidget();

		if (label == StateUpgradeAccountReminder.LABEL_BENEFIT_FREESPINS && panel != null)
		{
			// The cast assumes that the widget tagged with this id is the TextStyleRenderer
			// created in animate.
			final TextStyleRenderer l = (TextStyleRenderer)panel.findByTag(StateUpgradeAccountReminder.LABEL_BENEFIT_FREESPINS);

			if (l != null)
			{
				// The append is posted to UiThread instead of running inline, and caption is
				// captured as a final parameter. The text is appended to what the label already
				// holds, not put in its place.
				UiThread.post(new Runnable()
				{
					@Override
					public void run()
					{
						l.appendText(caption);
					}
				});
			}
		}
		if (label == StateUpgradeAccountReminder.BUTTON_UPGRADE && panel != null)
		{
			ViewWidget button = panel.findByTag(StateUpgradeAccountReminder.BUTTON_UPGRADE);
			ViewWidget container = panel.findByTag(CONTAINER_CONTENT);

			if (button != null && container != null)
			{
				// The button width depends on the caption length. For example, with a content
				// container 800 wide, a 30-character caption gives a width of 400 and x = 400 −
				// 200 = 200. A 10-character caption gives a width of 320 and x = 240. In both
				// cases the button stays centred.
				double width = caption.length() > 25 ? container.getWidth() * 0.5 : container.getWidth() * 0.4;

				button.setWidth(width);
				button.setX(container.getWidth() * 0.5 - width * 0.5);
			}
		}

		super.setLabelText(cls, label, caption);
	}

	// use animate method to render initial content (labels stuff)
	@Override
	public void animate(Container x, LayoutContext cls, ViewState s, ElementAnimator c, Bounds2 outer)
	{
		WidgetFactory f = getDisplayManager();

		// Clipping is turned off so that children of the content container are not cut off at its
		// edges.
		x.setClipChildren(false);

		// The title label is added to the header container without text, and only its tag is set.
		// addCloseableTitle returns null and adds nothing if there is no color scheme or no header
		// container.
		addCloseableTitle(StateUpgradeAccountReminder.LABEL_TITLE, null);

		IImageViewWidget bg = f.createImage("generic_light_box_bg");
		x.addChild(bg);
		bg.setTag(ANIMATED_BG_FREESPINS);
		// The band covers 14% to 92.5% of the width and 6.5% to 27.5% of the height of the content
		// container.
		bg.setBounds(new Bounds2(x.getWidth() * 0.14, x.getHeight() * 0.065, x.getWidth() * 0.785, x.getHeight() * 0.21));
		bg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

		IImageViewWidget freespinImage = f.createImage(GameHelpers.getFreeSpinImageName());
		x.addChild(freespinImage);
		freespinImage.setTag(ANIMATED_IMAGE_FREESPINS);
		freespinImage.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
		freespinImage.setSize(x.getWidth() * 0.45, x.getHeight() * 0.35);
		// The free-spin image is centred on the band's centre point before the band's header label
		// is added on top.
		freespinImage.layoutWithGravity(bg.getCenterX(), bg.getCenterY(), 35);

		// add the header label
		TextStyleRenderer l = f.createAdvancedTextView();
		x.addChild(l);
		l.setTag(StateUpgradeAccountReminder.LABEL_BENEFIT_FREESPINS);
		// The header label starts 3% of the height below the top of the band and covers 57.5% of
		// the width from the 33% mark.
		l.setBounds(new Bounds2(x.getWidth() * 0.33, bg.getY() + x.getHeight() * 0.03, x.getWidth() * 0.575, x.getHeight() * 0.15));
		UiStyle.applyTextStyle(l, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
		l.setAlignment(32);

		GameHelpers.applyDefaultColors(l);

		// add the benefits layouts and images
		for (int i = 0; i < 3; i++)
		{
			// The three tile centres sit at 18%, 50% and 82% of the width, all at half the height.
			double x2 = x.getWidth() * (0.18 + 0.32 * i);
			double y = x.getHeight() * 0.5;
			String imageName = i == 0 ? "account_advantage_secure" : i == 1 ? "account_advantage_treasure" : "account_advantage_multiple_devices";
			// Index 1 pairs the treasure image with the newsletter label and the
			// ANIMATED_IMAGE_NEWSLETTER tag. The keyframes refer to tags, so changing the order of
			// the loop does not change the animation.
			int labelId = i == 0 ? StateUpgradeAccountReminder.LABEL_BENEFIT_SECURE : i == 1 ? StateUpgradeAccountReminder.LABEL_BENEFIT_NEWSLETTER_BONUSES : StateUpgradeAccountReminder.LABEL_BENEFIT_MULTIPLE_DEVICES;
			int imageId = i == 0 ? ANIMATED_IMAGE_SECURE : i == 1 ? ANIMATED_IMAGE_NEWSLETTER : ANIMATED_IMAGE_MULTIDEVICE;

			IImageViewWidget image = f.createImage(imageName);
			x.addChild(image);
			image.setTag(imageId);
			image.setSize(x.getWidth() * 0.28, x.getHeight() * 0.26);
			// The image is centred on (x2, y) after its size is set, because the position is taken
			// from its width and height.
			image.setPosition(x2 - image.getWidth() * 0.5, y - image.getHeight() * 0.5);

			// add labels for benefits
			TextWidget label = f.createTextWidget();
			x.addChild(label);
			label.setTag(labelId);
			// The label box starts 14% of the width to the left of the tile centre and 9% of the
			// height below it.
			label.setBounds(new Bounds2(x2 - x.getWidth() * 0.14, y + x.getHeight() * 0.09, x.getWidth() * 0.31, x.getHeight() * 0.265));
			UiStyle.applyTextStyle(label, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
			label.setLineStyle(3);
		}

		// animated button
		ButtonWidget b = f.createButton();
		x.addChild(b);
		b.setTag(StateUpgradeAccountReminder.BUTTON_UPGRADE);
		UiStyle.applyButtonStyle(b, 11);
		// b.getHeight() is read after the button style has been applied, so the button's bottom
		// lands at 99.7% of the content height. The starting 40% width and 30% x match the
		// short-caption sizing in setLabelText.
		b.setBounds(new Bounds2(x.getWidth() * 0.3, x.getHeight() * 0.997 - b.getHeight(), x.getWidth() * 0.4, b.getHeight()));

		// The second argument groups the entries. 10 is the free-spin image, 20 is the band and
		// its header label, and 30 is the three tile images and their labels.
		ElementStateHelper.addAll(c, new KeyframeSpec[] {
				new KeyframeSpec(ANIMATED_IMAGE_FREESPINS, 10, AnimationType.BOUNCE_SCALE_ZERO_TO_ONE, VisibilityState.INIT),
				new KeyframeSpec(ANIMATED_BG_FREESPINS, 20, AnimationType.FADE_IN, VisibilityState.INIT),
				new KeyframeSpec(StateUpgradeAccountReminder.LABEL_BENEFIT_FREESPINS, 20, AnimationType.FADE_IN, VisibilityState.INIT),
				new KeyframeSpec(ANIMATED_IMAGE_SECURE, 30, AnimationType.BOUNCE_SCALE_ZERO_TO_ONE, VisibilityState.INIT),
				new KeyframeSpec(ANIMATED_IMAGE_MULTIDEVICE, 30, AnimationType.BOUNCE_SCALE_ZERO_TO_ONE, VisibilityState.INIT),
				new KeyframeSpec(ANIMATED_IMAGE_NEWSLETTER, 30, AnimationType.BOUNCE_SCALE_ZERO_TO_ONE, VisibilityState.INIT),
				new KeyframeSpec(StateUpgradeAccountReminder.LABEL_BENEFIT_SECURE, 30, AnimationType.FADE_IN, VisibilityState.INIT),
				new KeyframeSpec(StateUpgradeAccountReminder.LABEL_BENEFIT_MULTIPLE_DEVICES, 30, AnimationType.FADE_IN, VisibilityState.INIT),
				new KeyframeSpec(StateUpgradeAccountReminder.LABEL_BENEFIT_NEWSLETTER_BONUSES, 30, AnimationType.FADE_IN, VisibilityState.INIT) });
	}
}
