/*
 * Lays out a newsletter reminder dialog: a closable title, an email label, a row of three images
 * with two-line benefit labels, a hidden bonus bubble, and subscribe and later buttons. animate
 * builds the widget tree, storing the background height and the bubble in fields. When the
 * bonus-active property turns true, updateBonusLayout finds the bubble's pieces by tag, sizes the
 * bubble around its label, icon and amount, then fades and scales it in. updateBonusLayout reads
 * the bonusBubble field that animate assigns.
 */
package unnamed;

import com.ixledor.gta.app.states.StateNewsletterReminder;
import com.rennonex.app.widgets.IImageViewWidget;

public class NewsletterReminderPanel extends BasePanel {

	/**
	 * Tags for the bubble's pieces come from IdGenerator at construction, and updateBonusLayout
	 * uses them to find those widgets again.
	 */
	public int twistSlopeId = IdGenerator.nextId();
	public int bubbleCenterId = IdGenerator.nextId();
	public int bubbleRightId = IdGenerator.nextId();
	public int bubbleId = IdGenerator.nextId();
	/**
	 * Height of the background container, captured in animate and used for the bonus amount font;
	 * it is 0.0 until animate runs.
	 */
	public double panelHeight;
	public ViewWidget bonusBubble;
	private static final boolean SHOW_BOUNDS = false;

