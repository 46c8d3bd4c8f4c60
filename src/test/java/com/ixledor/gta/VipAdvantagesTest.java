package com.ixledor.gta;

import static com.ixledor.gta.LobbyGameTest.idle;
import static com.ixledor.gta.LobbyGameTest.launchToLobby;
import static com.ixledor.gta.LobbyGameTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.StateVIPAdvantages;
import com.ixledor.gta.app.states.StateVIPLevelDown;
import com.ixledor.gta.app.states.StateVIPLevelUp;
import com.rennonex.app.mvc.components.coin_shop.states.StatePurchaseSuccess;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AndroidWidgetFactory;
import unnamed.AppStateRouter;
import unnamed.BuyButtonPresenter;
import unnamed.ThemeDrawableCache;
import unnamed.PlayBillingClient;
import unnamed.UserBar;
import unnamed.VipLevel;
import unnamed.VipUtils;

/**
 * With the backend's vip_support on, the lobby's user bar VIP badge opens VIP_ADVANTAGES, whose
 * builder (VipAdvantagesLayout) shows the state's shop button and its texts (with the twist icon),
 * and a VIP level's change the stand-in notifies shows VIP_LEVEL_UP or VIP_LEVEL_DOWN.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class VipAdvantagesTest {

    @Test
    public void vipBadgeOpensAdvantages() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            launchToLobby();
            // The badge takes taps once the lobby's transition is done (its state takes input).
            for (int ms = 0; ms < 10000 && (StartRun.button(LobbyGameTest.activity, UserBar.BUTTON_VIP) == null || !state().isInputReady()); ms += 50) {
                idle(50);
            }
            // A finger at the badge's centre, where the VIP progress's gradient lies over it.
            ShopTest.touch(LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, UserBar.BUTTON_VIP)));
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, StateVIPAdvantages.BUTTON_SHOP) == null; ms += 50) {
                idle(50);
            }
            assertEquals(AppStateRouter.StateType.VIP_ADVANTAGES, state().getStateId());
            assertNotNull(StartRun.button(LobbyGameTest.activity, StateVIPAdvantages.BUTTON_SHOP));
            ShopTest.waitFor(() -> ShopTest.texts(ShopTest.root()).containsAll(java.util.List.of("VIP ADVANTAGES", "Time bonus", "Daily bonus", "Shop")));
            // A level's box shows that level's advantages, from the stand-in's VIP benefits (gold: 30% more daily bonus).
            assertTrue(StartRun.button(LobbyGameTest.activity, StateVIPAdvantages.vipLevelIds.get(VipLevel.GOLD.ordinal())).performClick());
            ShopTest.waitFor(() -> "+30%".equals(ShopTest.text(StateVIPAdvantages.LABEL_INFO_DAILY_BONUS_MULT)));
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/vip_advantages.png"));
            // The Time bonus and Videos cells' texts are two lines each (the value, then its words), as StateVIPAdvantages writes them,
            // and lie whole in their labels, as "VIP: NONE" in the VIP section does.
            for (int id : new int[] {StateVIPAdvantages.LABEL_INFO_TIME_BONUS_TWISTS_FULL, StateVIPAdvantages.LABEL_INFO_TIME_BONUS_INTERVAL, StateVIPAdvantages.LABEL_INFO_VIDEO_ADS_INTERVAL, unnamed.WidgetIds.VIP_LEVEL_TEXT}) {
                android.widget.TextView label = (android.widget.TextView) StartRun.button(LobbyGameTest.activity, id);
                assertEquals(id == unnamed.WidgetIds.VIP_LEVEL_TEXT ? 1 : 2, label.getLineCount());
                LobbyGameTest.assertWhole(label);
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * The stand-in holds a VIP level's change in the player's notifications: VIP points make the
     * player GOLD, and the lobby, back from the shop, shows VIP_LEVEL_UP (its button opens
     * VIP_ADVANTAGES); when the points are gone again the next lobby return shows VIP_LEVEL_DOWN,
     * with the notification's old and new level's badges (GOLD, then NONE).
     */
    @Test
    public void vipLevelChangesShowFromTheNotifications() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            standin.StandInBackend.Player player = ShopTest.openShop(backend);
            // GOLD's points (the purchase's few hundred keep it GOLD).
            backend.setVipPoints(player, 2000);
            idle(4000);
            PlayBillingClient.payNextPurchase();
            assertTrue(StartRun.tap(LobbyGameTest.activity, BuyButtonPresenter.BUTTON_BUY));
            ShopTest.waitFor(() -> StartRun.button(LobbyGameTest.activity, StatePurchaseSuccess.BUTTON_AWESOME) != null);
            assertTrue(StartRun.tap(LobbyGameTest.activity, StatePurchaseSuccess.BUTTON_AWESOME));
            ShopTest.waitFor(() -> state() instanceof StateVIPLevelUp && ShopTest.texts(ShopTest.root()).contains("VIP level up!"));
            // Its button shows the new level's advantages (VIP_ADVANTAGES), closed in turn.
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateVIPLevelUp.BUTTON_CONTINUE));
            ShopTest.waitFor(() -> state() instanceof StateVIPAdvantages && state().isInputReady());
            assertTrue(StartRun.tap(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE));
            ShopTest.waitFor(() -> state() instanceof StateLobby && state().isInputReady());

            // The level-up's notification was read.
            assertEquals(0, player.notifications.length());
            backend.setVipPoints(player, 0);
            assertTrue(StartRun.tap(LobbyGameTest.activity, UserBar.BUTTON_BUY_BIG));
            ShopTest.waitFor(ShopTest::buyReady);
            assertTrue(StartRun.tap(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE));
            ShopTest.waitFor(() -> state() instanceof StateVIPLevelDown && "VIP level down".equals(ShopTest.text(StateVIPLevelDown.LABEL_TITLE)));
            assertEquals(java.util.List.of(VipUtils.getVipBadgeKey(VipLevel.GOLD), VipUtils.getVipBadgeKey(VipLevel.NONE)), badges());
        } finally {
            backend.stop();
        }
    }

    /** The VIP badges (their image names) the VIP level popup's content shows, in the order it adds them. */
    static java.util.List<String> badges() {
        java.util.List<String> badges = new java.util.ArrayList<>();
        for (android.view.View view : ShopTest.views((android.view.View) ShopTest.root().findViewWithTag(StateVIPLevelDown.LABEL_DESC).getParent())) {
            for (VipLevel level : VipLevel.values()) {
                String badge = VipUtils.getVipBadgeKey(level);
                android.graphics.drawable.Drawable shown = view instanceof android.widget.ImageView && view.isShown() ? ((android.widget.ImageView) view).getDrawable() : null;
                if (shown instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().sameAs(((android.graphics.drawable.BitmapDrawable)
                        ThemeDrawableCache.getInstance().loadDrawableById(LobbyGameTest.activity, AndroidWidgetFactory.getResourceId(badge))).getBitmap())) {
                    badges.add(badge);
                    break;
                }
            }
        }
        return badges;
    }
}
