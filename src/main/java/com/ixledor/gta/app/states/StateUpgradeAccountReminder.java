/*
 * Shows a reminder popup that urges a guest to upgrade their account and lists the benefits.
 * dispatchCommand fills in the title, four benefit labels and the upgrade button; the free-spins
 * label is built from the language, the app type and the game host's model filter. onValue sends
 * an upgrade-accepted event and schedules registration for the upgrade button, or sends an
 * upgrade-declined event for close. It then passes every id to the base class.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.GameCollection;
import unnamed.AppContext;
import unnamed.GameHelpers;
import unnamed.GameHost;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.NrgsUserFunComponent;
import unnamed.TrackingEvent;

public class StateUpgradeAccountReminder extends StatePopupBase<AppStateRouter, AppContext> {

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_BENEFIT_FREESPINS = IdGenerator.nextId();
    public static final int LABEL_BENEFIT_SECURE = IdGenerator.nextId();
    public static final int LABEL_BENEFIT_MULTIPLE_DEVICES = IdGenerator.nextId();
    public static final int LABEL_BENEFIT_NEWSLETTER_BONUSES = IdGenerator.nextId();

    public static final int BUTTON_UPGRADE = IdGenerator.nextId();

    public StateUpgradeAccountReminder(int aStateId, int aStateLayer, AppContext aContext, boolean aIsModal, AppStateRouter aOwner) {
        super(aStateId, aStateLayer, aContext, aIsModal, aOwner);
    }


    @Override
    public void onValue(int i) {
        // scheduleRegister is called with null, and the popup's own closing is left to
        // super.onValue below.
        if(i == BUTTON_UPGRADE) {
            getApp().getEventTracker().notifyListeners(TrackingEvent.Events.guestAccountUpgrade(Boolean.TRUE));
            ((NrgsUserFunComponent) getComponent(NrgsUserFunComponent.COMPONENT_KEY)).scheduleRegister(null);
        } else if(i == BUTTON_CLOSE){
            getApp().getEventTracker().notifyListeners(TrackingEvent.Events.guestAccountUpgrade(Boolean.FALSE));
        }
        // super.onValue receives every id, including the upgrade and close buttons, so the base
        // handling still runs after tracking.
        super.onValue(i);
    }

    @Override
    public void dispatchCommand(LayoutContext aLayout) {
        super.dispatchCommand(aLayout);
        GameCollection collection = ((GameHost) getComponent(GameHost.COMPONENT_KEY)).getModelsFilter();
        // The free-spins text depends on the current game collection, so it is rebuilt on every
        // dispatch; it is set with setLabelText rather than setLabel like the other labels.
        aLayout.setLabelText(LABEL_BENEFIT_FREESPINS,  GameHelpers.getFreeSpinInfoText(getApp().getLanguage(), getApp().getAppSettings().getAppType(), collection));
        aLayout.setLabel(LABEL_TITLE, getText("loc_upgrade_title"));
        aLayout.setLabel(LABEL_BENEFIT_SECURE, getText("loc_upgrade_keep_twists"));
        aLayout.setLabel(LABEL_BENEFIT_MULTIPLE_DEVICES, getText("loc_upgrade_multiple_devices"));
        aLayout.setLabel(LABEL_BENEFIT_NEWSLETTER_BONUSES, getText("loc_upgrade_newsletter"));

        aLayout.setButton(BUTTON_UPGRADE, getText("loc_upgrade_settings_upgrade_free").toUpperCase(), null);

    }
}
