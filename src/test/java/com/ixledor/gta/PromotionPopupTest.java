package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.rennonex.app.mvc.components.promotion.states.StatePopupPromotions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.Engine;
import com.ixledor.gta.app.views.GtaViewBase;
import unnamed.LobbyEntry;
import unnamed.LobbyEntryType;
import unnamed.PromotionPopupView;
import unnamed.QuestComponent;
import unnamed.CoinShopComponent;

/**
 * The promotion popup from the lobby: a coin pack campaign entry is shown as the lobby's PROMOTION
 * message and the banner's selection show it (QuestComponent.showPromotion); the popup's view is
 * built by PromotionPopupView, its action button carries the entry's title and runs the entry's
 * action, which opens the coin shop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class PromotionPopupTest {

    @Test
    public void promotionPopupShowsTheEntryAndItsButtonOpensTheShop() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToLobby();
            LobbyGameTest.idle(500);
            LobbyEntry entry = new LobbyEntry(7, "promo7", "Big Pack", "badge");
            entry.type = LobbyEntryType.COINPACK;
            entry.rewardText = "Twice the twists";
            QuestComponent promotions = (QuestComponent) Engine.getInstance().getApp().getComponents().get(QuestComponent.COMPONENT_KEY);
            promotions.showPromotion(entry);
            LobbyGameTest.idle(1500);

            assertTrue(LobbyGameTest.state() instanceof StatePopupPromotions);
            StatePopupPromotions popup = (StatePopupPromotions) LobbyGameTest.state();
            assertTrue(((GtaViewBase) popup.getStateView().getView(-1, null)).getContent() instanceof PromotionPopupView);
            View root = LobbyGameTest.activity.findViewById(android.R.id.content);
            View button = root.findViewWithTag(StatePopupPromotions.BUTTON_ACTION);
            assertTrue(button.isShown());
            assertEquals("BIG PACK", ((TextView) button).getText().toString());

            button.performClick();
            LobbyGameTest.idle(1500);
            assertTrue(Engine.getInstance().getStateMachine().containsStateId(CoinShopComponent.ShopScreens.SHOP));
        } finally {
            backend.stop();
        }
    }
}
