package com.ixledor.gta;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixledor.gta.app.states.StatePolicyUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppStateRouter;
import unnamed.Engine;
import unnamed.GdprConsentPage;

/**
 * The policy update popup from the lobby: its consent page (GdprConsentPage, view id GDPR) gets its
 * view, a ScrollContainerView in the popup's container tagged CONTAINER_PARENT, built by
 * ConsentSection with the terms section the definitions ask for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class PolicyConsentTest {

    @Test
    public void policyUpdateShowsTheConsentSections() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToLobby();
            LobbyGameTest.idle(500);
            AppStateRouter router = (AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY);
            router.showPolicyUpdateWithOptions(true, false, false, null, false);
            LobbyGameTest.idle(1500);

            assertTrue(LobbyGameTest.state() instanceof StatePolicyUpdate);
            View root = LobbyGameTest.activity.findViewById(android.R.id.content);
            View terms = root.findViewWithTag(GdprConsentPage.CONTAINER_TERMS);
            assertNotNull(terms);
            assertTrue(terms.isShown());
        } finally {
            backend.stop();
        }
    }
}
