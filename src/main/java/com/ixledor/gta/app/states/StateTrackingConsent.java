/*
 * Asks the user for tracking permission in a popup with a title, a message and a continue button.
 * dispatchCommand registers the labels and the button with no text, and onEnter fills in their
 * localised texts. Pressing continue asks the permission provider for authorisation. When the
 * answer arrives, the resulting status is logged as a tracking event and the popup closes.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.SuccessCallback;
import unnamed.TrackingEvent;
import unnamed.PermissionProvider;
import unnamed.ValueListener;
import unnamed.UserPropertyTracker;

public class StateTrackingConsent extends StatePopupBase<AppStateRouter, AppContext> {

    private static final String LABEL_MSG_TEXT = "loc_tracking_consent_request";
    private static final String LABEL_TITLE_TEXT = "loc_tracking_consent_title";
    private static final String BUTTON_ALLOW_TEXT = "loc_continue";

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_MSG = IdGenerator.nextId();
    public static final int BUTTON_YES = IdGenerator.nextId();

    /**
     * Both are taken from the context in the constructor. If trackingService is null, pressing
     * continue requests nothing and the popup stays open unless the base class closes it.
     */
    public PermissionProvider trackingService;
    public UserPropertyTracker consentLogger;

    public StateTrackingConsent(int stateId, int stateLayer, AppContext context, boolean isModal, AppStateRouter owner) {
        super(stateId, stateLayer, context, isModal, owner);

        trackingService = context.getPermissionProvider();
        consentLogger = context.getOrientation();
    }

    @Override
    public void onValue(int aId) {
        if (aId == StateTrackingConsent.BUTTON_YES) {
            if (trackingService != null) {
                trackingService.requestAuthorization(new ValueListener<Boolean>() {
                    @Override
                    public void onResult(Boolean aTrackingGranted) {
                        // The event records the provider's status name as read when the callback
                        // runs, not the Boolean that was passed in.
                        consentLogger.notifyListeners(TrackingEvent.Events.attResult(
                                "Native",
                                trackingService.getStatus().name()
                        ));
                        // Closing waits for the answer, so the popup stays open while the request
                        // is pending.
                        StateTrackingConsent.this.close();
                    }
                });
            }
        }
        // super.onValue runs for every id, including continue, right after the request is sent and
        // before any answer arrives.
        super.onValue(aId);
    }

    @Override
    public void dispatchCommand(LayoutContext aContext) {
        super.dispatchCommand(aContext);
        aContext.setLabel(LABEL_TITLE, null);
        aContext.setLabel(LABEL_MSG, null);
        aContext.setButton(BUTTON_YES, null, null);
    }

    @Override
    public void onEnter(int id, Object stateArguments) {
        super.onEnter(id, stateArguments);
        getViewController().getLabelView().setText(LABEL_MSG, getText(LABEL_MSG_TEXT));
        getViewController().getLabelView().setText(LABEL_TITLE, getText(LABEL_TITLE_TEXT));
        getViewController().getButtons().setText(BUTTON_YES, getText(BUTTON_ALLOW_TEXT).toUpperCase());
    }
}
