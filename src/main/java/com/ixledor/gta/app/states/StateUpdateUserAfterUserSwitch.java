/*
 * Shows a busy state while the user is logged back in after a user switch. Entering the state sets
 * busy and leaving it clears busy. When the transition completes with the argument Boolean.TRUE,
 * the state logs in with stored credentials. On success it runs a refresh chain for the account
 * store and profile state, then a policy step, and the finaliser tells the context that the user
 * was updated. On a failure with an Integer code, showMessage shows an OK dialog.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.BusyComponentState;

import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.NrgsUserCoreComponent;
import unnamed.ErrorCallback;
import unnamed.ErrorDialog;
import unnamed.AppContext;
import unnamed.Localizer;
import unnamed.PolicyService;
import unnamed.ProfileState;
import unnamed.SuccessCallback;
import unnamed.TaskFactory;

public class StateUpdateUserAfterUserSwitch extends BusyComponentState<AppStateRouter, AppContext> {

    public StateUpdateUserAfterUserSwitch(int id, int layer, AppContext context, boolean isModal, AppStateRouter owner) {
        super(id, layer, context, isModal, owner);
    }


    /**
     * The title is looked up in user settings by the code. The message is the custom text when one
     * is given; otherwise it is looked up by the code together with this class.
     */
    public final void showMessage(final int titleLocid, final String customMessageToShow) {
        final Localizer localizer = getContext().getUiServices().getLocalizer();
        final String title = getContext().getUserSettings().getTitle(titleLocid);
        final String message = customMessageToShow != null
                ? customMessageToShow
                : getContext().getUserSettings().getMessage(titleLocid, StateUpdateUserAfterUserSwitch.class);
        ErrorDialog.showOkMessage(title, message, localizer);
    }

    @Override
    public void onEnter(int aStateId, Object aStateArguments) {
        super.onEnter(aStateId, aStateArguments);
        setBusyFor(this, true);
    }

    @Override
    public void onLeave(int aStateId) {
        super.onLeave(aStateId);
        setBusyFor(this, false);
    }

    @Override
    public void onInTransitionComplete(int aStateId, Object aStateArguments) {
        super.onInTransitionComplete(aStateId, aStateArguments);
        // Boolean.TRUE.equals is false for null, for false and for any other type, so in those
        // cases no login starts and the state only shows as busy.
        if (Boolean.TRUE.equals(aStateArguments)) {
            final NrgsUserCoreComponent userCoreComponent = (NrgsUserCoreComponent)getComponent(NrgsUserCoreComponent.COMPONENT_KEY);
            // The profile state is read before the login starts and is later passed to the refresh
            // chain.
            final ProfileState profileState = getContext().getShop().getModel().getProfileState();
            AsyncChain
                .self(userCoreComponent.loginWithStoredCredentials(false))
                .setSuccessHandler(new SuccessCallback<Object>() {
                    @Override
                    public void onSuccess(Object aLoginResponse) {
                        TaskFactory
                            .createRefreshChain(
                                    getApp(),
                                    userCoreComponent.getAccountStore(),
                                    profileState
                            )
                            .then(PolicyService.createAfterCallback(getApp().getPolicyStore(), getApp().getAppSettings(), getContext().getModels().getPolicyAcceptance()))
                            .setFinalizer(new Runnable() {
                                @Override
                                public void run() {
                                    getContext().onUserUpdated();
                                }
                            })
                            .start();
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void accept(final Object code, String message) {
                        // Errors whose code is not an Integer are dropped without showing any
                        // message.
                        if (code instanceof Integer) {
                            showMessage((Integer) code, message);
                        }
                    }
                }).start();
        }
    }

}
