/*
 * Shows a popup describing the perks of each VIP level, with one checkbox per level choosing which
 * level's figures fill the info labels. dispatchCommand builds empty labels, level rows and the
 * shop button and picks up the session user model and level-config store; onEnter depends on those
 * two fields, subscribes to both, fills the description and starts a level fetch, and onLeave
 * unsubscribes. Status changes, config changes, checkbox changes and resumes all lead to
 * updateInfo, which recomputes every perk label for one level index. After the entry transition an
 * asynchronous rank fetch refreshes the attached VipPresenter.
 */
package com.ixledor.gta.app.states;

import unnamed.Component;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import unnamed.CheckboxPanel;
import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.BalanceFormatter;
import unnamed.CheckedChangeListener;
import unnamed.CoinShopComponent;
import unnamed.DataModel;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.ButtonPanel;
import unnamed.Localizer;
import unnamed.Logger;
import unnamed.SoundController;
import unnamed.ModelObserver;
import unnamed.PolicyHelper;
import unnamed.AsyncExecutors;
import unnamed.SuccessCallback;
import unnamed.TextInputView;
import unnamed.TextUpdateListener;
import unnamed.TimedBonusModel;
import unnamed.UserModel;
import unnamed.VipPresenter;
import unnamed.VipLevel;
import unnamed.VipLevelConfig;
import unnamed.VipLevelInfoStore;
import unnamed.PlayerVipStatus;
import unnamed.VipStatus;
import unnamed.VipUtils;
import unnamed.ViewClickListener;

public class StateVIPAdvantages extends StatePopupBase<AppStateRouter, AppContext> implements CheckedChangeListener, ViewClickListener, ModelObserver {

	/**
	 * Holds the id under which this state's sound is loaded in the constructor and played after
	 * the entry transition.
	 */
	public static class AdvantagesIds {
		public final static int VIP_ADVANTAGES = IdGenerator.nextId();
	}

	public final int stateId = AdvantagesIds.VIP_ADVANTAGES;

	/**
	 * One widget id per VipLevel value, generated once when the class loads; position i stands for
	 * VipLevel.fromIndex(i), which is how updateInfo and onCheckedChanged translate between
	 * checkbox ids and levels.
	 */
	public final static Vector<Integer> vipLevelIds = new Vector<Integer>() {{
		for(int i = 0; i < VipLevel.values().length; ++i) {
			add(IdGenerator.nextId());
		}
	}};

	public final static int
		LABEL_INFO_TIME_BONUS_MULT = IdGenerator.nextId(),
		LABEL_INFO_TIME_BONUS_TWISTS_BASE = IdGenerator.nextId(),
		LABEL_INFO_TIME_BONUS_TWISTS_FULL = IdGenerator.nextId(),
		LABEL_INFO_TIME_BONUS_TWISTS_FULL_NONE = IdGenerator.nextId(),
		LABEL_INFO_TIME_BONUS_INTERVAL = IdGenerator.nextId(),
		LABEL_INFO_VIDEO_ADS_STACK = IdGenerator.nextId(),
		LABEL_INFO_VIDEO_ADS_INTERVAL = IdGenerator.nextId(),
		LABEL_INFO_DAILY_BONUS_MULT = IdGenerator.nextId(),
		LABEL_INFO_SHOP_BONUS_MULT = IdGenerator.nextId(),
		LABEL_TITLE = IdGenerator.nextId(),
		LABEL_DESC = IdGenerator.nextId(),
		BUTTON_SHOP = IdGenerator.nextId();

	private final static String
		BUTTON_SHOP_VIP_TEXT= "loc_lobby_buy",
		BUTTON_SHOP_TEXT = "loc_vip_buy";

	/**
	 * Both model fields stay null until dispatchCommand assigns them, so the observer calls in
	 * onEnter and onLeave rely on that having run first.
	 */
	public UserModel vipModel;
	public VipLevelInfoStore configModel;
	public VipPresenter infoPanel;
	public CoinShopComponent shopNavigator;
	public final SoundController tracker;

	public StateVIPAdvantages(int screenX, int screenY, AppContext gameContext, boolean debugState, AppStateRouter layoutProvider, CoinShopComponent shopNavigator) {
		super(screenX, screenY, gameContext, debugState, layoutProvider);
		tracker = gameContext.getSoundController();
		tracker.loadSound(stateId);
		this.shopNavigator = shopNavigator;
	}

