package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LocalNotificationScheduler;
import unnamed.LocalPushManager.BonusChannel;

/**
 * The shop bonus reminder is scheduled as unique work; when WorkManager runs its worker, the
 * notification it posts opens MainActivity on the coin shop shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalNotificationTest {

    @Test
    public void theShopReminderRunsAndItsNotificationOpensTheShop() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's WorkManagerInitializer, as the process starts.
        StartRun.createProviders((Application) app);
        Configuration config = WorkManagerImpl.getInstance(app).getConfiguration();
        LocalNotificationScheduler scheduler = new LocalNotificationScheduler(app);

        scheduler.schedule(BonusChannel.SHOP_BONUS, System.currentTimeMillis() + 60_000);
        scheduler.schedule(BonusChannel.TIMED_BONUS, System.currentTimeMillis() - 1);

        List<WorkInfo> shop = WorkManager.getInstance(app).getWorkInfosForUniqueWork(scheduler.getWorkName(BonusChannel.SHOP_BONUS)).get();
        assertEquals(1, shop.size());
        assertEquals(0, WorkManager.getInstance(app).getWorkInfosForUniqueWork(scheduler.getWorkName(BonusChannel.TIMED_BONUS)).get().size());

        // As WorkManager does once the delay is over: the worker from its spec, run with its input.
        WorkManagerImpl impl = WorkManagerImpl.getInstance(app);

        WorkSpec spec = Executors.newSingleThreadExecutor().submit(
                () -> impl.getWorkDatabase().workSpecDao().getWorkSpec(shop.get(0).getId().toString())).get();
        WorkerParameters params = new WorkerParameters(shop.get(0).getId(), spec.input, shop.get(0).getTags(),
                new WorkerParameters.RuntimeExtras(), 0, 0, config.getExecutor(), impl.getWorkTaskExecutor(), config.getWorkerFactory(), null, null);
        ListenableWorker worker = config.getWorkerFactory().createWorkerWithDefaultFallback(app, spec.workerClassName, params);
        assertEquals(ListenableWorker.Result.success(), ((AndroidLocalNotificationWorker) worker).doWork());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getNotification(BonusChannel.SHOP_BONUS.getCode());
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("shop", opened.getStringExtra("shortcut"));
    }
}
