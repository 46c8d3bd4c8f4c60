package com.ixledor.gta;

import static org.junit.Assert.assertEquals;

import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.StatePolicyUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.GdprConsentPage;
import unnamed.UserBar;

/**
 * The policy update from the settings' profile (its consent page, GdprConsentPage, view id GDPR):
 * the profiling consent's CHANGE opens the policy update with the consent's choice, and its OK
 * sends the answer to the stand-in and closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class PolicyConsentTest {

    @Test
    public void aConsentChangedFromTheProfileIsSentAndThePopupCloses() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            RelaunchTest.startToLobby();
            AccountTest.tap(UserBar.BUTTON_SETTINGS);
            AccountTest.tap(GdprConsentPage.BUTTON_PROFILING_CHANGE);
            AccountTest.until(() -> LobbyGameTest.state() instanceof StatePolicyUpdate);
            AccountTest.tap(GdprConsentPage.CHECKBOX_PROFILING_ACCEPT);
            AccountTest.tap(StatePolicyUpdate.BUTTON_OK);
            // The popup took the settings' place (both of the popups' category): closed, the lobby shows.
            AccountTest.until(() -> LobbyGameTest.state() instanceof StateLobby);
            assertEquals(Boolean.TRUE, backend.playersByDevice.values().iterator().next().consents.get("MarketingProfiling"));
        } finally {
            backend.stop();
        }
    }
}
