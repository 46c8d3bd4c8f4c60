/*
 * Shows a rate-the-app popup with a yes button and a later button. dispatchCommand puts both
 * buttons into the layout and attaches the list view with this state as its click listener, so
 * clicks come back through onValue. Yes marks the prompt as seen, sends a rate-us tracking event,
 * opens a store page and closes with a true result. Later stores the click time and closes with no
 * result.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStore;
import unnamed.AppStateRouter;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LanguageInfo;
import unnamed.LayoutContext;
import unnamed.Platform;
import unnamed.TrackingEvent;
import unnamed.ViewClickListener;

public class StateRateApp extends StatePopupBase<AppStateRouter, AppContext> implements ViewClickListener {

    /**
     * Both ids are taken when the class is initialised, and dispatchCommand and onValue use them
     * as shared keys.
     */
    public static final int BUTTON_YES = IdGenerator.nextId();
    public static final int BUTTON_NO = IdGenerator.nextId();

    public StateRateApp(int aStateId, int aStateLayer, AppContext aContext, boolean aIsModal, AppStateRouter aOwner) {
        super(aStateId, aStateLayer, aContext, aIsModal, aOwner);
    }

    @Override
    public void onValue(int buttonId) {
        // Any id other than these two buttons is ignored here, because super.onValue is never
        // called.
        if (buttonId == BUTTON_YES) {
            getContext().getModels().getRateAppSettings().markSeen();
            getContext().getTracking().notifyListeners(TrackingEvent.Events.rateUs());

            final LanguageInfo info = getApp().getLanguageInfo();
            boolean android = info.getLayout() == Platform.android;
            // The Galaxy Store opens only when the layout is android and the platform is
            // samsungGalaxyStore. Any other pair, such as an android layout with another store
            // value, falls through to openStore.
            if (android && (info.getPlatform() == AppStore.samsungGalaxyStore)) {
                getApp().getStoreLauncher().openGalaxyStore();
            } else {
                getApp().getStoreLauncher().openStore();
            }

            closeWithResult(true);

        } else if (buttonId == BUTTON_NO) {
            // The later path stores the current wall-clock millis, while the yes path calls
            // markSeen instead.
            getContext().getModels().getRateAppSettings().recordLaterClick(System.currentTimeMillis());
            close();
        }
    }

    @Override
    public void dispatchCommand(LayoutContext aLayout) {
        super.dispatchCommand(aLayout);
        aLayout.setButton(BUTTON_YES, getText("loc_yes").toUpperCase(), null);
        aLayout.setButton(BUTTON_NO, getText("loc_rate_the_app_later").toUpperCase(), null);
        aLayout.getListView().onAttach(this);
    }
}
