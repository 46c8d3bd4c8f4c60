package com.ixledor.gta;

import static com.ixledor.gta.LobbyGameTest.idle;
import static com.ixledor.gta.LobbyGameTest.launchToLobby;
import static com.ixledor.gta.LobbyGameTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.StateSettings;
import com.ixledor.gta.app.states.StateStampInfo;
import com.ixledor.gta.app.states.StateVIPAdvantages;
import com.ixledor.gta.app.states.StateVIPLevelUp;
import com.rennonex.app.mvc.components.coin_shop.states.StatePurchaseSuccess;
import com.rennonex.app.mvc.components.coin_shop.states.StateShop;
import com.rennonex.app.mvc.components.coin_shop.states.StateStampCollected;
import com.rennonex.app.mvc.components.coin_shop.states.StateTimedCoinShop;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInBackend;
import com.ixledor.gta.app.states.StateBoosterActivated;
import com.ixledor.gta.app.states.StateBoosterExpired;
import com.ixledor.gta.app.states.StateHighrollerBalanceWarning;
import com.ixledor.gta.app.states.StateOutOfCredits;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.BoosterPurchaseComponent;
import unnamed.BuyButtonPresenter;
import unnamed.ShopBonusPresenter;
import unnamed.SettingsTabsScreen;
import unnamed.ShopTabsWidget;
import unnamed.StampCardScreen;
import unnamed.TransactionsController;
import unnamed.PlayBillingClient;
import unnamed.UserBar;

