/*
 * Builds and updates the popup shown after a purchase. It is a frame, scaled to fit its container,
 * that holds a chest animation, a header image, a title, a subtitle, body text, a gain label with
 * an icon, a button and, for VIP users only, a VIP gain label with its own icon. createWidget sets
 * the bounds and chest fields, which the text, visibility and animation callbacks later read, so
 * those callbacks depend on createWidget having run first. Icons are found again through tags from
 * IdGenerator, and labels through the state's label ids.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.states.StatePurchaseSuccess;
import com.rennonex.app.widgets.IImageViewWidget;

/**
 * Layout of the purchase success popup.
 */
public class PurchaseSuccessLayout extends ViewBuilderAttacher {

	private static final boolean SHOW_BOUNDS = false;
	
	/**
	 * Each tag is generated once when the class loads, so the callbacks can find the same icons by
	 * tag later.
	 */
	private static final int IMAGE_GAIN = IdGenerator.nextId();
	private static final int IMAGE_VIP = IdGenerator.nextId();
	private static final int HEADER_IMAGE = IdGenerator.nextId();
	
	public Bounds2 bounds;
	public ChestPresenter chest;

	
	@Override
	public void onTextChanged(LayoutContext context, int labelId, String message) {
		super.onTextChanged(context, labelId, message);
		ViewWidget root = getRootWidget();
		
		if (root == null) {
			return;
		}
		
		// The gain label and its icon are centered together as one group. The label is first sized
		// to its text, then label x = centre - (labelWidth + iconWidth) / 2. For example, with
		// bounds x 0 and width 400, a label of 100 and an icon of 40, the label goes to 130 and
		// the icon to 230 plus half a margin.
		if (labelId == StatePurchaseSuccess.LABEL_TWIST_GAIN) {
			TextWidget label = (TextWidget) root.findByTag(labelId);
			IImageViewWidget image = (IImageViewWidget) root.findByTag(IMAGE_GAIN);
						
			label.setWidth(label.measureText(getDisplayManager()).width);

			label.setX(this.bounds.x + this.bounds.width / 2.0 - (label.getWidth() + image.getWidth()) / 2.0);			
			image.setX(label.getRight() + UiStyle.getMargin() / 2.0);
			// Vertically centers the icon on the label.
			image.setY(label.getY() + label.getHeight() / 2.0 - image.getHeight() / 2.0);
			
		} else if (labelId == StatePurchaseSuccess.LABEL_VIP_POINTS_GAIN) {
			TextWidget label = (TextWidget) root.findByTag(labelId);
			IImageViewWidget image = (IImageViewWidget) root.findByTag(IMAGE_VIP);
			
			label.setWidth(label.measureText(getDisplayManager()).width);

			// Only the VIP label is centered, and its icon sits to the left with a half-margin
			// gap. The icon exists only when the user was VIP at creation time, which is why it is
			// null-checked.
			label.setX(this.bounds.x + this.bounds.width / 2.0 - label.getWidth() / 2.0);			

			if (image != null) {
				image.setX(label.getX() - image.getWidth() - UiStyle.getMargin() / 2.0);
				image.setY(label.getY() + label.getHeight() / 2.0 - image.getHeight() / 2.0);
			}
		}
	}
	
	@Override
	public void onVisibilityChanged(LayoutContext context, int labelId, boolean visible) {
		super.onVisibilityChanged(context, labelId, visible);
		ViewWidget root = getRootWidget();
		
		if (root == null) {
			return;
		}
		
		// Each icon's visibility follows the visibility of its label.
		if (labelId == StatePurchaseSuccess.LABEL_TWIST_GAIN) {
			IImageViewWidget image = (IImageViewWidget) root.findByTag(IMAGE_GAIN);
			if (image != null) {
				image.setVisible(visible);
			}
		} else if (labelId == StatePurchaseSuccess.LABEL_VIP_POINTS_GAIN) {
			IImageViewWidget image = (IImageViewWidget) root.findByTag(IMAGE_VIP);
			if (image != null) {
				image.setVisible(visible);
			}
		}
	}
	
