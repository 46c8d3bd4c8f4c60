package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppContext;
import unnamed.Engine;
import unnamed.GameConfig;
import unnamed.RoomOrderEntry;

/** The launcher shortcuts the running app publishes once it has the player's last played games. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ShortcutTest {

    @Test
    public void theStartPublishesTheShopThenThePlayedGames() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        Activity main;
        // None left from an earlier test in this JVM.
        RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).removeAllDynamicShortcuts();
        try {
            main = StartRun.launchApp(RuntimeEnvironment.getApplication());
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Bounded at 3000 rounds, and ends as soon as any dynamic shortcut exists: an idle
            // round costs about 10 ms of wall time, so the wait is roughly 30 s when the looper
            // stays idle.
            for (int i = 0; i < 3000 && main.getSystemService(ShortcutManager.class).getDynamicShortcuts().isEmpty(); i++) {
                // The sleep lets answers from the backend's threads arrive in real time while the
                // looper's clock advances by the same 10 ms; a busy looper runs one task without
                // moving its clock.
                if (looper.isIdle()) {
                    Thread.sleep(10);
                    looper.idleFor(Duration.ofMillis(10));
                } else {
                    looper.runOneTask();
                }
            }
        } finally {
            backend.stop();
        }
        // A new guest has played nothing yet: the coin shop alone, opening MainActivity on it.
        List<ShortcutInfo> shortcuts = main.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        Intent shop = shortcuts.get(0).getIntent();
        assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("shop", shop.getStringExtra("shortcut"));

        // After a game (as StateGameBase's last played check tells it) that game gets a shortcut beside the shop.
        AppContext app = Engine.getInstance().getApp();
        GameConfig game = new GameConfig(101);
        game.setDisplayName("Book of Twists");
        app.getGameCollection().setGames(new GameConfig[]{game});
        // The shortcuts are read right after this call with no looper run in between, so the test
        // expects the update to happen within it.
        app.getPlayer().onDataSent(app.getGameCollection(), new RoomOrderEntry[]{new RoomOrderEntry(game.getGameId(), null)});
        shortcuts = main.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(2, shortcuts.size());
        // The list order is not relied on: whichever shortcut is not "shop" is the played game's.
        ShortcutInfo played = shortcuts.get(0).getId().equals("shop") ? shortcuts.get(1) : shortcuts.get(0);
        assertEquals("LAUNCH", played.getIntent().getStringExtra("shortcut"));
        // The game id travels as a string extra, so 101 reads back as "101".
        assertEquals("101", played.getIntent().getStringExtra("shortcutGameId"));
        assertEquals("Book of Twists", played.getLongLabel().toString());
    }
}
