/*
 * Shows a popup asking the user to turn on a reminder, and acts on the kind of reminder that was
 * passed in. onPostCreateView stores the ReminderInfo from the creation data and sets it on the
 * view cached by dispatchCommand. When a value arrives, onValue sends tracking events and, if
 * subscribe was pressed with a reminder pending, subscribes to the promotions channel or schedules
 * a local bonus push before closing. Any other case goes to the base handling.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.CoinShopComponent;
import unnamed.LayoutContext;
import unnamed.TrackingEvent;
import unnamed.IdGenerator;
import unnamed.AppStateRouter;
import unnamed.AppContext;
import unnamed.MenuComponent;
import unnamed.LocalPushManager;

/**
 * Popup asking the user to enable push or bonus reminder notifications.
 */
public class StateNotificationReminder extends StatePopupBase<AppStateRouter, AppContext> {
    public static final String PROPERTY_REMINDER_TYPE = "propertyReminderType";

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_DESC = IdGenerator.nextId();
    public static final int REMINDER_IMAGE = IdGenerator.nextId();
    public static final int LABEL_CHANGE_INFO = IdGenerator.nextId();
    public static final int BUTTON_SUBSCRIBE = IdGenerator.nextId();

    /**
     * Set in onPostCreateView from the creation data, and null when that data is not a
     * ReminderInfo.
     */
    public ReminderInfo pendingReminder;
    /**
     * Cached in dispatchCommand so onPostCreateView can set the reminder property; it must be
     * dispatched first.
     */
    public LayoutContext view;

    public StateNotificationReminder(int appStateId, int scenegraphId,
                                     AppContext context, boolean lightContext, AppStateRouter appStateRouter) {
        super(appStateId, scenegraphId, context, lightContext, appStateRouter);
    }

    @Override
    public void onValue(int id) {
        // Any id other than the subscribe button counts as declined for tracking.
        boolean subscribed = id == BUTTON_SUBSCRIBE;
        Object rawData = getStateData();
        // Reads the state data again instead of using pendingReminder; a flag of 1 adds the
        // first-start push tracking event.
        ReminderInfo data = rawData instanceof ReminderInfo ? (ReminderInfo) rawData : null;

        if (data != null && data.flag == 1) {
            appContext().getOrientation().notifyListeners(TrackingEvent.Events.pushNotificationFirstStart(subscribed));
        }

        // The local notification tracking event is sent for every value, whether accepted or
        // declined.
        appContext().getOrientation().notifyListeners(TrackingEvent.Events.localNotification(subscribed, null));

        // An accepted reminder closes the popup directly without the base onValue; declines, and
        // accepts with no reminder, go to the base.
        if (subscribed && pendingReminder != null) {
            switch (pendingReminder.type) {
                case PushReminder:
                    // A push reminder subscribes to the promotions messenger channel instead of
                    // scheduling a local push.
                    router().getMessenger().subscribe("channel.promotions", true, true);
                    break;
                case TimeBonusReminder:
                    applyReminderBonus(LocalPushManager.BonusChannel.TIMED_BONUS);
                    break;
                case ShopBonusReminder:
                    applyReminderBonus(LocalPushManager.BonusChannel.SHOP_BONUS);
                    break;
                default:
                    break;
            }
            close();
        } else {
            super.onValue(id);
        }
    }

    public final void applyReminderBonus(LocalPushManager.BonusChannel bonusChannel) {
        LocalPushManager pm = router().getLocalPushManager();
        // Holds the time to schedule: the time bonus end time or the shop's next claim time; any
        // other channel keeps 0.
        long nextAmount = 0;
        switch (bonusChannel) {
            case TIMED_BONUS:
                nextAmount = ((MenuComponent) findComponent(MenuComponent.COMPONENT_KEY)).getConfig().getTimeBonus().getEndTime();
                break;
            case SHOP_BONUS:
                nextAmount = ((CoinShopComponent) findComponent(CoinShopComponent.COMPONENT_KEY)).getModel().getShopBonusModel().getNextClaimTime();
                break;
        }
        // The channel is activated before the push for it is scheduled.
        pm.setActive(bonusChannel, true, true);
        pm.schedule(bonusChannel, nextAmount);
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);
        view = layout;
        layout.setLabelText(LABEL_TITLE, getText(""));
        layout.setLabelText(LABEL_DESC, getText(""));
        layout.setLabel(LABEL_CHANGE_INFO, getText("loc_timebonus_reminder_change_info"));
        layout.setButton(BUTTON_SUBSCRIBE, getText("loc_checkbox_newsletter_agree").toUpperCase(), null);
    }

    @Override
    public void onPostCreateView(int property, Object data) {
        super.onPostCreateView(property, data);
        pendingReminder = data instanceof ReminderInfo ? (ReminderInfo) data : null;

        if (pendingReminder != null) {
            // The view property is only set when a reminder was passed in.
            view.setProperty(PROPERTY_REMINDER_TYPE, pendingReminder);
        }
    }

    /**
     * type selects the action taken on subscribe; a flag of 1 triggers the extra first-start
     * tracking event.
     */
    public static class ReminderInfo {
        public enum ReminderType {
            TimeBonusReminder, ShopBonusReminder, PushReminder
        }

        public ReminderType type;
        public int flag;

        public ReminderInfo(ReminderType type, int flag) {
            this.type = type;
            this.flag = flag;
        }

    }
}
