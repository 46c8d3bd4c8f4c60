/*
 * Shows a popup for a VIP level change notification, worded as a downgrade or as a warning
 * depending on the notification. onEnter stores the notification, reports it to the tracker and
 * fills the title, descriptions and view properties. On any button press onValue first sends the
 * pending notification's id to the game client if there is one, then runs the button's action
 * through handleAction.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.CoinShopComponent;
import unnamed.AppContext;
import unnamed.GameHelpers;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.SoundController;
import unnamed.TextInputView;
import unnamed.TrackingEvent;
import unnamed.VipLevel;
import unnamed.VipNotification;
import unnamed.ViewClickListener;

public class StateVIPLevelDown extends StatePopupBase<AppStateRouter, AppContext> implements ViewClickListener
{

	/**
	 * View property keys set in onEnter: whether the change is a downgrade, and the old and new
	 * VipLevel parsed from the notification.
	 */
	public final static String
		PROPERTY_NEW_LEVEL = "property_new_level",
		PROPERTY_OLD_LEVEL = "property_old_level",
		PROPERTY_IS_DOWNGRADE = "property_is_downgrade";

	public final static int
		BUTTON_PURCHASE = IdGenerator.nextId(),
		BUTTON_MORE_INFO = IdGenerator.nextId(),
		LABEL_TITLE = IdGenerator.nextId(),
		LABEL_DESC = IdGenerator.nextId(),
		LABEL_DOWNGRADE_NOTIFICATION = IdGenerator.nextId();

	public VipNotification pendingChange;

	public final int stateId = DowngradeIds.VIP_DOWNGRADE;

	public final SoundController tracker;

	public StateVIPLevelDown(int screenX, int screenY, AppContext gameContext, boolean debugState, AppStateRouter layoutProvider) {
		super(screenX, screenY, gameContext, debugState, layoutProvider);
		tracker = gameContext.getSoundController();
		tracker.loadSound(stateId);
	}

	/**
	 * Purchase opens the coin shop, more-info pushes the VIP advantages state, and any other id
	 * goes to the base handler.
	 */
	public final void handleAction(int btnId) {
		if(btnId == BUTTON_PURCHASE) {
			getGameContext().getShopManager().openShop(CoinShopComponent.ShopEntry.COINSHOP, true);
		} else if(btnId == BUTTON_MORE_INFO){
			getGameContext().getStateMachine().push(AppStateRouter.StateType.VIP_ADVANTAGES, null);
		} else super.onValue(btnId);
	}

	@Override
	public void onValue(final int btnId)
	{
		// Without a notification id the action runs at once; otherwise the popup stays busy until
		// the request chain finishes, and the action runs in its finalizer.
		if (pendingChange == null || pendingChange.getNotificationId() == null) {
			handleAction(btnId);
		}
		else {
			setBusy(true);
			AsyncChain.self(GameHelpers.createIntRequestTask(getController().getGameClient(), pendingChange.getNotificationId()))
				.setFinalizer(new Runnable() {
					@Override public void run() {
						setBusy(false);
						handleAction(btnId);
					}
				}).start();
		}
		// Cleared straight after the request is started, so a later press runs its action without
		// sending the id again.
		pendingChange = null;
	}

	@Override public void dispatchCommand(LayoutContext layout)
	{
		super.dispatchCommand(layout);
		layout.setButton(BUTTON_PURCHASE, getText("loc_vip_warning_button").toUpperCase(), "");
		layout.setButton(BUTTON_MORE_INFO, getText("loc_vip_more_info_button").toUpperCase(), "");
		// Left empty here; onEnter fills them once the notification is known.
		layout.setLabel(LABEL_TITLE, null);
		layout.setLabel(LABEL_DESC, null);
		layout.setLabel(LABEL_DOWNGRADE_NOTIFICATION, null);
		layout.getListView().onAttach(this);
	}

	@Override public void onEnter(int ownerState, Object param)
	{
		super.onEnter(ownerState, param);

		if (param instanceof VipNotification) {
			pendingChange = (VipNotification) param;
			// Reports the notification together with the current level, using NONE when the
			// session has no VIP status.
			getApp().getTracker().notifyListeners(TrackingEvent.Events.vipLevel(pendingChange, getGameContext().getSessionModel().getVipStatus() != null
					? getGameContext().getSessionModel().getVipStatus().getLevel() : VipLevel.NONE));

			boolean down = pendingChange.isVipDowngrade();
			TextInputView textInput = getController().getLabels();
			// The extra downgrade line is shown and filled only for downgrades; for warnings it is
			// hidden and set to "".
			textInput.setVisible(LABEL_DOWNGRADE_NOTIFICATION, down);
			textInput.setText(LABEL_TITLE, getText(down ? "loc_vip_downgrade_title" : "loc_vip_warning_title"));
			textInput.setText(LABEL_DESC, getText(down ? "loc_vip_downgrade_desc" : "loc_vip_warning_desc"));
			textInput.setText(LABEL_DOWNGRADE_NOTIFICATION, down ? getText("loc_vip_downgrade_desc2") : "");

			getController().getView().setProperty(PROPERTY_IS_DOWNGRADE, down);
			getController().getView().setProperty(PROPERTY_OLD_LEVEL, VipLevel.fromKey(pendingChange.getOldVipLevel()));
			getController().getView().setProperty(PROPERTY_NEW_LEVEL, VipLevel.fromKey(pendingChange.getNewVipLevel()));
		}
	}

	@Override public void onResume2(int ownerState, Object param) {
		super.onResume2(ownerState, param);
		tracker.playSound(stateId, 1.0, 0.0);
	}

	public static class DowngradeIds {
		public final static int VIP_DOWNGRADE = IdGenerator.nextId();
	}

    public AppStateRouter getGameContext() {
        return getOwner();
    }

}
