/*
 * Asks the player to confirm deleting their account. Pressing delete calls closePlayerAccount on
 * the game client and reads its result directly in the button handler. On success, a guest's state
 * is replaced by the guest end state, while any other user goes through the reset for a user
 * switch. On failure, a network error message is shown and the popup closes. Going back only
 * closes the popup.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.ButtonListener;
import unnamed.ErrorDialog;
import unnamed.AppContext;
import unnamed.GameHelpers;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.NrgsApiClient;

public class StateDeleteConfirm extends StatePopupBase<AppStateRouter, AppContext> implements ButtonListener {

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_DESC = IdGenerator.nextId();
    public static final int BUTTON_DELETE = IdGenerator.nextId();
    public static final int BUTTON_GO_BACK = IdGenerator.nextId();
    /**
     * Game client cached in the constructor and used only for the account closing call.
     */
    public final NrgsApiClient apiClient;

    public StateDeleteConfirm(int eventId, int animId, AppContext appContext, boolean transitional, AppStateRouter routerContext) {
        super(eventId, animId, appContext, transitional, routerContext);
        this.apiClient = appContext.getGameClient();
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);

        layout.setLabel(LABEL_TITLE, localize("loc_delete_info_title"));
        layout.setLabel(LABEL_DESC, localize("loc_delete_confirm_description"));
        layout.setButton(BUTTON_DELETE, localize("loc_delete_confirm_button_yes").toUpperCase(), null);
        layout.setButton(BUTTON_GO_BACK, localize("loc_delete_confirm_button_no").toUpperCase(), null);

        layout.getListView().onAttach(this);
    }

    @Override
    public void onValue(int key) {
        super.onValue(key);

        if (key == BUTTON_DELETE) {

            if (this.apiClient.closePlayerAccount(null, null).result.isSuccess()) {

                // Guests replace this state rather than stacking a new one on top of it. Other
                // users are reset for a user switch, and this handler does not close the popup on
                // that path.
                if (getRouter().getSessionModel().isGuestUser()) {
                    getStateMachine().replaceState(AppStateRouter.StateType.DELETE_THE_END_GUEST, null);
                } else {
                    GameHelpers.resetForUserSwitch(getAppContext(), false);
                }
            } else {
                // Shows the network error and then closes this confirmation, leaving the account
                // untouched.
                ErrorDialog.showOkMessage(null, localize("loc_network_error"), getAppContext().getLocalizer());
                close();
            }
        } else if (key == BUTTON_GO_BACK) {
            close();
        }
    }
}