/**
 * The shop from the launched app's lobby, by taps: the user bar's shop button opens SHOP with the
 * stand-in's coin packs and its booster tab; a pack's buy button runs the purchase through the
 * billing stand-in and the stand-in's validation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ShopTest {

    /**
     * Unpaid (the store's default), the purchase ends cancelled and nothing is credited; paid by the
     * test's own call, the stand-in validates the receipt, PURCHASE_SUCCESS shows the pack's coins,
     * the balance rises by them, and the stamp it brings shows (STAMP_COLLECTED) when the lobby
     * next checks its messages (the app back in the foreground).
     */
    @Test
    public void aCoinPackIsBoughtFromTheShop() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            StandInBackend.Player player = openShop(backend);
            List<String> texts = texts(root());
            for (String text : new String[] {"Coins", "Boosters", "20,000 coins", "66,000 coins", "+10%", "$4.99", "180,000 coins", "+20%"}) {
                assertTrue(text + " in " + texts, texts.contains(text));
            }
            // The cheapest pack's row comes first.
            assertTrue(StartRun.tap(LobbyGameTest.activity, BuyButtonPresenter.BUTTON_BUY));
            waitFor(() -> buyReady() && backend.calls.stream().anyMatch(c -> c.contains("/purchase-v1")));
            assertTrue(String.valueOf(state()), state() instanceof StateShop);
            assertEquals(10000, (long) player.funMoney);

            // Bought again at once: the player's state the app fetched a moment ago (kept 4 s, CachedNrgsApiClient) is asked anew after the purchase.
            PlayBillingClient.payNextPurchase();
            assertTrue(StartRun.tap(LobbyGameTest.activity, BuyButtonPresenter.BUTTON_BUY));
            waitFor(() -> StartRun.button(LobbyGameTest.activity, StatePurchaseSuccess.BUTTON_AWESOME) != null);
            assertEquals(30000, (long) player.funMoney);
            assertEquals("20,000", text(StatePurchaseSuccess.LABEL_TWIST_GAIN));
            waitFor(() -> "30,000".equals(text(UserBar.LABEL_BALANCE)));

            assertTrue(StartRun.tap(LobbyGameTest.activity, StatePurchaseSuccess.BUTTON_AWESOME));
            passVipLevelUp();
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/shop_purchased.png"));
            com.ixledor.gta.AndroidApplication app = (com.ixledor.gta.AndroidApplication) RuntimeEnvironment.getApplication();
            app.onEnterBackground();
            app.onEnterForeground();
            waitFor(() -> state() instanceof StateStampCollected);
        } finally {
            backend.stop();
        }
    }

    /**
     * The stamp card section's info button opens STAMP_INFO over the shop, which tells how stamps
     * are collected and, for a running card (1 stamp, 3 days left), its bonus and time left in its
     * box inside the popup; its close button goes back to the shop.
     */
    @Test
    public void theStampCardInfoButtonOpensStampInfo() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            launchToLobby();
            StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            player.stamps = 1;
            player.stampCardEnd = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
            player.vipPoints = 2000;
            openShop(backend);
            // The VIP section (GOLD): its name and "2,000 points to PLATINUM" lie whole in their labels.
            waitFor(() -> String.valueOf(text(unnamed.WidgetIds.VIP_LEVEL_INFO_TEXT)).contains("PLATINUM"));
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/shop_vip.png"));
            for (int id : new int[] {unnamed.WidgetIds.VIP_LEVEL_TEXT, unnamed.WidgetIds.VIP_LEVEL_INFO_TEXT}) {
                LobbyGameTest.assertWhole((TextView) StartRun.button(LobbyGameTest.activity, id));
            }
            assertTrue(StartRun.tap(LobbyGameTest.activity, StampCardScreen.BUTTON_INFO));
            waitFor(() -> state() instanceof StateStampInfo && state().isInputReady()
                    && texts(root()).containsAll(List.of("Stamp bonus", "Collect stamps with your purchases.", "Fill the card.", "Get the bonus."))
                    && String.valueOf(text(StateStampInfo.LABEL_ESTIMATED_BONUS)).contains("10,000") && String.valueOf(text(StateStampInfo.LABEL_TIME_LEFT)).contains("days"));
            // Once the countdown ticks, the bonus box's white box (its first child) reaches as far as the bonus text.
            java.util.function.Supplier<ViewGroup> box = () -> (ViewGroup) root().findViewWithTag(StateStampInfo.LABEL_TIME_LEFT).getParent();
            waitFor(() -> LobbyGameTest.onScreen(box.get().getChildAt(0)).right >= LobbyGameTest.onScreen(root().findViewWithTag(StateStampInfo.LABEL_ESTIMATED_BONUS)).right - 2);
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/stamp_info.png"));
            // The box (white box, chest, the bonus and under it the time left) lies inside the popup's content.
            android.graphics.Rect content = LobbyGameTest.onScreen((View) box.get().getParent());
            for (View view : views(box.get()))
                assertTrue(LobbyGameTest.onScreen(view) + " in " + content, content.contains(LobbyGameTest.onScreen(view)));
            assertTrue(apart(StateStampInfo.LABEL_ESTIMATED_BONUS, StateStampInfo.LABEL_TIME_LEFT));
            // The popup is over the shop, whose own close button lies beneath it: a finger taps the one drawn on top, the last.
            View close = null;
            for (View view : views(root())) {
                close = Integer.valueOf(StatePopupBase.BUTTON_CLOSE).equals(view.getTag()) && view.isShown() ? view : close;
            }
            assertTrue(close.performClick());
            waitFor(() -> state() instanceof StateShop && buyReady());
        } finally {
            backend.stop();
        }
    }

    /**
     * A purchase the store keeps pending (to be paid later, at a shop) shows the app's pending
     * message; once paid, the store keeps it as owned across a relaunch, and the next start's
     * ResumePurchase step has it validated: its coins are credited and the lobby shows the balance.
     */
    @Test
    public void aPurchasePaidLaterIsValidatedAtTheNextStart() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            StandInBackend.Player player = openShop(backend);
            PlayBillingClient.payNextPurchaseLater();
            assertTrue(StartRun.tap(LobbyGameTest.activity, BuyButtonPresenter.BUTTON_BUY));
            waitFor(() -> texts(root()).contains(state().localize("loc_purchase_pending_message")));
            assertEquals(10000, (long) player.funMoney);

            PlayBillingClient.payPendingPurchases(RuntimeEnvironment.getApplication());
            launchToLobby();
            waitFor(() -> "30,000".equals(text(UserBar.LABEL_BALANCE)));
            assertEquals(30000, (long) player.funMoney);
            assertEquals(1, backend.creditedTokens.size());
            assertEquals(1, backend.calls.stream().filter(c -> c.contains("validateExternalShopPurchase")).count());
        } finally {
            backend.stop();
        }
    }

    /**
     * A booster bought from the shop's booster tab shows BOOSTER_ACTIVATED; the app learns the
     * time it has left from the stand-in when the shop fetches the player's boosters, and when that
     * time is over BOOSTER_EXPIRED shows it (percentage, duration, price), whose buy button buys it again.
     */
    @Test
    public void aBoosterIsActivatedAndExpires() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            StandInBackend.Player player = openShop(backend);
            openBoosterTab();
            idle(4000);
            PlayBillingClient.payNextPurchase();
            // The time bonus booster's card comes first.
            assertTrue(StartRun.tap(LobbyGameTest.activity, BoosterPurchaseComponent.BUTTON_BUY));
            waitFor(() -> StartRun.button(LobbyGameTest.activity, StateBoosterActivated.BUTTON_CONFIRM) != null
                    && texts(root()).stream().anyMatch(t -> t.startsWith("+50% Time bonus booster for 00:5")));
            assertEquals(1, player.boosters.length());
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateBoosterActivated.BUTTON_CONFIRM));
            waitFor(() -> state() instanceof StateShop && state().isInputReady());

            // The booster's hour is nearly over on the stand-in's clock; the booster tab, opened again, fetches the player's boosters.
            backend.clockOffsetMillis = 3600 * 1000L - 3000;
            assertTrue(StartRun.tap(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE));
            waitFor(() -> state() instanceof StateLobby && state().isInputReady());
            assertTrue(StartRun.tap(LobbyGameTest.activity, UserBar.BUTTON_BUY_BIG));
            waitFor(ShopTest::buyReady);
            tapBoosterTab();
            // It shows the booster last bought, its percentage, duration and price; its buy button buys it again.
            waitFor(() -> state() instanceof StateBoosterExpired && state().isInputReady() && "+50%".equals(text(StateBoosterExpired.LABEL_BIG_PERCENTAGE))
                    && "1 HOUR".equals(text(StateBoosterExpired.LABEL_BOOSTER_DURATION)) && StartRun.button(LobbyGameTest.activity, StateBoosterExpired.BUTTON_BUY) != null);
            assertTrue(texts(root()).contains("$0.99"));
            PlayBillingClient.payNextPurchase();
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateBoosterExpired.BUTTON_BUY));
            waitFor(() -> StartRun.button(LobbyGameTest.activity, StateBoosterActivated.BUTTON_CONFIRM) != null);
            assertEquals(2, player.boosters.length());
        } finally {
            backend.stop();
        }
    }

    /**
     * While the stand-in's deal (its timed coin pack) runs, from a start and an end on the
     * stand-in's clock, the user bar's deal button shows over the shop button with the time left
     * and a finger on it opens TIMED_COIN_SHOP with the deal's coins, price and VIP points (target/deal.png).
     */
    @Test
    public void theDealButtonOpensTheTimedCoinShop() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            // The two-hour deal started half an hour ago.
            backend.dealStart = backend.shopClock() - 1800 * 1000L;
            backend.dealEnd = backend.dealStart + 2 * 3600 * 1000L;
            launchToLobby();
            waitFor(() -> StartRun.button(LobbyGameTest.activity, UserBar.BUTTON_DEAL) != null && state().isInputReady()
                    && String.valueOf(text(UserBar.LABEL_DURATION)).startsWith("01:29"));
            // The deal stands over the shop button in the bar's middle, "Deal" and the time inside it; a finger on it opens the deal.
            android.graphics.Rect deal = LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, UserBar.BUTTON_DEAL));
            android.graphics.Rect shop = LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, UserBar.BUTTON_BUY_BIG));
            assertTrue(deal + " over " + shop, shop.contains(deal));
            for (int label : new int[] {UserBar.LABEL_DEAL, UserBar.LABEL_DURATION}) {
                android.graphics.Rect at = LobbyGameTest.onScreen(root().findViewWithTag(label));
                assertTrue(at + " in " + deal, at.left >= deal.left && at.right <= deal.right);
            }
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/deal.png"));
            touch(deal);
            // Its VIP points: those its 100,000 coins bring (the stand-in's VipCoinpacks, a point per 40 coins).
            waitFor(() -> state() instanceof StateTimedCoinShop && texts(root()).containsAll(List.of("Deal!", "100,000", "+100%", "$2.99"))
                    && "+ 2,500 VIP".equals(text(StateTimedCoinShop.LABEL_VIP_POINTS)));
        } finally {
            backend.stop();
        }
    }

    /** A deal the stand-in lists before it starts: its button shows once it starts, the lobby left as it is. */
    @Test
    public void aDealThatStartsLaterShowsItsButtonOnceItStarts() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            backend.dealStart = backend.shopClock() + 30 * 1000L;
            backend.dealEnd = backend.dealStart + 2 * 3600 * 1000L;
            launchToLobby();
            waitFor(() -> state() instanceof StateLobby && state().isInputReady());
            assertTrue(backend.shopClock() < backend.dealStart && StartRun.button(LobbyGameTest.activity, UserBar.BUTTON_DEAL) == null);
            for (int ms = 0; ms < 45000 && !String.valueOf(text(UserBar.LABEL_DURATION)).startsWith("01:59"); ms += 50) {
                idle(50);
            }
            assertTrue(StartRun.button(LobbyGameTest.activity, UserBar.BUTTON_DEAL) != null && text(UserBar.LABEL_DURATION).startsWith("01:59"));
        } finally {
            backend.stop();
        }
    }

    /**
     * The deal bought first thing after the start (the shop never opened): PURCHASE_SUCCESS shows
     * its coins, its OK closes to the lobby, and the deal, which the stand-in still runs, stays
     * on offer: the deal button shows with its time left. Nothing throws on any thread.
     */
    @Test
    public void theDealIsBoughtAndItsOkGoesBackToTheLobby() throws Exception {
        List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            launchToLobby();
            waitFor(() -> StartRun.button(LobbyGameTest.activity, UserBar.BUTTON_DEAL) != null && state().isInputReady());
            StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            assertTrue(StartRun.tap(LobbyGameTest.activity, UserBar.BUTTON_DEAL));
            waitFor(() -> state() instanceof StateTimedCoinShop && state().isInputReady() && texts(root()).contains("$2.99"));
            PlayBillingClient.payNextPurchase();
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateTimedCoinShop.BUTTON_BUY));
            waitFor(() -> StartRun.button(LobbyGameTest.activity, StatePurchaseSuccess.BUTTON_AWESOME) != null);
            assertEquals("100,000", text(StatePurchaseSuccess.LABEL_TWIST_GAIN));
            assertEquals(110000, (long) player.funMoney);
            assertEquals(2500, player.vipPoints);
            assertTrue(StartRun.tap(LobbyGameTest.activity, StatePurchaseSuccess.BUTTON_AWESOME));
            passVipLevelUp();
            waitFor(() -> state() instanceof StateLobby && state().isInputReady() && StartRun.button(LobbyGameTest.activity, UserBar.BUTTON_DEAL) != null
                    && String.valueOf(text(UserBar.LABEL_DURATION)).startsWith("01:5"));
            assertTrue(thrown.toString(), thrown.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            backend.stop();
        }
    }

    /**
     * The shop bonus section's collect button (the stand-in's bonus is due at once) collects it:
     * the balance rises by it and the section shows the time until the next one.
     */
    @Test
    public void theShopBonusIsCollectedFromItsSection() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            StandInBackend.Player player = openShop(backend);
            waitFor(() -> StartRun.button(LobbyGameTest.activity, ShopBonusPresenter.BUTTON_COLLECT) != null && texts(root()).contains("1,000 coins"));
            assertTrue(StartRun.tap(LobbyGameTest.activity, ShopBonusPresenter.BUTTON_COLLECT));
            waitFor(() -> String.valueOf(text(ShopBonusPresenter.LABEL_TIME_LEFT)).startsWith("01:59:"));
            assertEquals(11000, (long) player.funMoney);
            waitFor(() -> "11,000".equals(text(UserBar.LABEL_BALANCE)));
            assertTrue(StartRun.button(LobbyGameTest.activity, ShopBonusPresenter.BUTTON_COLLECT) == null);
        } finally {
            backend.stop();
        }
    }

    /**
     * With no coins left (a new player of the stand-in's starts with none here), a game tile's
     * tap shows OUT_OF_CREDITS with the pack it offers (its coins, bonus, total, store price and
     * VIP points); its buy button buys the pack through the shop's purchase (and those VIP points),
     * and the popup closes.
     */
    @Test
    public void outOfCreditsOffersAPackAndBuysIt() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            backend.startingBalance = 0;
            tapTile(0);
            // Its rows' texts stand apart (the VIP points, the stamp and the total overlapped).
            waitFor(() -> state() instanceof StateOutOfCredits && texts(root()).containsAll(List.of("150,000", "+20%", "180,000", "$9.99"))
                    && "+ 4,500 VIP".equals(text(StateOutOfCredits.LABEL_VIP_POINTS)) && apart(StateOutOfCredits.LABEL_VIP_POINTS, StateOutOfCredits.LABEL_STAMP) && apart(StateOutOfCredits.LABEL_STAMP, StateOutOfCredits.LABEL_TWISTS_FINAL));
            StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            idle(4000);
            // Its close button shows whole inside the window (it was a disc cut off by the top-right corner).
            View close = StartRun.button(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE);
            android.graphics.Rect shown = new android.graphics.Rect();
            float scale = ((View) close.getParent()).getScaleX();
            assertTrue(close.getGlobalVisibleRect(shown) && Math.abs(shown.width() - close.getWidth() * scale) <= 1 && Math.abs(shown.height() - close.getHeight() * scale) <= 1);
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/out_of_credits.png"));
            PlayBillingClient.payNextPurchase();
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateOutOfCredits.BUTTON_BUY));
            // Bought, the popup closes: back in the lobby (through VIP_LEVEL_UP) with the pack's coins.
            passVipLevelUp();
            waitFor(() -> state() instanceof StateLobby && "180,000".equals(text(UserBar.LABEL_BALANCE)));
            assertEquals(180000, (long) player.funMoney);
            assertEquals(4500, player.vipPoints);
        } finally {
            backend.stop();
        }
    }

    /**
     * With less than a high-roller game's cost (the stand-in's high_roller_twist_cost), its tile's
     * tap shows HIGHROLLER_BALANCE_WARNING with the balance the game needs; its button opens the shop.
     */
    @Test
    public void highrollerWarningLeadsToTheShop() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            backend.startingBalance = 5000;
            // The third tile is the stand-in's high-roller game, Fruit Fiesta.
            tapTile(2);
            waitFor(() -> state() instanceof StateHighrollerBalanceWarning && "10,000".equals(text(StateHighrollerBalanceWarning.LABEL_BALANCE)));
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateHighrollerBalanceWarning.BUTTON_BUY));
            waitFor(() -> state() instanceof StateShop && buyReady());
        } finally {
            backend.stop();
        }
    }

    /**
     * A pack bought in the shop is listed in the settings' transactions tab, from the stand-in's record of the purchase; the
     * tab's header words stand apart and DATE is on its button (target/transactions.png); GAME lists the player's game rounds.
     */
    @Test
    public void thePurchaseIsListedInTheTransactionsTab() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            StandInBackend.Player player = openShop(backend);
            PlayBillingClient.payNextPurchase();
            assertTrue(StartRun.tap(LobbyGameTest.activity, BuyButtonPresenter.BUTTON_BUY));
            waitFor(() -> StartRun.button(LobbyGameTest.activity, StatePurchaseSuccess.BUTTON_AWESOME) != null);
            assertTrue(StartRun.tap(LobbyGameTest.activity, StatePurchaseSuccess.BUTTON_AWESOME));
            passVipLevelUp();
            assertTrue(StartRun.tap(LobbyGameTest.activity, UserBar.BUTTON_SETTINGS));
            waitFor(() -> state() instanceof StateSettings && root().findViewWithTag(SettingsTabsScreen.tabViewId) != null);
            // The tabs' buttons are each followed by their content: the third button is the transactions'.
            ((ViewGroup) root().findViewWithTag(SettingsTabsScreen.tabViewId)).getChildAt(4).performClick();
            long id = player.purchases.get("coinpacks").getJSONObject(0).getLong("transactionId");
            waitFor(() -> "coinpack_s".equals(text(TransactionsController.LABEL_TYPE)) && "20000".equals(text(TransactionsController.LABEL_TWISTS))
                    && String.valueOf(id).equals(text(TransactionsController.LABEL_ID)));
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/transactions.png"));
            // The header's filters each show their whole word apart from the next; DATE is the date button's own text.
            int[] header = {TransactionsController.CHECKBOX_ALL, TransactionsController.CHECKBOX_GAMEACTIVITY, TransactionsController.CHECKBOX_BOOSTERACTIVITY, TransactionsController.BUTTON_DATE};
            for (int i = 0; i < 3; i++) {
                TextView filter = (TextView) root().findViewWithTag(header[i]);
                assertTrue(filter.getLineCount() == 1 && filter.getPaint().measureText(filter.getText() + "  ") <= filter.getWidth());
                assertTrue(apart(header[i], header[i + 1]));
            }
            assertTrue(LobbyGameTest.onScreen(root().findViewWithTag(TransactionsController.BUTTON_DATE)).contains(LobbyGameTest.onScreen(root().findViewWithTag(TransactionsController.LABEL_BUTTON_DATE))));
            // GAME: the player's game transactions, none yet (no error box), then a round played is listed; the purchases stay under TRANSACTIONS.
            root().findViewWithTag(TransactionsController.CHECKBOX_GAMEACTIVITY).performClick();
            waitFor(() -> text(TransactionsController.LABEL_NO_ENTRIES) != null);
            backend.playRound(player, 100, 2500);
            root().findViewWithTag(TransactionsController.CHECKBOX_ALL).performClick();
            waitFor(() -> "coinpack_s".equals(text(TransactionsController.LABEL_TYPE)));
            root().findViewWithTag(TransactionsController.CHECKBOX_GAMEACTIVITY).performClick();
            waitFor(() -> "2400".equals(text(TransactionsController.LABEL_TWISTS)));
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/transactions_game.png"));
        } finally {
            backend.stop();
        }
    }

    /** The app at the lobby, ready for taps: a tap on the game tile of that index (as a finger's). */
    static void tapTile(int index) throws Exception {
        LobbyGameTest.launchToTile();
        View tile = root().findViewWithTag(index);
        assertTrue(tile instanceof com.ixledor.gta.app.views.GameIconControl);
        tile.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Taps the shop's second tab, the boosters, and waits for their buy buttons. */
    static void openBoosterTab() throws InterruptedException {
        tapBoosterTab();
        waitFor(() -> StartRun.button(LobbyGameTest.activity, BoosterPurchaseComponent.BUTTON_BUY) != null && state().isInputReady());
    }

    static void tapBoosterTab() {
        ViewGroup tabs = root().findViewWithTag(ShopTabsWidget.getTabBarSize());
        List<View> boxes = new ArrayList<>();
        for (View view : views(tabs)) {
            if (view instanceof android.widget.CheckBox) {
                boxes.add(view);
            }
        }
        assertEquals("Boosters", ((TextView) boxes.get(1)).getText().toString());
        assertTrue(boxes.get(1).performClick());
    }

    static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    /** The app at the lobby, its user bar's shop button tapped: the shop's coin packs show, ready to be bought. */
    static StandInBackend.Player openShop(StandInBackend backend) throws Exception {
        launchToLobby();
        waitFor(() -> StartRun.button(LobbyGameTest.activity, UserBar.BUTTON_BUY_BIG) != null && state().isInputReady());
        assertTrue(StartRun.tap(LobbyGameTest.activity, UserBar.BUTTON_BUY_BIG));
        waitFor(ShopTest::buyReady);
        return backend.playersByDevice.values().iterator().next();
    }

    /**
     * A coin purchase's VIP points raise the player's VIP level: back in the lobby VIP_LEVEL_UP shows,
     * its button opens VIP_ADVANTAGES, whose close goes back to the lobby.
     */
    static void passVipLevelUp() throws InterruptedException {
        waitFor(() -> state() instanceof StateVIPLevelUp && state().isInputReady());
        assertTrue(StartRun.tap(LobbyGameTest.activity, StateVIPLevelUp.BUTTON_CONTINUE));
        waitFor(() -> state() instanceof StateVIPAdvantages && state().isInputReady());
        assertTrue(StartRun.tap(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE));
        waitFor(() -> state() instanceof StateLobby && state().isInputReady());
    }

    /** A finger's tap at a screen rectangle's centre, dispatched through the window as Android does. */
    static boolean touch(android.graphics.Rect at) {
        View window = LobbyGameTest.activity.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        return window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
    }

    static boolean buyReady() {
        View buy = StartRun.button(LobbyGameTest.activity, BuyButtonPresenter.BUTTON_BUY);
        return buy != null && buy.isEnabled() && state().isInputReady();
    }

    /** The two texts show and do not overlap on the screen. */
    static boolean apart(int first, int second) {
        View one = root().findViewWithTag(first);
        View two = root().findViewWithTag(second);
        return one != null && two != null && one.isShown() && two.isShown()
                && !android.graphics.Rect.intersects(LobbyGameTest.onScreen(one), LobbyGameTest.onScreen(two));
    }

    static View root() {
        return LobbyGameTest.activity.findViewById(android.R.id.content);
    }

    /** The text of the text view with the widget id as its tag; null while none shows. */
    static String text(int id) {
        View view = root().findViewWithTag(id);
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    /** The texts the screen shows. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int ms = 0; ms < 15000 && !condition.getAsBoolean(); ms += 50) {
            idle(50);
        }
        assertTrue("condition not met; state " + state(), condition.getAsBoolean());
    }
}
