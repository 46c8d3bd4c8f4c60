package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import resources.R;

import unnamed.AppStateRouter;
import unnamed.CoinShopComponent;
import unnamed.Engine;
import unnamed.LocalPushManager;
import unnamed.LocalPushManager.BonusChannel;

/**
 * A bonus reminder as the app schedules it (the reminder popup's yes): WorkManager runs its worker
 * when the time comes, the notification shows the reminder's texts, and its tap opens the app on
 * the coin shop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class LocalNotificationTest {

    @Test
    public void theShopBonusReminderIsPostedAndItsTapOpensTheShop() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            DeepLinkTest.open(AppEntriesTest.launcher(), () -> DeepLinkTest.shows(AppStateRouter.StateType.LOBBY));
            // What the reminder's yes does (StateNotificationReminder.applyReminderBonus), for a bonus due in 3 s.
            LocalPushManager reminders = Engine.getInstance().getApp().getLocalPushManager();
            reminders.setActive(BonusChannel.SHOP_BONUS, true, true);
            reminders.schedule(BonusChannel.SHOP_BONUS, System.currentTimeMillis() + 3000);
            assertEquals(null, shadowOf(notifications).getNotification(BonusChannel.SHOP_BONUS.getCode()));
            for (int ms = 0; ms < 15000 && shadowOf(notifications).getNotification(BonusChannel.SHOP_BONUS.getCode()) == null; ms += 50) {
                LobbyGameTest.idle(50);
            }
            Notification posted = shadowOf(notifications).getNotification(BonusChannel.SHOP_BONUS.getCode());
            assertNotNull(posted);
            String nickname = Engine.getInstance().getApp().getUserModel().getNickname();
            View shown = posted.contentView.apply(app, new FrameLayout(app));
            assertEquals(nickname + ", your shop bonus is ready!", ((TextView) shown.findViewById(R.id.localnotify_default_push_subject)).getText().toString());
            assertEquals("\u23f0 Pick up your bonus in the shop. \ud83c\udf81", ((TextView) shown.findViewById(R.id.localnotify_default_push_message)).getText().toString());

            // The user taps it after the app was closed: the app starts on the coin shop.
            Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
            DeepLinkTest.open(tapped, () -> DeepLinkTest.shows(CoinShopComponent.ShopScreens.SHOP));
            assertTrue(DeepLinkTest.shows(CoinShopComponent.ShopScreens.SHOP));
        } finally {
            backend.stop();
        }
    }
}
