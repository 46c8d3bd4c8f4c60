package com.ixledor.gta;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennonex.app.mvc.states.StateMachine;
import com.ixledor.gta.app.states.StateUpdateUserAfterUserSwitch;
import com.ixledor.gta.app.views.GtaViewBase;
import com.rennonex.app.mvc.components.nrgs_user_core.states.StateWelcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppStateRouter;
import unnamed.Engine;
import unnamed.GameHelpers;
import unnamed.UserSwitchSplashView;
import unnamed.ViewState;

/**
 * The user switch from the lobby, as an expired session starts it (GameHelpers.resetForUserSwitch):
 * UPDATE_USER_AFTER_USER_SWITCH shows with its builder (UserSwitchSplashView) while it logs in again with the
 * stored credentials (the welcome screen, as none are left), then the lobby shows again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class UserSwitchTest {

    @Test
    public void userSwitchShowsItsViewAndReturnsToTheLobby() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToLobby();
            LobbyGameTest.idle(500);
            GameHelpers.resetForUserSwitch(Engine.getInstance().getApp(), true);
            for (int ms = 0; ms < 15000 && !(LobbyGameTest.state() instanceof StateWelcome); ms += 50) {
                LobbyGameTest.idle(50);
            }
            // The login with the stored credentials (none are left after the reset) shows the
            // welcome screen over the switch state, which shows its view.
            ViewState update = Engine.getInstance().getStateMachine().findStateInStack(AppStateRouter.StateType.UPDATE_USER_AFTER_USER_SWITCH);
            assertTrue(update instanceof StateUpdateUserAfterUserSwitch);
            assertTrue(((GtaViewBase) update.getStateView().getView(-1, null)).getContent() instanceof UserSwitchSplashView);

            // Played as guest, the user is updated and the lobby shows again.
            LobbyGameTest.idle(500);
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateWelcome.BUTTON_GUEST));
            // (The new guest's daily bonus may then show over it.)
            StateMachine machine = Engine.getInstance().getStateMachine();
            for (int ms = 0; ms < 10000 && !machine.containsStateId(AppStateRouter.StateType.LOBBY); ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertTrue(machine.containsStateId(AppStateRouter.StateType.LOBBY));
            assertFalse(machine.containsStateId(AppStateRouter.StateType.UPDATE_USER_AFTER_USER_SWITCH));
        } finally {
            backend.stop();
        }
    }
}
