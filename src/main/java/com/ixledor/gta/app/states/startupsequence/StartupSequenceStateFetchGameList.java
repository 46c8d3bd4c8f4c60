/*
 * Loads the game list's feature info through RoomListUtils, then moves on to the login step when
 * this succeeds. On failure, the error data is cast to Integer and used as the error state, so the
 * loader must supply an Integer there.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.AppContext;
import unnamed.GameHost;
import unnamed.SuccessCallback;
import unnamed.ErrorCallback;
import unnamed.StartupStep;
import unnamed.RoomListUtils;

/**
 * Fetches the game list.
 */
public class StartupSequenceStateFetchGameList extends StartupSequenceState {

    public static final int NEXT_STATE = StartupStep.LOGIN;
    

    public GameHost gameListService;

    public StartupSequenceStateFetchGameList(StartupSequence controller, AppContext context, GameHost gameListService) {
        super(controller, NEXT_STATE, context);

        this.gameListService = gameListService;
    }



    @Override
    public void onEnter(int previousState, Object event) {
        super.onEnter(previousState, event);

        getController().setStatusText(localize("loc_initializing_downloader") + "(3)");

        RoomListUtils
                .createFeatureInfoLoader(this.gameListService, false)
                
                .setSuccessHandler(new SuccessCallback<Object>() {
                    @Override
                    public void onSuccess(Object resultData) {
                        // The result data is not used; only success matters for moving on.
                        proceed();
                    }
                })
                
                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void accept(Object data, String message) {
                        // The message is reported unchanged, and reaching the controller still
                        // depends on the user being logged in.
                        reportError((Integer) data, message);
                    }
                })
                
                .start();
    }
}
