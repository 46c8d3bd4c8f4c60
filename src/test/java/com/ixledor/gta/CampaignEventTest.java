package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixledor.gta.app.states.StateCampaignEventOverview;
import com.ixledor.gta.app.states.StateCampaignEventPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ActionBarController.ActionBarItem;

/**
 * A campaign event the CRM runs (the stand-in's banners answer holds it, for the lobby's event
 * overview and popup): the lobby's action bar shows its event item, whose tap opens the event
 * overview (CAMPAIGN_EVENT_OVERVIEW); the overview's button opens the event's popup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class CampaignEventTest {

    @Test
    public void campaignEventOpensFromTheActionBar() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            backend.startCampaignEvent("Summer Spins", "Spin the summer games for prizes.");
            LobbyGameTest.launchToLobby();
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, ActionBarItem.SeasonalEvent.getLabelId()) == null; ms += 100) {
                LobbyGameTest.idle(100);
            }
            LobbyGameTest.idle(1000);
            assertTrue(StartRun.tap(LobbyGameTest.activity, ActionBarItem.SeasonalEvent.getLabelId()));
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, StateCampaignEventOverview.BUTTON_TRIGGER_POPUP) == null; ms += 100) {
                LobbyGameTest.idle(100);
            }
            assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof StateCampaignEventOverview);
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateCampaignEventOverview.BUTTON_TRIGGER_POPUP));
            for (int ms = 0; ms < 15000 && !(LobbyGameTest.state() instanceof StateCampaignEventPopup); ms += 100) {
                LobbyGameTest.idle(100);
            }
            assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof StateCampaignEventPopup);
            // The popup shows the event's title.
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, StateCampaignEventPopup.LABEL_TITLE) == null; ms += 100) {
                LobbyGameTest.idle(100);
            }
            assertEquals("Summer Spins", ((TextView) StartRun.button(LobbyGameTest.activity, StateCampaignEventPopup.LABEL_TITLE)).getText().toString());
        } finally {
            backend.stop();
        }
    }
}