	@Override
	public boolean onRunnableQueued(int animationId, final Runnable callbackFinished) {
		// Only the popup animation is handled here: the chest plays its opening, then switches to
		// idle, and then the finished callback runs. Returning true claims the animation; any
		// other id returns false.
		if (animationId == StatePurchaseSuccess.ANIM_POPUP) {
			chest.playOpening(new Runnable() {
				@Override
				public void run() {
					chest.playIdle();
					if (callbackFinished != null) {
						callbackFinished.run();
					}
				}
			});
			return true;
		}
		return false;
	}
	
	@Override
	public ViewWidget createWidget(Object displayer, LayoutContext context,
			ViewState viewState, ElementAnimator renderOptions,
			Bounds2 specifiedBounds) {
		
		WidgetFactory uif = getDisplayManager();

		Container c = uif.addContainer(displayer);
		chest = PopupFactory.createChest(getActivity());
		bounds = Bounds2.fit(new Bounds2(0, 0, UiStyle.getPopupSize() * 2.0, UiStyle.getPopupSize()), chest.getContentWidth(), chest.getContentHeight());
		
		double w = bounds.width;
		
		// True only when the controller is an AppContext whose user model reports VIP; a null
		// viewState gives false.
		boolean hasVIP = viewState != null && viewState.getController() instanceof AppContext && ((AppContext) viewState.getController()).getUserModel().isVip();
		
		Container addHeaderTo = uif.createFrameContainer(bounds.width, bounds.height);
		c.addChild(addHeaderTo);
		addHeaderTo.centerInParent();
		addHeaderTo.bringToFront();
		
		double contextScale = 1;
		// The frame can only shrink to fit the container's width, never grow. For example, a frame
		// 800 wide in a 600-wide container gets a scale of 0.75.
		if (bounds.width > c.getWidth()) {
			contextScale = c.getWidth() / bounds.width;
		}
		addHeaderTo.setScale(contextScale, contextScale);
		
		// from here on the bounds are relative to the new container
		bounds.y = 0;
		bounds.x = 0;
		
		LayerWidget animation = uif.createLayer();
		addHeaderTo.addChild(animation);
		animation.setBounds(bounds);
		animation.setId(StatePurchaseSuccess.ANIM_POPUP);
		animation.setAnimation(chest);
		
		// The header image is added after the animation layer, so it is drawn above the chest.
		addHeaderImage(uif, addHeaderTo, bounds, renderOptions, "welcome_bonus_chest");		
		
		TextWidget title = uif.createTextWidget();
		addHeaderTo.addChild(title);
		title.setId(StatePurchaseSuccess.LABEL_TITLE);
		UiStyle.applyLabelStyle(title, UiStyle.FontSize.XXLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
		// The title takes 65% of the width, is centered horizontally, starts at 18% of the height
		// and is 11.5% of the height tall. With a width of 400, that gives x = 60 and width = 260.
		title.setBounds(new Bounds2(bounds.x + bounds.width / 2.0 - 0.65 * bounds.width / 2.0, bounds.y + 0.18 * bounds.height, 0.65 * bounds.width, 0.115 * bounds.height));		
		title.setPadding2(0, 0, 0, 0);
		title.setAlignment(3);
		title.setTextFlags(32);


		TextWidget subtitle = uif.createTextWidget();
		addHeaderTo.addChild(subtitle);
		UiStyle.applyFontSize(subtitle, UiStyle.FontSize.NORMAL);
		subtitle.setId(StatePurchaseSuccess.LABEL_SUB_TITLE);
		subtitle.setAlignment(3);
		subtitle.setWidth(w * 0.70);
		subtitle.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.3);
		// The subtitle is anchored at 35% of the height. The text below uses the subtitle's bottom
		// edge as its anchor, so the subtitle must be laid out first.
		subtitle.layoutWithGravity(this.bounds.getCenterX(), this.bounds.getYAt(0.35), 19);
		
		TextWidget text = uif.createTextWidget();
		addHeaderTo.addChild(text);
		text.setId(StatePurchaseSuccess.LABEL_TEXT);
		UiStyle.applyFontSize(text, UiStyle.FontSize.NORMAL);
		text.setAlignment(3);
		text.setTextFlags(32);
		text.setWidth(w * 0.68);
		text.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.3);
		text.layoutWithGravity(this.bounds.getCenterX(), subtitle.getBottom(), 19);
		
