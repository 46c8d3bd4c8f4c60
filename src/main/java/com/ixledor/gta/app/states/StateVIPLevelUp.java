/*
 * Shows a two-page popup congratulating the user on a VIP upgrade and listing the perks of the
 * level they now hold. dispatchCommand builds the labels and picks up the session user model and
 * level-config store, which onEnter then observes; status or config changes and resumes call
 * updateText. Pressing continue pushes the VIP advantages state, sends the pending notification id
 * if there is one and then closes this popup.
 */
package com.ixledor.gta.app.states;

import unnamed.Component;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.CoinShopComponent;
import unnamed.DataModel;
import unnamed.AppContext;
import unnamed.GameHelpers;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.Logger;
import unnamed.SoundController;
import unnamed.ModelObserver;
import unnamed.PolicyHelper;
import unnamed.ProfileState;
import unnamed.TextInputView;
import unnamed.TrackingEvent;
import unnamed.UserModel;
import unnamed.VipLevel;
import unnamed.VipLevelConfig;
import unnamed.VipLevelInfoStore;
import unnamed.VipNotification;
import unnamed.PlayerVipStatus;
import unnamed.VipStatus;
import unnamed.VipUtils;
import unnamed.ViewClickListener;

public class StateVIPLevelUp extends StatePopupBase<AppStateRouter, AppContext> implements ViewClickListener, ModelObserver {

	public static final String PROPERTY_SECOND_PAGE = "property_second_page";

	public static class UpgradeIds {
		public final static int VIP_UPGRADE = IdGenerator.nextId();
	}

	/**
	 * Describes one perk row: the value label is one of the shared LABEL_INFO ids, while the text
	 * and title label ids are generated anew for each entry.
	 */
	public static class PerkEntry {
		public int textLabel = IdGenerator.nextId();
		public int titleLabel = IdGenerator.nextId();
		public int valueLabel;
		public String textKey;
		public String iconName;
		public PerkEntry(int valueLabel, String textKey, String iconName) {
			this.valueLabel = valueLabel;
			this.textKey = textKey;
			this.iconName = iconName;
		}
	}

	/**
	 * These ids must be declared before perks: static fields initialise in order, and moving them
	 * below would hand each PerkEntry a value label of 0.
	 */
	public final static int
		LABEL_TITLE = IdGenerator.nextId(),
		LABEL_FIRST_PAGE_DESC = IdGenerator.nextId(),
		LABEL_SECOOND_PAGE_DESC = IdGenerator.nextId(),
		LABEL_INFO_TIME_BONUS_MULT = IdGenerator.nextId(),
		LABEL_INFO_TIME_BONUS_INT = IdGenerator.nextId(),
		LABEL_INFO_DAILY_BONUS_MULT = IdGenerator.nextId(),
		LABEL_INFO_SHOP_BONUS_MULT = IdGenerator.nextId(),
		BUTTON_CONTINUE = IdGenerator.nextId();

	/**
	 * Created once per class load, so the generated per-perk label ids stay the same for every
	 * popup instance.
	 */
	public final static Vector<PerkEntry> perks = new Vector<PerkEntry>() {{
		add(new PerkEntry(
			LABEL_INFO_TIME_BONUS_MULT, "loc_vip_advantages_time_bonus_mult", "vip_levelup_icon_time_mult"));
		add(new PerkEntry(
			LABEL_INFO_TIME_BONUS_INT, "loc_vip_advantages_time_bonus_int", "vip_levelup_icon_time_int"));
		add(new PerkEntry(
			LABEL_INFO_DAILY_BONUS_MULT, "loc_vip_advantages_daily_bonus_mult", "vip_levelup_icon_daily"));
		add(new PerkEntry(
			LABEL_INFO_SHOP_BONUS_MULT, "loc_vip_advantages_shop_bonus_mult", "vip_levelup_icon_shop"));
	}};

	public final int stateId = UpgradeIds.VIP_UPGRADE;
	public UserModel vipModel;
	public VipLevelInfoStore configModel;
	public VipNotification pendingChange;
	public final SoundController tracker;

	public StateVIPLevelUp(int screenX, int screenY, AppContext gameContext, boolean debugState, AppStateRouter layoutProvider) {
		super(screenX, screenY, gameContext, debugState, layoutProvider);
		tracker = gameContext.getSoundController();
		tracker.loadSound(stateId);
	}

	/**
	 * Fills the second-page welcome and the four perk values from the config of the user's current
	 * level, falling back to NONE's config when the status or its level is null; a missing config
	 * shows "-".
	 */
	public final void updateText() {
		final PlayerVipStatus vipStatus = vipModel.getVipStatus();
		final VipLevel vipLevel = vipStatus != null ? vipStatus.getLevel() : null;
		final VipLevelInfoStore infoStore = getGameContext().getModel().getVipLevelInfoStore();

		final VipLevelConfig config = infoStore.getConfig(vipLevel != null ? vipLevel : VipLevel.NONE);
		final TextInputView textInput = getController().getLabels();

		Hashtable<String, String> params = new Hashtable<>();
		params.put("$current_vip_rank", VipUtils.getVipDisplayName(vipLevel));
		textInput.setText(LABEL_SECOOND_PAGE_DESC, getApp().getLocalizer().format("loc_vip_upgrade2_welcome", params));

		textInput.setText(LABEL_INFO_TIME_BONUS_MULT, config != null ? "+" + config.getTimeBonusPercent() + "%" : "-");
		// Minutes are shown as h:mm, for example 150 gives "2:30", formatted in the default
		// locale.
		textInput.setText(LABEL_INFO_TIME_BONUS_INT, config != null ? String.format("%d:%02d",
			config.getTimeBonusInterval() / 60, config.getTimeBonusInterval() % 60) + " " + getText("loc_hours_abbrev") : "-");
		textInput.setText(LABEL_INFO_DAILY_BONUS_MULT, config != null ? "+" + config.getDailyBonusPercent() + "%" : "-");
		textInput.setText(LABEL_INFO_SHOP_BONUS_MULT, config != null ? "+" + config.getShopBonusPercent() + "%" : "-");
	}

