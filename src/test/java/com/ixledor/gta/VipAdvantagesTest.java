package com.ixledor.gta;

import static com.ixledor.gta.LobbyGameTest.idle;
import static com.ixledor.gta.LobbyGameTest.launchToLobby;
import static com.ixledor.gta.LobbyGameTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixledor.gta.app.states.StateVIPAdvantages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppStateRouter;
import unnamed.UserBar;

/**
 * With the backend's vip_support on, the lobby's user bar VIP badge opens VIP_ADVANTAGES, whose
 * builder (VipAdvantagesLayout) shows the state's shop button and its texts (with the twist icon).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class VipAdvantagesTest {

    @Test
    public void vipBadgeOpensAdvantages() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            backend.putSetting("vip_support", "true");
            launchToLobby();
            // The badge takes taps once the lobby's transition is done (its state takes input).
            for (int ms = 0; ms < 10000 && (StartRun.button(LobbyGameTest.activity, UserBar.BUTTON_VIP) == null || !state().isInputReady()); ms += 50) {
                idle(50);
            }
            assertTrue(StartRun.tap(LobbyGameTest.activity, UserBar.BUTTON_VIP));
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, StateVIPAdvantages.BUTTON_SHOP) == null; ms += 50) {
                idle(50);
            }
            assertEquals(AppStateRouter.StateType.VIP_ADVANTAGES, state().getStateId());
            assertNotNull(StartRun.button(LobbyGameTest.activity, StateVIPAdvantages.BUTTON_SHOP));
        } finally {
            backend.stop();
        }
    }
}