	/**
	 * Returns true only when the user is logged in and the session VIP status exists with a level
	 * above NONE; a null status or a logged-out user gives false. onEnter uses it to pick the shop
	 * button text.
	 */
	public final boolean isNoneLevel(){
		if(getApp().getUserModel().isLoggedIn()) {
			PlayerVipStatus vipStatus = vipModel.getVipStatus();
			if(vipStatus != null) {
				return vipStatus.getLevel().isAbove(VipLevel.NONE);
			}
		}
		return false;
	}

	/**
	 * A level above NONE selects the expiration template with $expiration_date in bold; a null
	 * status, null level or NONE selects the non-VIP text with null parameters.
	 */
	public final void updateExpiration(PlayerVipStatus vipStatus) {
		VipLevel vipLevel = vipStatus != null ? vipStatus.getLevel() : null;
		boolean nonVip = vipLevel != null && vipLevel.isAbove(VipLevel.NONE);
		final String textKey = nonVip ? "loc_vip_advantages_expiration_date" : "loc_vip_advantages_non_vip_text";
		final String expDateFormatted = "<b>" + VipUtils.formatVipDate(vipStatus) + "</b>";
		final Hashtable<String, String> nonVipParams = nonVip ? new Hashtable<String, String>() {{
			put("$expiration_date", expDateFormatted);
		}} : null;
		final String descText = getApp().getLocalizer().format(textKey, nonVipParams);
		getController().getRichLabels().onTextUpdated(LABEL_DESC, descText);
	}

	public final void updateInfo(int vipLevelIdx) {
		// out-of-range indices fall back to the first level
		int selectedIdx = vipLevelIdx;
		if(selectedIdx < 0 || selectedIdx >= vipLevelIds.size()) {
			selectedIdx = 0;
		}

		final Localizer loc = getApp().getLocalizer();
		final CheckboxPanel bar = getController().getCheckBoxes();
		// Sets every level checkbox, so exactly the one at selectedIdx is checked and any earlier
		// selection is cleared.
		for(int i = 0; i < vipLevelIds.size(); ++i) {
			bar.setChecked(vipLevelIds.get(i), i == selectedIdx);
		}

		// When the store has no config for the level, info is null and each perk label below shows
		// "-".
		VipLevelConfig info = getGameContext().getModel().getVipLevelInfoStore().getConfig(VipLevel.fromIndex(selectedIdx));

		final TextInputView textInput = getController().getLabels();
		BalanceFormatter balFormat = getApp().getStatsCollector();
		final TextUpdateListener textUpdater = getController().getRichLabels();

		textInput.setText(LABEL_INFO_TIME_BONUS_MULT, info != null ? "+" + info.getTimeBonusPercent() + "%" : "-");

		TimedBonusModel calc = getGameContext().getTimeBonusInfo();
		// The base time bonus includes the current boost: base 1000 with boost 20 gives round(1000
		// * 1.2) = 1200; a level with 50% time bonus then shows round(1200 * 1.5) = 1800.
		final long baseBonus = Math.round(calc.getBaseAmount() * (1.0 + 0.01 * calc.getBoostPercent()));
		final String maxBonus = info != null
			? balFormat.format(Math.round(baseBonus * (1.0 + 0.01 * info.getTimeBonusPercent())), false) : "-";
		final String twistInfo = "<b>" + maxBonus + "</b><image=twist_slope/>\n" +
			loc.localize("loc_vip_advantages_info_time_bonus");
		textInput.setText(LABEL_INFO_TIME_BONUS_TWISTS_BASE, balFormat.format(baseBonus, false));
		textUpdater.onTextUpdated(LABEL_INFO_TIME_BONUS_TWISTS_FULL, twistInfo);
		textUpdater.onTextUpdated(LABEL_INFO_TIME_BONUS_TWISTS_FULL_NONE, twistInfo);
		// Visibility is tested on the raw argument, not on the clamped selectedIdx.
		textUpdater.setVisible(LABEL_INFO_TIME_BONUS_TWISTS_FULL_NONE, vipLevelIdx == 0);

		// The interval is in minutes and is shown as h:mm, for example 90 gives "1:30"; Locale.US
		// keeps the digits in ASCII whatever the device locale.
		int minuts = info != null ? info.getTimeBonusInterval() : -1;
		final String bonusFreq = info != null
			? String.format(Locale.US, "%d:%02d", minuts / 60, minuts % 60) + " " + getText("loc_hours_abbrev") : "-";
		textUpdater.onTextUpdated(LABEL_INFO_TIME_BONUS_INTERVAL, "<b>" + bonusFreq + "</b>\n" +
			loc.localize("loc_vip_advantages_info_time_interval"));

		final String stackedVideoAds = info != null ? String.valueOf(info.getVideoAdsStack()) : "-";
		textUpdater.onTextUpdated(LABEL_INFO_VIDEO_ADS_STACK,
			loc.localize("loc_vip_advantages_info_video_stacking", new Hashtable<String, String>(){{
				put("$amount", stackedVideoAds);
		}}));

		minuts = info != null ? info.getVideoAdsInterval() : -1;
		final String videoAdsFreq = info != null
			? String.format(Locale.US, "%d:%02d", minuts / 60, minuts % 60) : "-";
		// The localized text takes the interval through the "$time interval" placeholder, while
		// the bold "+1" prefix is fixed.
		textUpdater.onTextUpdated(LABEL_INFO_VIDEO_ADS_INTERVAL, "<b>+1</b>\n" +
			loc.localize("loc_vip_advantages_info_video_interval", new Hashtable(){{
				put("$time interval", videoAdsFreq);
		}}));

		textInput.setText(LABEL_INFO_DAILY_BONUS_MULT, info != null ? "+" + info.getDailyBonusPercent() + "%" : "-");
		textInput.setText(LABEL_INFO_SHOP_BONUS_MULT, info != null ? "+" + info.getShopBonusPercent() + "%" : "-");

	}

