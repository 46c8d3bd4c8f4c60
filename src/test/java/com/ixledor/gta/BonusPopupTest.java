package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixledor.gta.app.states.StateFreeSpinsUserConfirmation;
import com.ixledor.gta.app.states.StateGenericBonus;
import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.StateOutOfCredits;
import com.ixledor.gta.app.states.StateWelcomeBonus;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInBackend;
import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.Engine;
import unnamed.GameConfig;
import unnamed.GameStartFlow;
import unnamed.ListSource;
import unnamed.UserBar;

/**
 * A welcome bonus the server makes while the lobby shows, told over the lobby's socket: the lobby
 * fetches the claimable bonuses and picks the next (BonusUtils.claimNextBonus); its popup is built
 * (GenericBonusView) with the state's title, and its claim button claims the bonus from the
 * stand-in, closes the popup and adds it to the balance; and the free-spins offer's
 * popup (FreeSpinsConfirmationView), whose buttons reach its state as a click listener.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class BonusPopupTest {

    @Test
    public void welcomeBonusShowsAndClaims() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToLobby();
            for (int ms = 0; ms < 15000 && (backend.hub.users.isEmpty() || !LobbyGameTest.state().isInputReady()); ms += 100) {
                LobbyGameTest.idle(100);
            }
            // The player looks at the lobby a while (longer than the client keeps the player's state cached).
            LobbyGameTest.idle(5000);
            // The server makes the player a welcome bonus and tells the lobby's socket.
            backend.addClaimable(backend.playersByDevice.values().iterator().next(), "StartMoney", 500);
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, StateGenericBonus.BUTTON_CLAIM) == null; ms += 100) {
                LobbyGameTest.idle(100);
            }
            AppContext app = (AppContext) Engine.getInstance().getApp();
            TextView title = LobbyGameTest.activity.findViewById(android.R.id.content).findViewWithTag(StateGenericBonus.LABEL_TITLE);
            assertEquals(app.getLocalizer().localize("loc_welcome_bonus_combined_title"), title.getText().toString());
            long balance = Engine.getInstance().getGameContext().getWallet().getBalance();
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateGenericBonus.BUTTON_CLAIM));
            for (int ms = 0; ms < 15000 && (LobbyGameTest.state() instanceof StateWelcomeBonus
                    || Engine.getInstance().getGameContext().getWallet().getBalance() == balance); ms += 100) {
                LobbyGameTest.idle(100);
            }
            assertTrue(String.valueOf(LobbyGameTest.state()), !(LobbyGameTest.state() instanceof StateWelcomeBonus));
            assertEquals(balance + 500, Engine.getInstance().getGameContext().getWallet().getBalance());
        } finally {
            backend.stop();
        }
    }

    /** A stamp card's bonus, made while the lobby shows, opens its popup with the stamp card's title. */
    @Test
    public void stampCardBonusShowsItsTitle() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToLobby();
            AccountTest.until(() -> !backend.hub.users.isEmpty() && LobbyGameTest.state().isInputReady());
            backend.addClaimable(backend.playersByDevice.values().iterator().next(), "Stampcard", 400);
            AccountTest.until(() -> StartRun.button(LobbyGameTest.activity, StateGenericBonus.BUTTON_CLAIM) != null);
            AppContext app = (AppContext) Engine.getInstance().getApp();
            assertEquals(app.getLocalizer().localize("loc_claimable_bonus_stampcard_title"), ChallengeTest.text(StateGenericBonus.LABEL_TITLE));
        } finally {
            backend.stop();
        }
    }

    /**
     * Two bonuses the server makes 0.3 s apart while the lobby shows (each push fetches the list): the first shows and its
     * CLAIM pays its amount; the lobby shows one message a pass, so the second shows after the next game and pays its own;
     * after another game neither shows again, and the user bar shows the stand-in's balance.
     */
    @Test
    public void twoBonusesPushedTogetherShowAndPayOnceEach() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToTile();
            StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            player.lastDailyCollect = System.currentTimeMillis();
            for (int ms = 0; ms < 15000 && (backend.hub.users.isEmpty() || !LobbyGameTest.state().isInputReady()); ms += 100) {
                LobbyGameTest.idle(100);
            }
            backend.addClaimable(player, "Compensation", 300);
            LobbyGameTest.idle(300);
            backend.addClaimable(player, "FirstNewsletterSubscription", 200);
            claim("300");
            RaceListTest.closeAGame();
            claim("200");
            RaceListTest.closeAGame();
            AccountTest.until(() -> LobbyGameTest.state() instanceof StateLobby && LobbyGameTest.state().isInputReady());
            LobbyGameTest.idle(3000);
            assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof StateLobby);
            String balance = String.format(java.util.Locale.US, "%,d", (long) player.funMoney);
            assertEquals(balance, ChallengeTest.text(UserBar.LABEL_BALANCE));
        } finally {
            backend.stop();
        }
    }

    /** GENERIC_BONUS shows the amount, and its CLAIM adds it to the balance. */
    static void claim(String amount) throws Exception {
        AccountTest.until(() -> LobbyGameTest.state() instanceof StateGenericBonus && StartRun.button(LobbyGameTest.activity, StateGenericBonus.BUTTON_CLAIM) != null
                && amount.equals(ChallengeTest.text(StateGenericBonus.LABEL_TWISTS)));
        long balance = Engine.getInstance().getGameContext().getWallet().getBalance();
        assertTrue(StartRun.tap(LobbyGameTest.activity, StateGenericBonus.BUTTON_CLAIM));
        AccountTest.until(() -> Engine.getInstance().getGameContext().getWallet().getBalance() != balance);
        assertEquals(balance + Long.parseLong(amount), Engine.getInstance().getGameContext().getWallet().getBalance());
    }

    /** The free-spins offer's popup shows the rounds, and its reject button closes it and tells the offer's listener 1. */
    @Test
    public void freeSpinsConfirmationReportsTheChoice() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToLobby();
            LobbyGameTest.idle(500);
            int[] chosen = {-1};
            Engine.getInstance().getStateMachine().push(AppStateRouter.StateType.FREE_SPINS_USER_CONFIRMATION, new StateFreeSpinsUserConfirmation.SpinsOffer(
                    new ListSource.FreespinPackage(1, null, 10, null, 101), b -> chosen[0] = b));
            for (int ms = 0; ms < 10000 && StartRun.button(LobbyGameTest.activity, StateFreeSpinsUserConfirmation.BUTTON_NO) == null; ms += 100) {
                LobbyGameTest.idle(100);
            }
            TextView spins = LobbyGameTest.activity.findViewById(android.R.id.content).findViewWithTag(StateFreeSpinsUserConfirmation.LABEL_NUM_SPINS);
            assertEquals("10", spins.getText().toString());
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateFreeSpinsUserConfirmation.BUTTON_NO));
            LobbyGameTest.idle(300);
            assertEquals(1, chosen[0]);
            assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof StateLobby);
        } finally {
            backend.stop();
        }
    }

    /** A game's low-balance warning opened over the lobby (GameStartFlow): the out-of-credits popup loads the shop's
     * coin packs and the prices of its packs and boosters, and shows its offered pack's credits and its buy button. */
    @Test
    public void outOfCreditsShowsItsCoinPack() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToLobby();
            LobbyGameTest.idle(500);
            GameStartFlow.showCreditWarning(Engine.getInstance().getStateMachine(), new GameConfig("fruit_fiesta", 103, "Fruit Fiesta", "", new Hashtable(), "slots", "fruit-fiesta", "fruit_fiesta", false, true, true));
            for (int ms = 0; ms < 10000 && StartRun.button(LobbyGameTest.activity, StateOutOfCredits.BUTTON_BUY) == null; ms += 100) {
                LobbyGameTest.idle(100);
            }
            assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof StateOutOfCredits);
            assertTrue(StartRun.button(LobbyGameTest.activity, StateOutOfCredits.BUTTON_BUY) != null);
            TextView credits = LobbyGameTest.activity.findViewById(android.R.id.content).findViewWithTag(StateOutOfCredits.LABEL_TWISTS_BASE);
            assertTrue(credits.getText().length() > 0);
        } finally {
            backend.stop();
        }
    }
}
