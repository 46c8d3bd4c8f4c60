package com.ixledor.gta;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixledor.gta.app.states.StateCheats;
import com.ixledor.gta.app.states.StateLobby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppStateRouter;
import unnamed.ControlPanelView;
import unnamed.Engine;

/**
 * The cheats popup from the lobby: its view (ControlPanelView) shows the controls the state
 * registers as plain Android views, and a tap on its close button reaches StateCheats' handler,
 * which closes it back to the lobby.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class CheatsTest {

    @Test
    public void cheatsShowTheirButtonsAndCloseOnTap() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToLobby();
            LobbyGameTest.idle(500);
            Engine.getInstance().getStateMachine().push(AppStateRouter.StateType.CHEATS, null);
            LobbyGameTest.idle(1000);

            assertTrue(LobbyGameTest.state() instanceof StateCheats);
            assertTrue(LobbyGameTest.state().getStateView().getView(-1, null) instanceof ControlPanelView);
            View close = StartRun.button(LobbyGameTest.activity, StateCheats.BUTTON_CLOSE);
            assertTrue(close instanceof android.widget.Button);

            close.performClick();
            LobbyGameTest.idle(1000);
            assertTrue(LobbyGameTest.state() instanceof StateLobby);
            assertFalse(Engine.getInstance().getStateMachine().containsStateId(AppStateRouter.StateType.CHEATS));
        } finally {
            backend.stop();
        }
    }
}
