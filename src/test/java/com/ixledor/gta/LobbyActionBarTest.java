package com.ixledor.gta;

import static com.ixledor.gta.LobbyGameTest.idle;
import static com.ixledor.gta.LobbyGameTest.launchToLobby;
import static com.ixledor.gta.LobbyGameTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixledor.gta.app.views.GtaViewBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ActionBarController.ActionBarItem;
import unnamed.AppStateRouter;
import unnamed.ButtonWidget;
import unnamed.ClaimableBonusCreated;
import unnamed.Content;
import unnamed.Engine;
import unnamed.EventsPanel;
import unnamed.StateManager;
import unnamed.TextWidget;
import unnamed.ViewWidget;

/**
 * The lobby's action bar from the launched app: the lobby's ActionBarController gets EventsPanel as
 * its view's builder, which lays out the items the controller enabled (with the stand-in's settings
 * the mailbox and, with the Fyber stand-in started from the api config, the video ad; races,
 * challenges and the seasonal event are off) under the ids the controller fills: the item's button
 * and its title label.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class LobbyActionBarTest {

    @Test
    public void eventsBarShowsItsItems() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            launchToLobby();
            StateManager bar = state().getStateManager().findChild(AppStateRouter.UiElementIds.ACTIONBAR);
            Content panel = ((GtaViewBase) bar.getView()).getContent();
            assertTrue(panel instanceof EventsPanel);
            for (int ms = 0; ms < 5000 && panel.getGameSession() == null; ms += 50) {
                idle(50);
            }
            ViewWidget root = panel.getGameSession();
            ViewWidget mailbox = root.findByTag(ActionBarItem.Mailbox.getLabelId());
            assertTrue(mailbox instanceof ButtonWidget && mailbox.isVisible());
            assertTrue(root.findByTag(ActionBarItem.Mailbox.getCounterLabelId()) instanceof TextWidget);
            assertEquals("standin", com.fyber.FairBid.startedAppId());
            for (int ms = 0; ms < 5000 && !(root.findByTag(ActionBarItem.WatchVideo.getLabelId()) instanceof ButtonWidget
                    && root.findByTag(ActionBarItem.WatchVideo.getLabelId()).isVisible()); ms += 50) {
                idle(50);
            }
            assertTrue(root.findByTag(ActionBarItem.WatchVideo.getLabelId()).isVisible());
            assertFalse(ActionBarItem.Races.isEnabled());
            assertNull(root.findByTag(ActionBarItem.Races.getLabelId()));
        } finally {
            backend.stop();
        }
    }

    /** The server's word of a lobby video ad bonus (on the socket bus) has the lobby's VideoAdLobbyPresenter claim it. */
    @Test
    public void lobbyVideoAdBonusIsClaimed() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            launchToLobby();
            idle(500);
            Engine.getInstance().getApp().getEventBus2().publish(new ClaimableBonusCreated(77L, "VideoAdLobby", 500L));
            for (int ms = 0; ms < 5000 && backend.calls.stream().noneMatch(c -> c.matches(".*/claimableBonuses[^/]*/77/claim")); ms += 50) {
                idle(50);
            }
            assertTrue(backend.calls.stream().anyMatch(c -> c.matches(".*/claimableBonuses[^/]*/77/claim")));
        } finally {
            backend.stop();
        }
    }
    /** A tap on the lobby's video ad item plays the (stand-in) ad; once the window has focus back, its reward shows
     * and the bonus the stand-in then makes is claimed: the balance grows by it. */
    @Test
    public void lobbyVideoAdTapPlaysTheAdToItsReward() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            launchToLobby();
            StateManager bar = state().getStateManager().findChild(AppStateRouter.UiElementIds.ACTIONBAR);
            for (int ms = 0; ms < 8000 && ((GtaViewBase) bar.getView()).getContent().getGameSession() == null; ms += 50) {
                idle(50);
            }
            idle(1000);
            standin.StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            double before = player.funMoney;
            // The tap as the bar's view takes it from its widgets (the button widget has no click action set yet).
            ((GtaViewBase) bar.getView()).onClickEvent(null, ActionBarItem.WatchVideo.getLabelId());
            for (int ms = 0; ms < 5000 && state().getStateId() != AppStateRouter.StateType.VIDEO_AD; ms += 50) {
                idle(50);
            }
            idle(500);
            LobbyGameTest.activity.onWindowFocusChanged(true);
            for (int ms = 0; ms < 5000 && state().getStateId() != AppStateRouter.StateType.VIDEO_WATCHED; ms += 50) {
                idle(50);
            }
            assertEquals(AppStateRouter.StateType.VIDEO_WATCHED, state().getStateId());
            // The network told the stand-in of the reward, which made a VideoAdLobby bonus; its word (the
            // mobilecore socket's, not connected in this run) is handed to the app's bus back in the lobby, and the app claims it.
            assertEquals(4, player.videoAdsLeft);
            long bonusId = player.claimable.keySet().iterator().next();
            ((AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY)).showLobby();
            idle(1000);
            Engine.getInstance().getApp().getEventBus2().publish(new ClaimableBonusCreated(bonusId, "VideoAdLobby", 100L * player.level));
            for (int ms = 0; ms < 8000 && player.funMoney == before; ms += 50) {
                idle(50);
            }
            assertEquals(before + 100 * player.level, player.funMoney, 0);
        } finally {
            backend.stop();
        }
    }
}
