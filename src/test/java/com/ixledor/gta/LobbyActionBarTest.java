package com.ixledor.gta;

import static com.ixledor.gta.LobbyGameTest.idle;
import static com.ixledor.gta.LobbyGameTest.launchToLobby;
import static com.ixledor.gta.LobbyGameTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixledor.gta.app.states.StateGenericBonus;
import com.ixledor.gta.app.states.StateVideoLimitWarning;
import com.ixledor.gta.app.views.GtaViewBase;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import android.graphics.Rect;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ActionBarController.ActionBarItem;
import unnamed.AppStateRouter;
import unnamed.ButtonWidget;
import unnamed.Content;
import unnamed.EventsPanel;
import unnamed.StateManager;
import unnamed.TextWidget;
import unnamed.TimedBonusWidget;
import unnamed.UserBar;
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
            for (int ms = 0; ms < 15000 && panel.getRootWidget() == null; ms += 50) {
                idle(50);
            }
            ViewWidget root = panel.getRootWidget();
            ViewWidget mailbox = root.findByTag(ActionBarItem.Mailbox.getLabelId());
            assertTrue(mailbox instanceof ButtonWidget && mailbox.isVisible());
            assertTrue(root.findByTag(ActionBarItem.Mailbox.getCounterLabelId()) instanceof TextWidget);
            assertEquals("standin", com.fyber.FairBid.startedAppId());
            for (int ms = 0; ms < 15000 && !(root.findByTag(ActionBarItem.WatchVideo.getLabelId()) instanceof ButtonWidget
                    && root.findByTag(ActionBarItem.WatchVideo.getLabelId()).isVisible()); ms += 50) {
                idle(50);
            }
            assertTrue(root.findByTag(ActionBarItem.WatchVideo.getLabelId()).isVisible());
            // Both items show finger-sized with their titles whole, clear of the user bar's controls and the timed bonus's COLLECT.
            int[] controls = {UserBar.BUTTON_BALANCE, UserBar.BUTTON_BUY_BIG, UserBar.BUTTON_DEAL, UserBar.BUTTON_VIP,
                    UserBar.BUTTON_CURRENT_LEVEL, UserBar.BUTTON_SETTINGS, TimedBonusWidget.BUTTON_COLLECT};
            // The video ad's title shows while its item is not hidden (ActionBarController.updateVideoAds, posted): not till the ad and its
            // bonus are there, nor for a moment when an update on the main thread crosses the bonus fetch's answer on its own thread.
            int[] titles = {ActionBarItem.Mailbox.getCounterLabelId(), ActionBarItem.WatchVideo.getCounterLabelId()};
            AccountTest.until(() -> java.util.stream.IntStream.concat(java.util.Arrays.stream(controls), java.util.Arrays.stream(titles))
                    .allMatch(id -> StartRun.button(LobbyGameTest.activity, id) != null));
            for (ActionBarItem item : new ActionBarItem[] {ActionBarItem.Mailbox, ActionBarItem.WatchVideo}) {
                Rect button = LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, item.getLabelId()));
                TextView title = (TextView) StartRun.button(LobbyGameTest.activity, item.getCounterLabelId());
                assertTrue(item + " " + button, button.width() >= 32 && button.height() >= 32);
                LobbyGameTest.assertWhole(title);
                for (int id : controls) {
                    Rect control = LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, id));
                    assertFalse(item + " " + button + " on " + control, Rect.intersects(button, control) || Rect.intersects(LobbyGameTest.onScreen(title), control));
                }
            }
            assertFalse(ActionBarItem.Races.isEnabled());
            assertNull(root.findByTag(ActionBarItem.Races.getLabelId()));
        } finally {
            backend.stop();
        }
    }

    /** With no lobby video ad left, a tap on the video ad item shows the limit popup (its builder's wait label,
     * whose unit is singular or plural by the count, and upgrade and close buttons, the account being upgradeable);
     * its close button closes it, back to the lobby. */
    @Test
    public void lobbyVideoLimitWarningShowsAndCloses() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            openLimitWarning(backend);
            assertEquals(AppStateRouter.StateType.VIDEO_LIMIT_WARNING, state().getStateId());
            android.widget.TextView wait = (android.widget.TextView) StartRun.button(LobbyGameTest.activity, StateVideoLimitWarning.LABEL_WAIT);
            assertTrue(wait.getText().toString().startsWith("Your next video is ready in"));
            // The stand-in's time to the next video (its next day), not none.
            assertFalse(wait.getText().toString(), wait.getText().toString().endsWith(" 0 second."));
            // The wait (also the longest, under a day) and the upgrade offer show all their lines.
            ((StateVideoLimitWarning) state()).showWaitTime(86399);
            idle(100);
            LobbyGameTest.assertWhole(wait);
            LobbyGameTest.assertWhole((android.widget.TextView) StartRun.button(LobbyGameTest.activity, StateVideoLimitWarning.LABEL_UPGRADE));
            // One day takes loc_day, two take loc_days.
            ((StateVideoLimitWarning) state()).showWaitTime(86400);
            assertEquals("Your next video is ready in 1 day.", wait.getText().toString());
            ((StateVideoLimitWarning) state()).showWaitTime(2 * 86400);
            assertEquals("Your next video is ready in 2 days.", wait.getText().toString());
            assertNull(StartRun.button(LobbyGameTest.activity, StateVideoLimitWarning.BUTTON_OK));
            assertTrue(StartRun.tap(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE));
            for (int ms = 0; ms < 15000 && state().getStateId() == AppStateRouter.StateType.VIDEO_LIMIT_WARNING; ms += 50) {
                idle(50);
            }
            // It was opened over the lobby, which it closes back to.
            assertEquals(AppStateRouter.StateType.LOBBY, state().getStateId());
        } finally {
            backend.stop();
        }
    }

    /** The app at the lobby with no video ad left: a finger's tap on the bar's video ad item opens the limit popup. */
    static void openLimitWarning(standin.StandInBackend backend) throws Exception {
        launchToLobby();
        for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, ActionBarItem.WatchVideo.getLabelId()) == null; ms += 50) {
            idle(50);
        }
        idle(1000);
        backend.playersByDevice.values().iterator().next().videoAdsLeft = 0;
        assertTrue(StartRun.touch(LobbyGameTest.activity, ActionBarItem.WatchVideo.getLabelId()));
        for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, StateVideoLimitWarning.BUTTON_UPGRADE) == null; ms += 50) {
            idle(50);
        }
    }

    /** The limit popup's upgrade button opens the shop (a state of the popups' category) from the popup. */
    @Test
    public void videoLimitWarningUpgradeOpensTheShop() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            openLimitWarning(backend);
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateVideoLimitWarning.BUTTON_UPGRADE));
            for (int ms = 0; ms < 15000 && state().getStateId() != unnamed.CoinShopComponent.ShopScreens.SHOP; ms += 50) {
                idle(50);
            }
            assertEquals(unnamed.CoinShopComponent.ShopScreens.SHOP, state().getStateId());
        } finally {
            backend.stop();
        }
    }

    /** A tap on the lobby's video ad item plays the (stand-in) ad; once the window has focus back, its reward shows
     * and the bonus the stand-in then makes is claimed: the balance grows by it. The reward's OK goes back to the
     * lobby: the ad paid once, no other plays by itself, the user bar shows the balance, and the next tap plays the next ad. */
    @Test
    public void lobbyVideoAdTapPlaysTheAdToItsReward() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            launchToLobby();
            StateManager bar = state().getStateManager().findChild(AppStateRouter.UiElementIds.ACTIONBAR);
            for (int ms = 0; ms < 15000 && ((GtaViewBase) bar.getView()).getContent().getRootWidget() == null; ms += 50) {
                idle(50);
            }
            idle(1000);
            standin.StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            player.videoAdsLeft = 2;
            double before = player.funMoney;
            // A finger's tap on the item's button.
            assertTrue(StartRun.tap(LobbyGameTest.activity, ActionBarItem.WatchVideo.getLabelId()));
            for (int ms = 0; ms < 15000 && state().getStateId() != AppStateRouter.StateType.VIDEO_AD; ms += 50) {
                idle(50);
            }
            idle(500);
            // The popup's builder shows its close button while the ad plays.
            assertTrue(StartRun.button(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE) != null);
            // The ad's own screen pauses the activity under it; its close resumes it (the next ad is asked for) and gives it focus.
            StartRun.controller(LobbyGameTest.activity).pause();
            StartRun.controller(LobbyGameTest.activity).resume();
            LobbyGameTest.activity.onWindowFocusChanged(true);
            for (int ms = 0; ms < 15000 && state().getStateId() != AppStateRouter.StateType.VIDEO_WATCHED; ms += 50) {
                idle(50);
            }
            assertEquals(AppStateRouter.StateType.VIDEO_WATCHED, state().getStateId());
            // The network told the stand-in of the reward, which made a VideoAdLobby bonus and told the lobby's
            // mobilecore socket (type 29): the lobby, under the ad's popup, kept it open, and its VideoAdLobbyPresenter claims it.
            assertEquals(1, player.videoAdsLeft);
            assertFalse(backend.hub.users.isEmpty());
            for (int ms = 0; ms < 15000 && player.funMoney == before; ms += 50) {
                idle(50);
            }
            assertEquals(before + 100 * player.level, player.funMoney, 0);

            // The client keeps the player's state a few seconds (CachedNrgsApiClient; a real ad plays longer): the OK's lobby
            // reads it anew once that ran out, as a user who first reads the popup does.
            unnamed.CacheManager cache = ((unnamed.CachedNrgsApiClient) unnamed.Engine.getInstance().getGameContext().getGameClient()).cacheService;
            String userId = unnamed.Engine.getInstance().getGameContext().getUserModel().getUserId();
            for (int ms = 0; ms < 15000 && (StartRun.button(LobbyGameTest.activity, StateGenericBonus.BUTTON_CLAIM) == null
                    || cache.get(new android.util.Pair<>(userId, "nrgs_userstate")) != null); ms += 50) {
                idle(50);
            }
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateGenericBonus.BUTTON_CLAIM));
            for (int ms = 0; ms < 15000 && state().getStateId() != AppStateRouter.StateType.LOBBY; ms += 50) {
                idle(50);
            }
            idle(1000);
            assertEquals(AppStateRouter.StateType.LOBBY, state().getStateId());
            assertEquals(before + 100 * player.level, player.funMoney, 0);
            assertEquals(1, player.videoAdsLeft);
            String balance = String.format(java.util.Locale.US, "%,d", (long) player.funMoney);
            for (int ms = 0; ms < 10000 && !balance.equals(ChallengeTest.text(unnamed.UserBar.LABEL_BALANCE)); ms += 50) {
                idle(50);
            }
            assertEquals(balance, ChallengeTest.text(unnamed.UserBar.LABEL_BALANCE));
            assertTrue(StartRun.tap(LobbyGameTest.activity, ActionBarItem.WatchVideo.getLabelId()));
            for (int ms = 0; ms < 15000 && state().getStateId() != AppStateRouter.StateType.VIDEO_AD; ms += 50) {
                idle(50);
            }
            assertEquals(AppStateRouter.StateType.VIDEO_AD, state().getStateId());
        } finally {
            backend.stop();
        }
    }
}