	@Override public void onValue(int id) {
		if(id == BUTTON_CONTINUE) {
			ProfileState ps = ((CoinShopComponent)getComponent(CoinShopComponent.COMPONENT_KEY)).getData().getProfileState();
			// Reads the points stored after a purchase, then resets the stored value to -1.
			long prevPoints = ps.getVipPointsAfterPurchase();
			ps.setVipPointsAfterPurchase(-1L);
			// samePoints is true only when the current VIP points equal the stored value; the
			// advantages state hides its shop button when it receives true.
			boolean samePoints = vipModel.getVipStatus() != null && vipModel.getVipStatus().getPoints() == prevPoints;
			getGameContext().getStateMachine().push(AppStateRouter.StateType.VIP_ADVANTAGES, samePoints);

			// Without a notification id the popup closes at once; otherwise it stays busy until
			// the request chain finishes and closes in the finalizer.
			if (pendingChange == null || pendingChange.getNotificationId() == null) {
				close();
			}
			else {
				setBusy(true);
				AsyncChain.self(GameHelpers.createIntRequestTask(getController().getGameClient(), pendingChange.getNotificationId()))
					.setFinalizer(new Runnable() {
						@Override public void run() {
							setBusy(false);
							close();
						}
					}).start();
			}
		}
	}

	@Override
	public void dispatchCommand(LayoutContext layout) {
		super.dispatchCommand(layout);

		layout.setLabel(LABEL_TITLE, getText("loc_vip_upgrade_title"));
		layout.setLabel(LABEL_FIRST_PAGE_DESC, getText("loc_vip_upgrade_welcome"));
		layout.setLabel(LABEL_SECOOND_PAGE_DESC, "");
		for(PerkEntry perk : perks) {
			layout.setLabel(perk.titleLabel, "");
			layout.setLabel(perk.valueLabel, "");
			layout.setLabel(perk.textLabel, getText(perk.textKey));
		}

		layout.setButton(BUTTON_CONTINUE, getText("loc_button_awesome").toUpperCase(), "");

		layout.getListView().onAttach(this);

		// Assigned here and read by onEnter, onLeave, onValue and updateText, so dispatchCommand
		// has to run before the state is entered.
		vipModel = getGameContext().getSessionModel();
		configModel = getGameContext().getModel().getVipLevelInfoStore();
	}

	@Override public void onModelChanged(DataModel changedModel, Set<String> changedFields) {
		Logger.debug(StateVIPAdvantages.class.getSimpleName() + " - notifyChanges");

		if(changedModel instanceof UserModel && changedFields.contains("vipStatus")) {
			updateText();
		}
		if(changedModel instanceof VipLevelInfoStore && changedFields.contains(VipLevelInfoStore.MAP_KEY)) {
			updateText();
		}
	}

	@Override public void onEnter(int newState, Object param) {
		super.onEnter(newState, param);

		// Reset on every entry so a notification from an earlier showing is not reused when the
		// parameter is something else.
		pendingChange = null;
		if (param instanceof VipNotification) {
			pendingChange = (VipNotification) param;
			final PlayerVipStatus vipStatus = getGameContext().getSessionModel().getVipStatus();
			getApp().getTracker().notifyListeners(TrackingEvent.Events.vipLevel(pendingChange, vipStatus != null ? vipStatus.getLevel() : VipLevel.NONE));
		}

		vipModel.addObserver(this, "vipStatus");
		configModel.addObserver(this, VipLevelInfoStore.MAP_KEY);
		if(getApp().getUserModel().isLoggedIn()) {
			PolicyHelper.runWithBusyState(PolicyHelper.createVipLevelsTask(getGameContext()), this);
		}
	}

	@Override public void onLeave(int newState) {
		super.onLeave(newState);
		vipModel.removeObserver(this, "vipStatus");
		configModel.removeObserver(this, VipLevelInfoStore.MAP_KEY);
	}

	@Override public void onResume2(int ownerState, Object param) {
		super.onResume2(ownerState, param);
		updateText();
		// Each resume starts again on the first page.
		getController().getView().setProperty(PROPERTY_SECOND_PAGE, Boolean.FALSE);

		tracker.playSound(stateId, 1.0, 0.0);
	}

    public AppStateRouter getGameContext() {
        return getOwner();
    }

    /**
     * Closes the popup by sending an empty event.
     */
    public void close() {
        sendEmptyEvent();
    }
}
