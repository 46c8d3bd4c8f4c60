package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.CoinShopComponent;
import unnamed.Engine;
import unnamed.Pair;
import unnamed.ShortcutHelper;
import unnamed.ViewState;

/**
 * Deep links: which link parameters give which action, and links and the shop shortcut opening the
 * app, acted on once the user reaches the lobby.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class DeepLinkTest {

    /**
     * Reads the arguments as key, value, key, value, so params("a", "1", "b", "2") gives {a=1,
     * b=2}. An odd count throws at kv[i + 1], and a repeated key keeps its last value.
     */
    static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void linkParametersGiveTheirAction() {
        // The capitalised key "Target" carries the action, and the value of "value" is its
        // argument.
        Pair<String, String> p = DeepLinkHelper.parseDeepLinkParams(params("Target", "OPEN", "value", "coinshop"));
        assertEquals("OPEN", p.first);
        assertEquals("coinshop", p.second);
        // Branch's own form: an action's name as the key.
        p = DeepLinkHelper.parseDeepLinkParams(params("bonus", "WELCOME", "~referring_link", "x"));
        // With no "Target" key, the action's name is the key and its value the argument; the other
        // "~referring_link" entry does not change the result.
        assertEquals("bonus", p.first);
        assertEquals("WELCOME", p.second);
        // Key matching is case-sensitive, so a lowercase "target" yields no action.
        assertNull(DeepLinkHelper.parseDeepLinkParams(params("target", "OPEN")));
        // An empty value gives no action, and so does a key that names no action.
        assertNull(DeepLinkHelper.parseDeepLinkParams(params("launch", "")));
        assertNull(DeepLinkHelper.parseDeepLinkParams(params("page", "shop")));
    }

    /** The app opened by the intent, run as its user does (the daily bonus collected as it shows) until done holds, at most 30 s. */
    static Activity open(Intent intent, BooleanSupplier done) throws Exception {
        LobbyGameTest.activity = StartRun.launchApp(RuntimeEnvironment.getApplication(), intent);
        // Created once and passed to every tapDailyBonus call, so it lives across all of the
        // loop's rounds rather than being reset in each one.
        Set<Integer> tapped = new HashSet<>();
        // Checks done before each 50 ms step, for at most 600 steps (30000 ms in all).
        for (int ms = 0; ms < 30000 && !done.getAsBoolean(); ms += 50) {
            LobbyGameTest.idle(50);
            StartRun.tapDailyBonus(LobbyGameTest.activity, LobbyGameTest.state(), tapped);
        }
        return LobbyGameTest.activity;
    }

    /** A link as the launcher activity gets it when the user taps it. */
    static Intent link(String query) {
        // The query goes after the "?", so link("bonus=WELCOME") gives a VIEW intent with that
        // query, addressed to PermissionsActivity as the launcher would address it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://gta.example/open?" + query))
                .setClass(RuntimeEnvironment.getApplication(), PermissionsActivity.class);
    }

    static boolean shows(int stateId) {
        // A null state, when nothing is shown yet, counts as not showing the id instead of
        // throwing.
        ViewState state = LobbyGameTest.state();
        return state != null && state.getStateId() == stateId;
    }

    @Test
    public void theShopShortcutOpensTheShop() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            // A bare activity is enough here: ShortcutHelper only needs a context through which it
            // reaches ShortcutManager.
            Activity launcher = Robolectric.setupActivity(Activity.class);
            new ShortcutHelper(() -> launcher).publishShortcuts();
            ShortcutInfo shop = launcher.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
            // Confirms the first dynamic shortcut is the shop before its intent is used.
            assertEquals("shop", shop.getId());

            open(shop.getIntent(), () -> shows(CoinShopComponent.ShopScreens.SHOP));
            assertTrue(shows(CoinShopComponent.ShopScreens.SHOP));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aGamesShortcutTappedWhileTheLobbyShowsStartsTheGame() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            // Gives the storage directory free space; otherwise Robolectric reports none.
            org.robolectric.shadows.ShadowStatFs.registerStats(unnamed.StorageUtils.getStorageDirectory(), 1000, 1000, 1000);
            Activity first = RelaunchTest.startToLobby();
            // The launcher's shortcut of a played game, as the app publishes it.
            new ShortcutHelper(() -> first).publishGameShortcuts(new java.util.Vector<>(java.util.Arrays.asList("102")),
                    new java.util.Vector<>(java.util.Arrays.asList((String) null)), new java.util.Vector<>(java.util.Arrays.asList("Lucky Sevens")));
            // Picks the game shortcut by its "LAUNCH" id prefix; get() throws if no such shortcut
            // was published.
            ShortcutInfo game = first.getSystemService(ShortcutManager.class).getDynamicShortcuts().stream()
                    .filter(s -> s.getId().startsWith("LAUNCH")).findFirst().get();

            // Its tap while the app runs: Android starts MainActivity over it.
            LobbyGameTest.activity = Robolectric.buildActivity(MainActivity.class, new Intent(game.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
            for (int ms = 0; ms < 20000 && !(LobbyGameTest.state() instanceof com.ixledor.gta.app.states.game.StateGameBase); ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof com.ixledor.gta.app.states.game.StateGameBase);
            // The game id matches the "102" the shortcut was published with.
            assertEquals(102, ((com.ixledor.gta.app.states.game.StateGameBase) LobbyGameTest.state()).getCurrentGameConfig().getGameId());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aBonusLinkAddsItsCoins() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        backend.bonusCodes.put("WELCOME", 7000L);
        try {
            // Branch's form of the link: the action's name as the key.
            open(link("bonus=WELCOME"), () -> backend.calls.contains("/nrgs/gta/1.0/api/player/balance-v1"));
            standin.StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            assertTrue(player.redeemedCodes.contains("WELCOME"));
            for (int ms = 0; ms < 15000 && Engine.getInstance().getApp().getUserModel().getFunMoney() != (long) player.funMoney; ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertEquals((long) player.funMoney, Engine.getInstance().getApp().getUserModel().getFunMoney());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aGuestsBonusLinkOnALaterStartAddsItsCoinsToTheUserBar() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        backend.bonusCodes.put("WELCOME", 7000L);
        try {
            // The first start leaves a guest with a stored token, so the open below is that
            // guest's later start.
            RelaunchTest.startToLobby();
            standin.StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            // The guest's later start, auto-logged in with its stored token, opened by the link.
            open(link("bonus=WELCOME"), () -> player.redeemedCodes.contains("WELCOME")
                    && Engine.getInstance().getApp().getUserModel().getFunMoney() == (long) player.funMoney);
            assertTrue(player.redeemedCodes.contains("WELCOME"));
            assertEquals((long) player.funMoney, Engine.getInstance().getApp().getUserModel().getFunMoney());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anUnknownBonusCodeIsRefusedWithTheServersReason() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            // The refusal text sent by the server must appear in a visible TextView.
            open(link("code=NOPE"), () -> texts(LobbyGameTest.activity.getWindow().getDecorView()).contains("Unknown bonus code NOPE"));
            assertTrue(texts(LobbyGameTest.activity.getWindow().getDecorView()).contains("Unknown bonus code NOPE"));
        } finally {
            backend.stop();
        }
    }

    /** The texts the screen shows. */
    static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // isShown also checks the view's ancestors, so text under a hidden parent is left out.
        if (view instanceof android.widget.TextView && view.isShown()) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        // The instanceof test in the loop condition skips the loop for views that are not groups.
        // Children are visited depth first, each after its parent.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
