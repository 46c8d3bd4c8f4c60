/*
 * Builds a VIP level-up panel in animate from a full-size shine image, a closeable title, a
 * description label, a continue button and a badge for the player's current VIP level. All of them
 * are positioned as fractions of the root size. The badge, shine and button IDs are then
 * registered through ElementStateHelper.addInitEntries.
 */
package unnamed;

import android.graphics.Color;

import com.ixledor.gta.app.states.StateVIPLevelUp;

public class VipLevelUpScreen extends BasePanel {

	private static final int FONT_SIZE_NORMAL = 1;
	private static final int FONT_SIZE_LARGE = 2;

	private static final int IMAGE_SHINE = IdGenerator.nextId();
	private static final int IMAGE_BAGDE = IdGenerator.nextId();

	public Container rootContainer;
	@Override
	public void animate(Container root, LayoutContext layoutContext, ViewState state, ElementAnimator initData, Bounds2 bounds) {
		WidgetFactory f = getDisplayManager();

		// The state must be a StateVIPLevelUp. A null VIP status leads to the NONE badge below.
		PlayerVipStatus uc = ((StateVIPLevelUp) state).vipModel.getVipStatus();
		VipLevel vipLevel =  (uc != null) ? uc.getVipLevel() : null;

		double w = root.getWidth();
		double h = root.getHeight();

		Bounds2 mainDescBounds = new Bounds2(w * 0.06, h * 0.13, w * 0.88 , h * 0.17 );
		Bounds2 btnBounds = new Bounds2(w * 0.3, h * 0.83, w * 0.4, h * 0.14   );
		// The badge area runs from 1% of the height below the description to 5% above the button;
		// e.g. h 1000 with a description bottom of 300 gives y 310 and height 830 - 50 - 300 =
		// 480.
		Bounds2 badgeBounds = new Bounds2(w * 0.03, mainDescBounds.bottom() + h * 0.01, w * 0.94,  btnBounds.y - h * 0.05 - mainDescBounds.bottom());

		root.addChild(rootContainer = f.createFrameContainer((int)w, (int)h));

		ViewWidget shine = f.createImage("vip_levelup_shine");
		rootContainer.addChild(shine);
		shine.setTag(IMAGE_SHINE);
		shine.setBounds(new Bounds2(0,0,w,h));

		addCloseableTitle(StateVIPLevelUp.LABEL_TITLE, null);
		addLabel(f , rootContainer, StateVIPLevelUp.LABEL_FIRST_PAGE_DESC, mainDescBounds, FONT_SIZE_NORMAL);

		ButtonWidget subscribesBtn = f.createButton();
		root.addChild(subscribesBtn);

		UiStyle.applyButtonStyle(subscribesBtn, 12);
		subscribesBtn.setPosition(btnBounds.x, btnBounds.y);
		subscribesBtn.setWidth(btnBounds.width);
		subscribesBtn.setTag(StateVIPLevelUp.BUTTON_CONTINUE);


		ViewWidget levelBadge = f.createImage(VipUtils.getVipBadgeKey(vipLevel == null ? VipLevel.NONE : vipLevel));

		rootContainer.addChild(levelBadge);
		levelBadge.setTag(IMAGE_BAGDE);
		// The badge itself takes the middle 60% of that area's width, starting 13% of its height
		// down.
		levelBadge.setBounds(new Bounds2(badgeBounds.x + badgeBounds.width * 0.2, badgeBounds.y + badgeBounds.height * 0.13, badgeBounds.width * 0.6, badgeBounds.height * 0.6));


		int[] elementsIds = new int[] {
				IMAGE_BAGDE,
				IMAGE_SHINE,
				StateVIPLevelUp.BUTTON_CONTINUE};
		ElementStateHelper.addInitEntries(initData, elementsIds, 0);

	}

	/**
	 * Font codes 1 and 2 select the normal and large sizes; any other value applies no font size.
	 */
	public final TextWidget addLabel(WidgetFactory f, Container root, int labelId, Bounds2 bounds, int fontSize)
	{
		TextWidget label = f.createTextWidget();
		root.addChild(label);
		label.setTag(labelId);
		switch (fontSize)
		{
			case FONT_SIZE_NORMAL:
				UiStyle.applyFontSize(label, UiStyle.FontSize.NORMAL);
				break;
			case FONT_SIZE_LARGE:
				UiStyle.applyFontSize(label, UiStyle.FontSize.LARGE);
				break;
		}

		label.setBounds(bounds);
		label.setAlignment(3);
		label.setAlignment(32);

		label.setTextColor2(Color.WHITE);

		return label;
	}
}
