/*
 * Startup step that logs the user in unless the game client already holds an access token, then
 * moves to FETCH_LAST_PLAYED_GAMES. The login chain runs LoginApi.login and then fetches player
 * data and syncs favourite games. Failures are mapped to an error code and message, while the
 * no-stored-credentials abort releases the controller instead. proceed is overridden so the token
 * path and the login path send the same login-successful tracking event.
 */
package com.ixledor.gta.app.states.startupsequence;

import com.rennonex.app.core.network.NetworkCallContext;

import unnamed.VipLevel;
import unnamed.StartupSequence;
import unnamed.StartupStep;
import unnamed.AsyncChain;
import unnamed.NrgsUserCoreComponent;
import unnamed.ErrorCallback;
import unnamed.ErrorMapper;
import unnamed.GameHost;
import unnamed.AppContext;
import unnamed.LoginApi;
import unnamed.RoomListUtils;
import unnamed.AsyncExecutors;
import unnamed.SuccessCallback;
import unnamed.TaskFactory;
import unnamed.TrackingEvent;
import unnamed.PlayerVipStatus;
import unnamed.UserModel;
import unnamed.WorkspaceBase;

public class StartupSequenceStateLogin extends StartupSequenceState {
    public static final int NEXT_STATE = StartupStep.FETCH_LAST_PLAYED_GAMES;
    public NrgsUserCoreComponent loginComponent;
    public UserModel player;

    public StartupSequenceStateLogin(final StartupSequence category, final AppContext context, final NrgsUserCoreComponent loginComponent, final UserModel player) {
        super(category, NEXT_STATE, context);
        this.loginComponent = loginComponent;
        this.player = player;
    }

    @Override
    public void onEnter(final int previousAction, final Object args) {
        super.onEnter(previousAction, args);
        getController().setStatusText(localize("loc_logging_in"));
        // With a token already held, login, the player-data fetch and the favourites sync are all
        // skipped, yet the tracking event is still sent from proceed.
        if (getComponent().getGameClient().hasAccessToken()) {
            proceed();
        } else {
            final AsyncChain chain = AsyncChain.executeVia(AsyncExecutors.DEFAULT, LoginApi.login(getComponent(), true));
            // With the player's favourite games, as a login from the login screen syncs them.
            chain.thenWithCallbacks(null, null, TaskFactory.fetchPlayerData(getComponent().getGameClient(), player), RoomListUtils.createFavouriteGamesSyncTask(getComponent(),
                    ((GameHost) getComponent().getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).getModelsFilter())).setSuccessHandler(new SuccessCallback<Object>()
            {
                @Override
                public void onSuccess(final Object o) {
                    proceed();
                }
            }).setErrorHandler(new ErrorCallback()
            {
                @Override
                public void accept(final Object o, final String s) {
                    // Errors that are not Integers are reported as a LOGIN failure.
                    if (o instanceof Integer) {
                        final int errorCode = (int)o;
                        if (errorCode == NrgsUserCoreComponent.ABORT_NO_CREDENTIALS_STORED) {
                            // This abort calls release instead of reportError or proceed, so no
                            // error is shown for it.
                            getController().release();
                        } else {
                            final ErrorMapper errorMapper = ((AppContext) getLoginContext(StartupSequenceStateLogin.this)).getUserSettings();
                            // Only a connection error keeps its own code; every other integer code
                            // is reported as StartupStep.LOGIN.
                            final int mappedCode = (errorCode != NetworkCallContext.CONNECTION_ERROR) ? StartupStep.LOGIN : NetworkCallContext.CONNECTION_ERROR;
                            // A supplied message wins; only when s is null is the text resolved
                            // from the error code through the user settings' ErrorMapper, typed by
                            // this class.
                            final String message = (s == null) ? errorMapper.resolveTyped(errorCode, StartupSequenceStateLogin.class) : s;
                            reportError(mappedCode, message);
                        }
                    } else {
                        reportError(StartupStep.LOGIN, s);
                    }
                }
            }).start();
        }
    }

    @Override
    public void proceed() {
        // The parent proceed runs before the tracking event is built, and the player fields are
        // read only afterwards.
        super.proceed();
        String accountType = "Registered";
        // Any account that is not a guest is tracked as Registered.
        if (player.isGuestUser()) {
            accountType = "Guest";
        }
        int level = player.getLevel();
        // Without a VIP status, the tracked tier is VipLevel.NONE.
        String vipLevel = VipLevel.NONE.toString();
        PlayerVipStatus vipStatus = player.getVipStatus();
        if (vipStatus != null) {
            vipLevel = vipStatus.getLevel().toString();
        }
        // For example, a guest at level 12 without a VIP status is tracked as ("Guest", 12,
        // VipLevel.NONE as text).
        getComponent().getOrientation().notifyListeners(TrackingEvent.Events.loginSuccessful(accountType, level, vipLevel));
    }

    public static WorkspaceBase getLoginContext(StartupSequenceStateLogin startupSequenceStateLogin)
    {
        return startupSequenceStateLogin.getComponent();
    }
}