	public NewsletterReminderPanel() {
		super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.GLASS_DIVIDER_BIG).setColorScheme(UiStyle.ColorScheme.YELLOW).build());

	}

	/**
	 * After the superclass handles the change, only a Boolean true under property_bonus_active
	 * triggers the bubble layout; false, null or other types leave the bubble untouched.
	 */
	@Override
	public void onPropertyChanged(String key, Object value) {
		super.onPropertyChanged(key, value);
		if ("property_bonus_active".equals(key)) {
			if (value instanceof Boolean && ((Boolean) value).booleanValue()) {
				updateBonusLayout();
			}
		}
	}

	// Builds the initially transparent bubble holding the bonus label, the twist icon and the bonus amount
	public final ViewWidget createBonusBubble(double maxWidth, ViewWidget below) {
		// The container starts at zero height and alpha 0, so the bubble is invisible until
		// updateBonusLayout fades it in; its height is then taken from the center image's natural
		// height.
		Container container = getDisplayManager().createFrameContainer(maxWidth, 0.0);
		container.setAlpha(0.0f);
		container.alignBelow(below, UiStyle.getSpacing(), true);
		IImageViewWidget centerImg = getDisplayManager().createImage("button_bubble_center");
		centerImg.setTag(bubbleCenterId);
		container.addChild(centerImg);
		centerImg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		double bubbleHeight = centerImg.getImage().height;
		container.setHeight(bubbleHeight);
		IImageViewWidget img = getDisplayManager().createImage("button_bubble");
		img.setTag(bubbleId);
		container.addChild(img);
		img.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		// Initial width of the left piece is half the container minus the center image, e.g. a
		// 900-wide container with a 40-wide center gives 410; updateBonusLayout recomputes it.
		img.setWidth(container.getWidth() / 2.0 - centerImg.getWidth());
		img = getDisplayManager().createImage("button_bubble_right");
		img.setTag(bubbleRightId);
		container.addChild(img);
		img.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		TextWidget label = createBonusLabel(0);
		container.addChild(label);
		img = getDisplayManager().createImage("twist_slope");
		container.addChild(img);
		img.setTag(twistSlopeId);
		img.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
		// The twist icon is a square 37.5% of the bubble height placed a quarter down, so a
		// 64-high bubble gives a 24 by 24 icon at y 16 with 24 left below it.
		img.setSize(bubbleHeight * 0.375, bubbleHeight * 0.375);
		img.setY(bubbleHeight * 0.25);
		TextAmountWidget amountLabel = getDisplayManager().createBitmapLabel(new RectTable(getTextProvider(), "fontspec_orange.json"));
		container.addChild(amountLabel);
		amountLabel.setId(StateNewsletterReminder.LABEL_BONUS_AMOUNT);
		// Text size is 6% of panelHeight, so animate must store panelHeight before calling this
		// method, as it does.
		amountLabel.setTextSize((float) (panelHeight * 0.06f));
		amountLabel.setHeight(container.getHeight() * 0.75);
		amountLabel.setVerticalAlignment(32);
		amountLabel.start();
		return container;
	}

	/**
	 * Returns the bold extra-large bonus label tagged LABEL_BONUS without adding it anywhere; the
	 * caller attaches it to a container.
	 */
	public final TextWidget createBonusLabel(double y) {
		TextWidget bonusLabel = getDisplayManager().createTextWidget();
		bonusLabel.setTag(StateNewsletterReminder.LABEL_BONUS);
		UiStyle.applyFont(bonusLabel, UiStyle.FontSize.XLARGE, UiStyle.FontWeight.BOLD);
		bonusLabel.setAlignment(3);
		bonusLabel.setLineStyle(32);
		bonusLabel.setY(y);
		return bonusLabel;
	}

	public final void updateBonusLayout() {
		ViewWidget root = getRootWidget();
		// Returns early when the panel has no root widget, since every piece below is found by tag
		// under it.
		if (root == null) {
			return;
		}
		TextWidget label = (TextWidget) root.findByTag(StateNewsletterReminder.LABEL_BONUS);
		label.refreshLayout();
		label.setHeight(bonusBubble.getHeight() * 0.75);
		TextAmountWidget amountWidget = (TextAmountWidget) root.findByTag(StateNewsletterReminder.LABEL_BONUS_AMOUNT);
		// Measures the amount text at its final font to size the amount widget
		TextWidget measureLabel = getDisplayManager().createTextWidget();
		UiStyle.applyFont(measureLabel, UiStyle.FontSize.HUGE, UiStyle.FontWeight.BOLD);
		measureLabel.setText2(amountWidget.getText());
		measureLabel.refreshLayout();
		// The measuring label is never added to a container; only its width is used.
		amountWidget.setWidth(measureLabel.getWidth());
		ViewWidget slope = (IImageViewWidget) root.findByTag(twistSlopeId);
		// Bubble width is the sum of the label, icon and amount widths plus padding on both sides,
		// e.g. 200 + 24 + 80 with padding 10 gives 324.
		double textWidth = label.getWidth() + slope.getWidth() + amountWidget.getWidth() + UiStyle.getPadding() * 2.0;
		bonusBubble.setWidth(textWidth);
		bonusBubble.centerHorizontally();
		// Pieces are laid left to right: the label after the left padding, the icon at the label's
		// right edge, the amount at the icon's right edge.
		label.setX(UiStyle.getPadding());
		slope.setX(label.getRight());
		amountWidget.setX(slope.getRight());
		ViewWidget center = (IImageViewWidget) root.findByTag(bubbleCenterId);
		center.centerHorizontally();
		ViewWidget left = (IImageViewWidget) root.findByTag(bubbleId);
		// The center image stays centered, and the left and right pieces each get half the bubble
		// minus half the center, so width 324 with a 40-wide center gives 142 each, filling 142 +
		// 40 + 142 = 324.
		double centerWidth = textWidth / 2.0;
		left.setWidth(centerWidth - center.getWidth() / 2.0);
		left.alignLeftOf(center, 0.0, true);
		ViewWidget right = (IImageViewWidget) root.findByTag(bubbleRightId);
		right.setWidth(centerWidth - center.getWidth() / 2.0);
		right.alignRightOf(center, 0.0, true);
		// Fade and scale start together each time the property turns true.
		bonusBubble.fadeIn(0.5f, null);
		bonusBubble.animateScaleUniform(0.5f, 0.0f, 1.0f, null);
	}

	/**
	 * Builds the panel top to bottom inside bg; later widgets are aligned below earlier ones, so
	 * the order of these steps sets the vertical flow.
	 */
	@Override
	public void animate(Container bg, LayoutContext context, ViewState state, ElementAnimator elementContext, Bounds2 bounds) {
		getDisplayManager();
		addCloseableTitle(StateNewsletterReminder.LABEL_TITLE, null);
		// Stored before createBonusBubble, which reads it for the amount font size.
		panelHeight = bg.getHeight();
		TextWidget emailLabel = getDisplayManager().createTextWidget();
		bg.addChild(emailLabel);
		emailLabel.setTag(StateNewsletterReminder.LABEL_EMAIL);
		UiStyle.applyFont(emailLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		emailLabel.setAlignment(3);
		emailLabel.setWidth(bg.getWidth());
		emailLabel.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.5);
		emailLabel.setY(UiStyle.getSpacing() * 2.0);
		emailLabel.centerHorizontally();
		ViewWidget centerImage = getDisplayManager().createImage("newsletter_b");
		bg.addChild(centerImage);
		// Each image takes a third of bg's width; the center one is centered and the others are
		// aligned against its left and right edges, so together they span bg.
		centerImage.setWidth(bg.getWidth() / 3.0);
		centerImage.centerHorizontally();
		centerImage.setY(emailLabel.getBottom() + UiStyle.getSpacing() * 3.0);
		ViewWidget leftImage = getDisplayManager().createImage("newsletter_a");
		bg.addChild(leftImage);
		leftImage.setY(centerImage.getY());
		leftImage.setWidth(bg.getWidth() / 3.0);
		leftImage.alignLeftOf(centerImage, 0.0, true);
		ViewWidget rightImage = getDisplayManager().createImage("newsletter_c");
		bg.addChild(rightImage);
		rightImage.setY(centerImage.getY());
		rightImage.setWidth(bg.getWidth() / 3.0);
		rightImage.alignRightOf(centerImage, 0.0, true);
		TextWidget centerLabel = getDisplayManager().createTextWidget();
		bg.addChild(centerLabel);
		centerLabel.setTag(StateNewsletterReminder.LABEL_BENEFIT_2);
		UiStyle.applyFontSize(centerLabel, UiStyle.FontSize.NORMAL);
		centerLabel.setMaxLines(2);
		// Benefit labels are 2.5 times the normal font size tall, leaving room for their two
		// allowed lines.
		centerLabel.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 2.5);
		centerLabel.setWidth(bg.getWidth() / 3.0);
		centerLabel.alignBelow(centerImage, 0.0, true);
		centerLabel.centerHorizontally();
		centerLabel.setAlignment(3);
		centerLabel.setLineStyle(32);
		TextWidget leftLabel = getDisplayManager().createTextWidget();
		bg.addChild(leftLabel);
		leftLabel.setTag(StateNewsletterReminder.LABEL_BENEFIT_1);
		UiStyle.applyFontSize(leftLabel, UiStyle.FontSize.NORMAL);
		leftLabel.setMaxLines(2);
		leftLabel.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 2.5);
		leftLabel.setWidth(bg.getWidth() / 3.0);
		leftLabel.alignBelow(leftImage, 0.0, true);
		// Left and right labels are placed beside the centered label, mirroring the image row
		// above.
		leftLabel.alignLeftOf(centerLabel, 0.0, true);
		leftLabel.setAlignment(3);
		leftLabel.setLineStyle(32);
		TextWidget rightLabel = getDisplayManager().createTextWidget();
		bg.addChild(rightLabel);
		rightLabel.setTag(StateNewsletterReminder.LABEL_BENEFIT_3);
		UiStyle.applyFontSize(rightLabel, UiStyle.FontSize.NORMAL);
		rightLabel.setMaxLines(2);
		rightLabel.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 2.5);
		rightLabel.setWidth(bg.getWidth() / 3.0);
		rightLabel.alignBelow(rightImage, 0.0, true);
		rightLabel.alignRightOf(centerLabel, 0.0, true);
		rightLabel.setAlignment(3);
		rightLabel.setLineStyle(32);
		// The bubble starts at 90% of bg's width below the right benefit label; updateBonusLayout
		// later resizes and recenters it.
		this.bonusBubble = this.createBonusBubble(bg.getWidth() * 0.9, rightLabel);
		bg.addChild(this.bonusBubble);
		ButtonWidget button = getDisplayManager().createButton();
		bg.addChild(button);
		UiStyle.applyButtonStyle(button, 11);
		button.setTag(StateNewsletterReminder.BUTTON_SUBSCRIBE);
		// The subscribe button sits directly below the bubble, and the later button a spacing
		// below it, in link text color.
		button.alignBelow(this.bonusBubble, 0.0, true);
		button.setWidth(bg.getWidth() / 3.0);
		button.centerHorizontally();
		ButtonWidget laterButton = getDisplayManager().createButton();
		bg.addChild(laterButton);
		UiStyle.applyButtonStyle(laterButton, 3);
		laterButton.setTextStyle(UiStyle.getTextColor(UiStyle.TextStyle.LINK));
		laterButton.setTag(StateNewsletterReminder.BUTTON_LATER);
		laterButton.alignBelow(button, UiStyle.getSpacing(), true);
		laterButton.setWidth(bg.getWidth() / 3.0);
		laterButton.centerHorizontally();
		// Only the email label is passed to ElementStateHelper as a visible entry.
		ElementStateHelper.addVisibleEntries(elementContext, new int[]{StateNewsletterReminder.LABEL_EMAIL}, 1);
	}

}
