/*
 * Builds and keeps up the widget tree of a timed coin-shop popup inside the given bounds. animate
 * creates every widget once, places it by fractions of the bounds and tags it. A tag is either one
 * from StateTimedCoinShop, which the state uses to fill text and toggle visibility, or a
 * class-local image tag. onVisibilityChanged, onTextChanged and onPropertyChanged then find
 * widgets by tag under the root widget to show companion icons, re-centre labels around their text
 * and fade the timer. These hooks read the bounds field stored by animate, so animate has to run
 * first.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.states.StateTimedCoinShop;
import com.rennonex.app.widgets.IImageViewWidget;

public class TimedCoinShopLayout extends SmallBadgePopup {
	private final static boolean SHOW_BOUNDS = false;
	/**
	 * Area passed to the last animate call; the later re-layouts centre widgets on it.
	 */
	public Bounds2 bounds;
	/**
	 * Unique ids drawn once when the class loads; they tag images that are looked up again later,
	 * several of them shown and hidden together with a label.
	 */
	private static final int IMAGE_BASE = IdGenerator.nextId();
	private static final int IMAGE_TOTAL = IdGenerator.nextId();
	private static final int IMAGE_VIP = IdGenerator.nextId();
	private static final int IMAGE_STAMPS = IdGenerator.nextId();
	private static final int IMAGE_TIMER = IdGenerator.nextId();
	private static final int IMAGE_SHOP_BONUS = IdGenerator.nextId();
	private static final int IMAGE_BONUS_PROMO = IdGenerator.nextId();
	private static final int IMAGE_BONUS_VIP = IdGenerator.nextId();

	public TimedCoinShopLayout() {
	}

    /**
     * The posted runnables use this to read bounds when they run rather than when they are posted.
     */
    public static Bounds2 getBounds(TimedCoinShopLayout timedCoinShopLayout)
    {
        return timedCoinShopLayout.bounds;
    }

    @Override
    public void animate(Container container, LayoutContext layoutcontext, ViewState viewstate, ElementAnimator contex, Bounds2 bounds) {
		double d;

		WidgetFactory widgetfactory = getDisplayManager();
        // Stored before anything else, because onTextChanged and the layout helpers read it later.
        this.bounds = bounds;

        ViewWidget timedCircle = widgetfactory.createImage("timed_circle");
		container.addChild(timedCircle);
		timedCircle.setTag(IMAGE_TIMER);
		// Height-to-width ratio of the image, kept while scaling: a 100 by 50 image in bounds 800
		// wide becomes 200 by 100, since 25% of 800 is 200.
		d = timedCircle.getHeight() / timedCircle.getWidth();
		double widthAndHeightScale = bounds.width*0.25;
        timedCircle.setSize(widthAndHeightScale, d * widthAndHeightScale);
		// Anchored at the top-centre point of the bounds.
		timedCircle.layoutWithGravity(bounds.getCenterX(), bounds.y, 35);

		TextStyleRenderer timerLabel = widgetfactory.createAdvancedTextView();
		container.addChild(timerLabel);
		UiStyle.applyTextStyle(timerLabel, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
		timerLabel.setTag(StateTimedCoinShop.LABEL_TIMER);
		timerLabel.setHeight(timerLabel.getTextHeight());
		// Vertically centred on the timer circle, then narrowed to 85% of the circle's width and
		// shrunk to fit.
		timerLabel.setY(timedCircle.getY() + timedCircle.getHeight() / 2D - timerLabel.getHeight() / 2D);
		timerLabel.setWidth(timedCircle.getWidth() * 0.85);
		timerLabel.shrinkToFit();
		timerLabel.setAlignment(1);
		timerLabel.newLine();
		timerLabel.setLineStyle(3);
		timerLabel.setLineStyle(32);


		TextStyleRenderer titleLabel = widgetfactory.createAdvancedTextView();
		container.addChild(titleLabel);
		UiStyle.applyTextStyle(titleLabel, UiStyle.FontSize.HUGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
		titleLabel.setTag(StateTimedCoinShop.LABEL_TITLE);

		titleLabel.setWidth(bounds.width*0.7);
		// One and a half lines of the HUGE font, anchored at 30% of the bounds height.
		titleLabel.setHeight(UiStyle.getFontSize(UiStyle.FontSize.HUGE) *1.5);
		titleLabel.setLineStyle(3);
		titleLabel.setLineStyle(32);
		titleLabel.layoutWithGravity(bounds.getCenterX(), bounds.getYAt(0.3), 35);

		TextWidget baseLabel = widgetfactory.createTextWidget();
		container.addChild(baseLabel);
		UiStyle.applyFont(baseLabel, UiStyle.FontSize.XLARGE, UiStyle.FontWeight.BOLD);
		baseLabel.setTag(StateTimedCoinShop.LABEL_TWISTS_BASE);
		baseLabel.setHeight(UiStyle.getFontSize(UiStyle.FontSize.XLARGE) * 1.3);
		baseLabel.layoutWithGravity(bounds.getCenterX(), bounds.getYAt(0.46), 35);
		baseLabel.setTextStyle(8);

		ViewWidget balanceIcon = widgetfactory.createImage("lobby_icon_balance_twist");
		container.addChild(balanceIcon);
		// Width-to-height ratio here, so the icon takes the label's height: a 60 by 30 image
		// beside a 40-high label becomes 80 by 40.
		d = balanceIcon.getWidth()/ balanceIcon.getHeight();
		double iwdiff = baseLabel.getHeight()*d;
		balanceIcon.setSize(iwdiff, baseLabel.getHeight());
		balanceIcon.setTag(IMAGE_BASE);
		// Hidden until the base label becomes visible; onVisibilityChanged keeps the two in step.
		balanceIcon.setVisible(false);



		IImageViewWidget shopBonusBg = widgetfactory.createImage("shop_bonus_bg");
		container.addChild(shopBonusBg);
		shopBonusBg.setTag(IMAGE_BONUS_PROMO);
		// 15% of the bounds wide and centred on the bounds' centre x, with its top at 52% and a
		// height of 8% of the bounds; layoutBonusLabels moves it left once the VIP bonus shows.
		shopBonusBg.setBounds(new Bounds2(bounds.getCenterX() - bounds.width * 0.15 / 2, bounds.getYAt(0.52D), bounds.width * 0.15D, 0.08D * bounds.height));
		shopBonusBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

		IImageViewWidget vipBonusBg = widgetfactory.createImage("shop_vip_bonus_bg");
		container.addChild(vipBonusBg);
		vipBonusBg.setTag(IMAGE_BONUS_VIP);
		// Starts half a spacing right of centre with the promo image's size, and stays hidden
		// until the VIP bonus label shows.
		vipBonusBg.setBounds(new Bounds2(bounds.getCenterX() + UiStyle.getSpacing() / 2D, bounds.getYAt(0.52D), shopBonusBg.getWidth(), shopBonusBg.getHeight()));
		vipBonusBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		vipBonusBg.setVisible(false);

		TextWidget shopBonusLabel = widgetfactory.createTextWidget();
		container.addChild(shopBonusLabel);
		shopBonusLabel.setTag(StateTimedCoinShop.LABEL_SHOP_BONUS);
		// Lies exactly over the promo background so the text sits inside it.
		shopBonusLabel.setBounds(new Bounds2(shopBonusBg.getX(), shopBonusBg.getY(), bounds.width * 0.15D, shopBonusBg.getHeight()));
		UiStyle.applyFont(shopBonusLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		shopBonusLabel.setLineStyle(3);
		shopBonusLabel.setLineStyle(32);

		TextStyleRenderer vipBonusLabel = widgetfactory.createAdvancedTextView();
		container.addChild(vipBonusLabel);
		vipBonusLabel.setTag(StateTimedCoinShop.LABEL_VIP_BONUS);
		UiStyle.applyFont(vipBonusLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		vipBonusLabel.setBounds(new Bounds2(vipBonusBg.getX(), vipBonusBg.getY(), shopBonusLabel.getWidth(), vipBonusBg.getHeight()));
		vipBonusLabel.setLineStyle(3);
		vipBonusLabel.setLineStyle(32);
		vipBonusLabel.setAlignment(1);
		vipBonusLabel.newLine();
		vipBonusLabel.setVisible(false);

		ViewWidget treasure = widgetfactory.createImage("levelupinfo_treasure");
		container.addChild(treasure);
		d = treasure.getWidth() / treasure.getHeight();
		// 60% of the bounds height, reused below for the coins image so both side images share a
		// height.
		double iheight = bounds.height*0.6;
		treasure.setSize(d * iheight, iheight);
		treasure.layoutWithGravity(bounds.getXAt(0.9), bounds.getYAt(0.525), 35);

		IImageViewWidget vipIcon = widgetfactory.createImage("vip");
		container.addChild(vipIcon);
		d = vipIcon.getHeight() / vipIcon.getWidth();
		// Width equals the base label's height and the height keeps the image's ratio; the stamp
		// icon copies this size.
		vipIcon.setSize(baseLabel.getHeight(), d * baseLabel.getHeight());
		vipIcon.setTag(IMAGE_VIP);
		vipIcon.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
		vipIcon.setVisible(false);

		TextWidget vipPoints = widgetfactory.createTextWidget();
		container.addChild(vipPoints);
		UiStyle.applyFont(vipPoints, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		vipPoints.setTag(StateTimedCoinShop.LABEL_VIP_POINTS);
		// The VIP bonus label's height came from its background, 8% of the bounds height, so
		// bounds 500 high give 40 × 1.25 = 50.
		vipPoints.setHeight(vipBonusLabel.getHeight() * 1.25D);
		vipPoints.setY(bounds.getYAt(0.65D));
		vipPoints.setLineStyle(3);
		vipPoints.setLineStyle(32);

		IImageViewWidget stampIcon = widgetfactory.createImage("stamp_icon");
		container.addChild(stampIcon);
		stampIcon.setTag(IMAGE_STAMPS);
		stampIcon.setSize(vipIcon.getWidth(), vipIcon.getHeight());
		// Starts 2% of the bounds width right of centre, vertically centred on the VIP points row.
		stampIcon.setPosition(bounds.getCenterX() + bounds.width * 0.02, vipPoints.getCenterY() - stampIcon.getHeight() / 2D);
		stampIcon.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);

		TextWidget stampPoints = widgetfactory.createTextWidget();
		container.addChild(stampPoints);
		stampPoints.setTag(StateTimedCoinShop.LABEL_STAMP_POINTS);
		UiStyle.applyFont(stampPoints, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		stampPoints.setHeight(stampPoints.getHeight() * 1.25D);
		// These bounds replace the height set just above, giving the VIP points row's size at the
		// stamp icon's x.
		stampPoints.setBounds(new Bounds2(stampIcon.getX(), vipPoints.getY(), vipPoints.getWidth(), vipPoints.getHeight()));
		stampPoints.setLineStyle(32);
		stampPoints.setLineStyle(3);

		TextStyleRenderer totalLabel = widgetfactory.createAdvancedTextView();
		container.addChild(totalLabel);
		UiStyle.applyTextStyle(totalLabel, UiStyle.FontSize.HUGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
		totalLabel.setTag(StateTimedCoinShop.LABEL_TWISTS_TOTAL);
		totalLabel.setHeight(UiStyle.getFontSize(UiStyle.FontSize.HUGE) * 1.3D);
		totalLabel.layoutWithGravity(bounds.getCenterX(), bounds.getYAt(0.82D), 35);

		ViewWidget balanceIconTotal = widgetfactory.createImage("lobby_icon_balance_twist");
		container.addChild(balanceIconTotal);
		// Same size as the base balance icon, so both twist rows match.
		balanceIconTotal.setSize(iwdiff, baseLabel.getHeight());
		balanceIconTotal.setTag(IMAGE_TOTAL);
		balanceIconTotal.setVisible(false);

		ViewWidget coins = widgetfactory.createImage("timed_coins");
		container.addChild(coins);
		// Same height as the treasure with the image's own ratio, mirrored on the left side at 10%
		// of the width.
		coins.setSize(iheight * (coins.getWidth() / coins.getHeight()), iheight);
		coins.layoutWithGravity(bounds.getXAt(0.1), bounds.getYAt(0.525D), 35);

		TextWidget priceLabel = widgetfactory.createTextWidget();
		container.addChild(priceLabel);
		UiStyle.applyFontSize(priceLabel, UiStyle.FontSize.XLARGE);
		priceLabel.setTag(StateTimedCoinShop.LABEL_PRICE);
		priceLabel.setHeight(UiStyle.getFontSize(UiStyle.FontSize.XLARGE) * 1.3);
		priceLabel.setWidth(coins.getWidth() * 0.65);
		priceLabel.setAlignment(1);
		priceLabel.setLineStyle(3);
		priceLabel.setLineStyle(32);
		// Anchored inside the coins image at 48% across and 65% down, and 65% as wide as the
		// coins.
		priceLabel.layoutWithGravity(coins.getBounds().getXAt(0.48), coins.getBounds().getYAt(0.65), 35);

		ButtonWidget buyButton = widgetfactory.createButton();
		container.addChild(buyButton);
		UiStyle.applyButtonStyle(buyButton, 11);
		buyButton.setTag(StateTimedCoinShop.BUTTON_BUY);
		buyButton.setWidth(bounds.width * 0.27D);
		// 27% of the bounds wide, anchored on the bottom edge of the bounds.
		buyButton.layoutWithGravity(bounds.getCenterX(), bounds.y + bounds.height, 35);
		bindBuyButton(contex);
	}

	@Override
	public boolean isAnimated() {
		return false;
	}

	public final void bindBuyButton(ElementAnimator contex) {
		// Registers the buy button's tag with the animator as a visible entry, passing 0 as the
		// last argument.
		ElementStateHelper.addVisibleEntries(contex, new int[]{
				StateTimedCoinShop.BUTTON_BUY
		}, 0);
	}


	@Override
	public void onPropertyChanged(final String key, final Object value) {
		super.onPropertyChanged(key, value);
		// Nothing happens before the widget tree exists; the root is captured once for the
		// runnable.
		final ViewWidget root = getRootWidget();
		if (root == null) {
			return;
		}
		// Widget changes go through the UI thread; key and value are final so the runnable can
		// read them.
		UiThread.post(new Runnable() {
			public void run() {
				if ("property_special_deal_fade_out".equals(key) && (value instanceof Boolean)) {
					boolean hide = (Boolean) value;
					TextStyleRenderer timerLabel = (TextStyleRenderer) root.findByTag(StateTimedCoinShop.LABEL_TIMER);
					if (timerLabel != null) {
						// The flag is inverted before fade, so true passes false, with 0.5 as the
						// first argument.
						timerLabel.fade(0.5F, !hide);
					}
				}
			}
		});
	}

	// Places the shop bonus and the VIP bonus side by side around the centre once both are shown.
	public final void layoutBonusLabels(ViewWidget root) {
		final TextWidget shopBonusLabel = (TextWidget) root.findByTag(StateTimedCoinShop.LABEL_SHOP_BONUS);
		final IImageViewWidget promoImage = (IImageViewWidget) root.findByTag(IMAGE_BONUS_PROMO);
		final TextWidget vipBonusLabel = (TextWidget) root.findByTag(StateTimedCoinShop.LABEL_VIP_BONUS);
		final IImageViewWidget vipBonusImage = (IImageViewWidget) root.findByTag(IMAGE_BONUS_VIP);
		// Acts only when all four widgets exist and both VIP bonus parts are visible; otherwise
		// the placement from animate stays.
		if (vipBonusLabel != null && vipBonusImage != null && shopBonusLabel != null && promoImage != null && vipBonusImage.isVisible() && vipBonusLabel.isVisible()) {
			UiThread.post(new Runnable() {
				public void run() {
					// The promo background ends half a spacing left of centre and the VIP
					// background starts half a spacing right: centre 400, width 120 and spacing 10
					// give x 275 and 405.
					promoImage.setX(TimedCoinShopLayout.getBounds(TimedCoinShopLayout.this).getCenterX() - promoImage.getWidth() - UiStyle.getSpacing() / 2D);
					shopBonusLabel.setX(promoImage.getX());
					vipBonusImage.setX(TimedCoinShopLayout.getBounds(TimedCoinShopLayout.this).getCenterX() + UiStyle.getSpacing() / 2D);
					vipBonusLabel.setX(vipBonusImage.getX());
				}
			});
		}
	}

	// Places the VIP points left and the stamp points right of the centre while the VIP points are shown.
	public final void layoutVipStamps(ViewWidget root) {

		final TextWidget vipLabel = (TextWidget) root.findByTag(StateTimedCoinShop.LABEL_VIP_POINTS);
		final IImageViewWidget vipImage = (IImageViewWidget) root.findByTag(IMAGE_VIP);
		final TextWidget stampLabel = (TextWidget) root.findByTag(StateTimedCoinShop.LABEL_STAMP_POINTS);
		final IImageViewWidget stampImage = (IImageViewWidget) root.findByTag(IMAGE_STAMPS);
		// Existence is checked now, visibility only when the runnable runs.
		if (vipLabel != null && vipImage != null && stampLabel != null && stampImage != null) {
			UiThread.post(new Runnable() {
				public void run() {
					if (vipLabel.isVisible() && vipImage.isVisible()) {
						// The stamp row starts half a spacing right of centre and the VIP row ends
						// half a spacing left of it, each icon beside its label, so the two rows
						// flank the centre.
						stampImage.setX(TimedCoinShopLayout.getBounds(TimedCoinShopLayout.this).x + TimedCoinShopLayout.getBounds(TimedCoinShopLayout.this).width / 2D + UiStyle.getSpacing() / 2D);
						stampLabel.setX(stampImage.getRight() + UiStyle.getSpacing() / 2D);
						vipLabel.setX(TimedCoinShopLayout.getBounds(TimedCoinShopLayout.this).x + TimedCoinShopLayout.getBounds(TimedCoinShopLayout.this).width / 2D - vipLabel.getWidth() - UiStyle.getSpacing() / 2D);
						vipImage.setX(vipLabel.getX() - vipImage.getWidth() - UiStyle.getSpacing() / 2D);
					}
				}

			});
		}
	}

	@Override
	public void onVisibilityChanged(LayoutContext layoutcontext, int i, boolean flag) {
		super.onVisibilityChanged(layoutcontext, i, flag);
		ViewWidget view = getRootWidget();
		if (view == null) {
			return;
		}
		// i is the tag of the widget whose visibility changed; each listed label carries its
		// companion image with it.
		if (i == StateTimedCoinShop.LABEL_TWISTS_BASE) {
			IImageViewWidget image = (IImageViewWidget) view.findByTag(IMAGE_BASE);
			if (image != null) {
				image.setVisible(flag);
			}
		} else if (i == StateTimedCoinShop.LABEL_TWISTS_TOTAL) {
			IImageViewWidget image = (IImageViewWidget) view.findByTag(IMAGE_TOTAL);
			if (image != null) {
				image.setVisible(flag);
			}
		} else if (i == StateTimedCoinShop.LABEL_VIP_POINTS) {
			IImageViewWidget vip = (IImageViewWidget) view.findByTag(IMAGE_VIP);
			if (vip != null) {
				vip.setVisible(flag);
			}
			// Once the icon is toggled, the VIP and stamp rows are placed again.
			layoutVipStamps(view);
		} else if (i == StateTimedCoinShop.LABEL_SHOP_BONUS) {
			IImageViewWidget shopBonusImage = (IImageViewWidget) view.findByTag(IMAGE_BONUS_PROMO);
			if (shopBonusImage != null) {
				shopBonusImage.setVisible(flag);
			}
		} else if (i == StateTimedCoinShop.LABEL_VIP_BONUS) {
			IImageViewWidget vipBonusImage = (IImageViewWidget) view.findByTag(IMAGE_BONUS_VIP);
			if (vipBonusImage != null) {
				vipBonusImage.setVisible(flag);
			}
			// Once the background is toggled, the two bonus boxes are placed again.
			layoutBonusLabels(view);
		}
	}

	// Resizes a label to its text and re-positions it together with its icon.
	@Override
	public void onTextChanged(LayoutContext layout, int labelId, String paramString) {
		super.onTextChanged(layout, labelId, paramString);
		ViewWidget view = getRootWidget();
		if (view == null) {
			return;
		}
		if (labelId == StateTimedCoinShop.LABEL_TWISTS_TOTAL) {
			TextStyleRenderer t = (TextStyleRenderer) view.findByTag(labelId);
			TextWidget label =  t;
			IImageViewWidget icon = (IImageViewWidget) view.findByTag(IMAGE_TOTAL);

			// The width follows the measured text, then label and icon are centred as a pair:
			// centre 400, label 100, icon 40 and spacing 10 give label x 330 and icon x 435.
			label.setWidth(label.measure(getDisplayManager()).width);
			label.setX(bounds.x + bounds.width / 2D - (label.getWidth() + icon.getWidth()) / 2D);
			icon.setX(label.getRight() + UiStyle.getSpacing() / 2D);
			// The icon is vertically centred on the label.
			icon.setY((label.getY() + label.getHeight() / 2D) - icon.getHeight() / 2D);
		} else if (labelId == StateTimedCoinShop.LABEL_TWISTS_BASE) {
			TextWidget label = (TextWidget) view.findByTag(labelId);
			IImageViewWidget icon = (IImageViewWidget) view.findByTag(IMAGE_BASE);
			label.setWidth(label.measure(getDisplayManager()).width);
			label.setX(bounds.x + (bounds.width / 2D- (label.getWidth() + icon.getWidth()) / 2D));
			// Text style 8 is applied again after the resize, the same value animate sets.
			label.setTextStyle(8);
			icon.setX(label.getRight() + UiStyle.getSpacing() / 2D);
			icon.setY((label.getY() + label.getHeight() / 2D) - icon.getHeight() / 2D);
		} else if (labelId == StateTimedCoinShop.LABEL_VIP_POINTS) {
			TextWidget label = (TextWidget) view.findByTag(labelId);
			IImageViewWidget icon = (IImageViewWidget) view.findByTag(IMAGE_VIP);
			label.setWidth(label.measure(getDisplayManager()).width);
			// Centred on its own, so the icon placed next hangs to its left outside the centred
			// width.
			label.setX(bounds.x + bounds.width / 2D - label.getWidth() / 2D);
			if (icon != null) {
				icon.setX(label.getX() - icon.getWidth() - UiStyle.getSpacing() / 2D);
				icon.setY(label.getY() + label.getHeight() / 2D - icon.getHeight() / 2D);
				// Sets the label's y from the icon's centre, which the line above placed on the
				// label's own centre.
				label.setY(icon.getCenterY() - label.getHeight() / 2D);
			}
		} else if (labelId == StateTimedCoinShop.LABEL_STAMP_POINTS) {
			TextWidget label = (TextWidget) view.findByTag(labelId);
			IImageViewWidget icon = (IImageViewWidget) view.findByTag(IMAGE_STAMPS);
			label.setWidth(label.measure(getDisplayManager()).width);
			// Same pattern as the VIP points: the label is centred and the stamp icon goes to its
			// left.
			label.setX(bounds.x + bounds.width / 2D - label.getWidth() / 2D);
			if (icon != null) {
				icon.setX(label.getX() - icon.getWidth() - UiStyle.getSpacing() / 2D);
				icon.setY(label.getY() + label.getHeight() / 2D - icon.getHeight() / 2D);
				label.setY(icon.getCenterY() - label.getHeight() / 2D);
			}
		}
	}
}