	/**
	 * The base class handles the id first; only the shop button opens the coin shop here.
	 */
	@Override public void onValue(int id) {
		super.onValue(id);
		if(id == BUTTON_SHOP) {
			shopNavigator.openShop(CoinShopComponent.ShopEntry.COINSHOP, true);
		}
	}

	@Override public void dispatchCommand(final LayoutContext layout) {
		super.dispatchCommand(layout);

		// These two fields are read by onEnter, onLeave and onModelChanged, so dispatchCommand has
		// to run before the state is entered.
		vipModel = getGameContext().getSessionModel();
		configModel = getGameContext().getModel().getVipLevelInfoStore();

		layout.setLabel(LABEL_TITLE, getText("loc_vip_advantages_title").toUpperCase());
		layout.setLabelText(LABEL_DESC, "");
		layout.setLabel(LABEL_INFO_TIME_BONUS_MULT, "");
		layout.setLabel(LABEL_INFO_TIME_BONUS_TWISTS_BASE, "");
		layout.setLabelText(LABEL_INFO_TIME_BONUS_TWISTS_FULL, "");
		layout.setLabelText(LABEL_INFO_TIME_BONUS_TWISTS_FULL_NONE, "");
		layout.setLabelText(LABEL_INFO_TIME_BONUS_INTERVAL, "");
		layout.setLabelText(LABEL_INFO_VIDEO_ADS_STACK, "");
		layout.setLabelText(LABEL_INFO_VIDEO_ADS_INTERVAL, "");
		layout.setLabel(LABEL_INFO_DAILY_BONUS_MULT, "");
		layout.setLabel(LABEL_INFO_SHOP_BONUS_MULT, "");

		layout.setButton(BUTTON_SHOP, "", "hint:buy");

		for(int icon : vipLevelIds) {
			layout.setRowValues(icon, "", "", false);
		}
		layout.getImageView().addListener(this);
		layout.getListView().onAttach(this);
		// The presenter is kept in infoPanel so the rank-fetch callback in onInTransitionComplete
		// can reach it through getInfoPanel.
		infoPanel = new VipPresenter(this, (AppStateRouter) getComponent(AppStateRouter.COMPONENT_KEY),
			CoinShopComponent.ShopSections.VIP_INFORMATION);
		attachChild(infoPanel);
	}

