package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppStateRouter;
import unnamed.ChallengeNotifier;
import unnamed.Engine;
import unnamed.Pair3;
import unnamed.ShortcutHelper;

/**
 * Deep links: which link parameters give which action, a link the app is opened with reaching the
 * router's deep-link state through Branch, and the coin shop shortcut becoming an OPEN link.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    static ChallengeNotifier notifier() {
        return ((AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY)).getModelsProvider().getNotifier();
    }

    @Test
    public void linkParametersGiveTheirAction() {
        Pair3<String, String> p = DeepLinkHelper.parseDeepLinkParams(params("Target", "OPEN", "value", "shop"));
        assertEquals("OPEN", p.first);
        assertEquals("shop", p.second);
        // Branch's own form: an action's name as the key.
        p = DeepLinkHelper.parseDeepLinkParams(params("bonus", "WELCOME", "~referring_link", "x"));
        assertEquals("bonus", p.first);
        assertEquals("WELCOME", p.second);
        assertNull(DeepLinkHelper.parseDeepLinkParams(params("target", "OPEN")));
        assertNull(DeepLinkHelper.parseDeepLinkParams(params("launch", "")));
        assertNull(DeepLinkHelper.parseDeepLinkParams(params("page", "shop")));
    }

    @Test
    public void aLinkTheAppOpensWithReachesTheRouter() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://gta.example/open?code=SPRING&target=LAUNCH&value=g42"));
        Engine.instance = null; // a new process, as StartRun.launchApp has it
        Robolectric.buildActivity(MainActivity.class, link).setup();
        // Not logged in yet: the link waits on the router's deep-link state for the lobby.
        assertEquals("LAUNCH", notifier().getDeepLinkTarget());
        assertEquals("g42", notifier().getDeepLinkValue());
    }

    @Test
    public void theShopShortcutBecomesAnOpenLink() {
        Activity launcher = Robolectric.setupActivity(Activity.class);
        new ShortcutHelper(() -> launcher).publishShortcuts();
        ShortcutInfo shop = launcher.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
        assertEquals("shop", shop.getId());

        Robolectric.buildActivity(MainActivity.class, shop.getIntent()).setup();
        assertEquals("OPEN", notifier().getDeepLinkTarget());
        assertEquals("shop", notifier().getDeepLinkValue());
    }
}