		TextWidget gainTwist = uif.createTextWidget();
		addHeaderTo.addChild(gainTwist);
		gainTwist.setId(StatePurchaseSuccess.LABEL_TWIST_GAIN);
		UiStyle.applyLabelStyle(gainTwist, UiStyle.FontSize.XXLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
		gainTwist.setAlignment(3);
		gainTwist.setTextFlags(32);
		gainTwist.setWidth(w * 0.6);
		gainTwist.setHeight(UiStyle.getFontSize(UiStyle.FontSize.XXLARGE) * 1.3);
		double upHeight = 0.57;
		// The gain label sits at 57% of the height. The VIP label and the icon sizes are derived
		// from its height.
		gainTwist.layoutWithGravity(this.bounds.getCenterX(), this.bounds.getYAt(upHeight), 35);
		
		IImageViewWidget twistIcon = uif.createImage("lobby_icon_balance_twist");		
		addHeaderTo.addChild(twistIcon);
		
		// The icon keeps its own aspect ratio while matching the gain label's height. It stays
		// hidden until onVisibilityChanged shows it.
		double twistIconScale = twistIcon.getWidth() / twistIcon.getHeight();
		twistIcon.setSize(twistIconScale * gainTwist.getHeight(), gainTwist.getHeight());
		twistIcon.setTag(IMAGE_GAIN);
		twistIcon.setVisible(false);
				
		if (hasVIP) {
			IImageViewWidget vip = uif.createImage("vip");
			addHeaderTo.addChild(vip);
			
			double vipScale = vip.getWidth() / vip.getHeight();
			// The VIP icon is 60% of the gain label's height and also keeps its aspect ratio.
			vip.setSize(vipScale * (gainTwist.getHeight() * 0.6), gainTwist.getHeight() * 0.6);
			vip.setTag(IMAGE_VIP);
			vip.setVisible(false);
			
			TextWidget gainVIP = uif.createTextWidget();
			addHeaderTo.addChild(gainVIP);
			gainVIP.setId(StatePurchaseSuccess.LABEL_VIP_POINTS_GAIN);
			UiStyle.applyLabelStyle(gainVIP, UiStyle.FontSize.XLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
			gainVIP.setAlignment(3);
			gainVIP.setTextFlags(32);
			gainVIP.setWidth(w * 0.6);
			gainVIP.setHeight(UiStyle.getFontSize(UiStyle.FontSize.XLARGE) * 1.3);
			// The VIP label is anchored at the bottom of the gain label.
			gainVIP.layoutWithGravity(this.bounds.getCenterX(), gainTwist.getBottom(), 19);
		}
				
		ButtonWidget button = uif.createButton();
		addHeaderTo.addChild(button);
		UiStyle.applyButtonStyle(button, 11);
		button.setTag(StatePurchaseSuccess.BUTTON_AWESOME);
		button.layoutWithGravity(this.bounds.getCenterX(), this.bounds.getYAt(0.8), 35);
		// The width is set after layoutWithGravity, so centerHorizontally re-centers the button
		// using its new width.
		button.setWidth(((int) (0.3 * w)));
		
		button.centerHorizontally();
		
		ElementStateHelper.addInitEntries(renderOptions, new int[] {
			StatePurchaseSuccess.BUTTON_AWESOME
		}, 20);
		
		// Returns the outer container c, not the scaled frame that holds the popup content.
		return c;
	}
	
	public final void addHeaderImage(WidgetFactory uif, Container c, Bounds2 bounds, ElementAnimator renderOptions, String resourceName) {
		double headerScaleRatio = 0.4;

		IImageViewWidget headerImage = uif.createImage(resourceName);
		c.addChild(headerImage);
		headerImage.setTag(HEADER_IMAGE);

		if (bounds != null) {
			// The header image is set to 40% of the bounds width, and its height is scaled by the
			// same factor so the aspect ratio is kept. For example, with bounds 400 wide and an
			// 80x50 image, the factor is 2 and the size becomes 160x100. The image is then
			// anchored at y + 0.32 × its new height.
			double ratio = headerImage.getWidth();
			ratio = headerScaleRatio * bounds.width / ratio ;
			headerImage.setSize(headerScaleRatio * bounds.width, ratio * headerImage.getHeight());
			headerImage.layoutWithGravity(bounds.getCenterX(), bounds.y + headerImage.getHeight() * 0.32, 35);
		}
		
		ElementStateHelper.addInitEntries(renderOptions, new int[] {
			HEADER_IMAGE
		}, 0);		
	}
}