	/**
	 * A status change refreshes both the description and the perk labels; a config change
	 * refreshes only the perk labels. Both paths skip the update when the status or its level is
	 * null.
	 */
	@Override public void onModelChanged(DataModel changedModel, Set<String> changedFields) {
		Logger.debug(StateVIPAdvantages.class.getSimpleName() + " - notifyChanges");

		if(changedModel instanceof UserModel && changedFields.contains("vipStatus")) {
			// update advantages list and description
			final PlayerVipStatus vipStatus = vipModel.getVipStatus();
			final VipLevel vipLevel = vipStatus != null ? vipStatus.getLevel() : null;
			if (vipStatus != null && vipLevel != null) {
				updateExpiration(vipStatus);
				updateInfo(vipLevel.getIndex());
			}
		}
		if(changedModel instanceof VipLevelInfoStore && changedFields.contains(VipLevelInfoStore.MAP_KEY)) {
			final PlayerVipStatus vipStatus = vipModel.getVipStatus();
			final VipLevel vipLevel = vipStatus != null ? vipStatus.getLevel() : null;
			if (vipStatus != null && vipLevel != null) {
				updateInfo(vipLevel.getIndex());
			}
		}
	}

	@Override public void onEnter(int newState, Object param) {
		super.onEnter(newState, param);

		vipModel.addObserver(this, "vipStatus");
		configModel.addObserver(this, VipLevelInfoStore.MAP_KEY);

		PlayerVipStatus vipStatus = vipModel.getVipStatus();
		// Runs even when the status is null, which shows the non-VIP description.
		updateExpiration(vipStatus);

		if(getApp().getUserModel().isLoggedIn()) {
			PolicyHelper.runWithBusyState(PolicyHelper.createVipLevelsTask(getGameContext()), this);
		}

		final ButtonPanel buttons = getController().getButtons();
		buttons.setText(BUTTON_SHOP, getText(isNoneLevel() ? "loc_lobby_buy" : "loc_vip_buy").toUpperCase());
		// StateVIPLevelUp passes true here when the VIP points did not change, which hides the
		// shop button; any non-Boolean parameter leaves its visibility untouched.
		if (param instanceof Boolean) {
			final boolean canUpgrade = (Boolean)param;
			buttons.setVisible(BUTTON_SHOP, !canUpgrade);
		}
	}

	@Override public void onInTransitionComplete(int newState, Object oldState) {
		super.onInTransitionComplete(newState, oldState);
		// The success handler runs only when the fetch succeeds; it reaches the presenter through
		// the static accessor because this refers to the anonymous callback.
		AsyncChain.executeVia(AsyncExecutors.DEFAULT, PolicyHelper.createRankFetchTask(getGameContext())).setSuccessHandler(new SuccessCallback<Object>() {
			@Override public void onSuccess(Object ignored) {
				getInfoPanel(StateVIPAdvantages.this).updateVipInfo();
			}
		}).start();

		tracker.playSound(stateId, 1.0, 0.0);
	}

	/**
	 * Removes the same two registrations onEnter added, so updates stop reaching a state that is
	 * not on screen.
	 */
	@Override public void onLeave(int newState) {
		super.onLeave(newState);
		vipModel.removeObserver(this, "vipStatus");
		configModel.removeObserver(this, VipLevelInfoStore.MAP_KEY);
	}

	@Override public void onResume2(int ownerState, Object param) {
		super.onResume2(ownerState, param);

		PlayerVipStatus vipStatus = vipModel.getVipStatus();
		VipLevel vipLevel = vipStatus != null ? vipStatus.getLevel() : null;
		if(vipStatus != null && vipLevel != null) {
			updateInfo(vipLevel.getIndex());
		}
	}

	/**
	 * chkState is ignored: any change on a level checkbox selects that level, and updateInfo
	 * re-checks it. Ids not in vipLevelIds, such as other checkboxes, are ignored.
	 */
	@Override public void onCheckedChanged(int chkId, boolean chkState) {
		int idx = 0;
		for(; idx < vipLevelIds.size(); ++idx) {
			if(chkId == vipLevelIds.get(idx)) {
				break;
			}
		}
		if(idx >= vipLevelIds.size()) {
			return;
		}
		updateInfo(idx);
	}

	public static VipPresenter getInfoPanel(StateVIPAdvantages state) {
		return state.infoPanel;
	}

    public AppStateRouter getGameContext() {
        return getOwner();
    }
}
