package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixledor.gta.app.states.StateSettings;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateRegisterFun;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateUpdateEmail;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AccountSettingsComponent;
import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.Engine;
import unnamed.SettingsController;
import unnamed.SettingsTabsScreen;
import unnamed.TransactionsController;

/**
 * The settings opened from the running app (AppStateRouter.showSettings): the title its state set
 * and the profile tab's ProfileScreen with the player's level; the app-settings tab's sound row
 * changes the sound setting; the transactions tab lists the player's purchase from the backend;
 * the profile tab's update-email button opens the e-mail form, whose new address the backend and
 * the player's model take; its upgrade button opens the register pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class AccountSettingsTest {

    @Test
    public void profileTabShowsThePlayersValuesAndChangesTheEmail() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
            View root = activity.getWindow().getDecorView();
            AppContext context = Engine.getInstance().getGameContext();
            runUntil(() -> state() != null && state().getStateId() != AppStateRouter.StateType.PREPARE_LOBBY);
            // A purchase in the backend's model: the transactions tab lists it.
            backend.playersByDevice.values().iterator().next().purchases.put("coinpacks", new org.json.JSONArray().put(new org.json.JSONObject()
                    .put("transactionId", 77).put("paidDate", "2026-12-01T10:00:00Z").put("itemId", "coinpack_s").put("funMoney", 50000)));
            context.getStateRouter().showSettings();
            runUntil(() -> text(root, AccountSettingsComponent.LABEL_CURRENT_LEVEL) != null);
            assertTrue(state() instanceof StateSettings);
            assertEquals(state().localize("loc_settings"), text(root, StateSettings.LABEL_TITLE));
            assertEquals(String.valueOf(backend.playersByDevice.values().iterator().next().level), text(root, AccountSettingsComponent.LABEL_CURRENT_LEVEL));
            // The tabs are labelled with their texts (not their keys).
            android.view.ViewGroup tabs = root.findViewWithTag(SettingsTabsScreen.tabViewId);
            assertEquals("Profile", ((TextView) tabs.getChildAt(0)).getText().toString());

            // The app-settings tab (each tab's button is followed by its content): its sound row changes the player's sound setting.
            tabs.getChildAt(2).performClick();
            runUntil(() -> "Sound".equals(text(root, SettingsController.CHECKBOX_SOUND)));
            unnamed.ConsentInfo sound = context.getStateRouter().getUserSettings().getSoundSettings();
            boolean soundWas = sound.isSoundEnabled();
            root.findViewWithTag(SettingsController.CHECKBOX_SOUND).performClick();
            assertEquals(!soundWas, sound.isSoundEnabled());
            // The transactions tab lists the player's purchase.
            tabs.getChildAt(4).performClick();
            runUntil(() -> "coinpack_s".equals(text(root, TransactionsController.LABEL_TYPE)));
            assertEquals("77", text(root, TransactionsController.LABEL_ID));
            tabs.getChildAt(0).performClick();

            root.findViewWithTag(AccountSettingsComponent.BUTTON_UPDATE_EMAIL).performClick();
            runUntil(() -> root.findViewWithTag(StateUpdateEmail.INPUTFIELD_EMAIL) != null);
            assertTrue(state() instanceof StateUpdateEmail);
            ((EditText) root.findViewWithTag(StateUpdateEmail.INPUTFIELD_EMAIL)).setText("new.player@example.org");
            root.findViewWithTag(StateUpdateEmail.BUTTON_UPDATE).performClick();
            // Taken by the backend (under the session's token: the form asks no password), the form closes
            // back to the settings, whose profile tab is shown again, with the player's new address.
            runUntil(() -> state() instanceof StateSettings && text(root, AccountSettingsComponent.LABEL_CURRENT_LEVEL) != null);
            assertEquals("new.player@example.org", backend.playersByDevice.values().iterator().next().email);
            assertEquals("new.player@example.org", context.getUserModel().getEmail());

            // The guest's upgrade button opens the register pages, a popup as the settings are.
            root.findViewWithTag(AccountSettingsComponent.BUTTON_UPGRADE_ACCOUNT).performClick();
            runUntil(() -> state() instanceof StateRegisterFun && state().getStateView().isCreated());
        } finally {
            backend.stop();
        }
    }

    /** The app-settings tab's "Promotions and news" box keeps a tap's choice over a relaunch, and the promotions channel reads it; the timed bonus reminder's box its untick, and, ticked, a return to the app schedules the reminder at the bonus's ready time. */
    @Test
    public void thePromotionsChoiceIsKeptOverARelaunch() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            for (int launch = 0; launch < 2; launch++) {
                activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
                View root = activity.getWindow().getDecorView();
                runUntil(() -> state() != null && state().getStateId() != AppStateRouter.StateType.PREPARE_LOBBY);
                AppContext context = Engine.getInstance().getGameContext();
                context.getStateRouter().showSettings();
                runUntil(() -> root.findViewWithTag(SettingsTabsScreen.tabViewId) != null);
                ((android.view.ViewGroup) root.findViewWithTag(SettingsTabsScreen.tabViewId)).getChildAt(2).performClick();
                runUntil(() -> "Promotions and news".equals(text(root, SettingsController.CHECKBOX_PROMOTIONS_AND_NEWS)));
                android.widget.CheckBox box = root.findViewWithTag(SettingsController.CHECKBOX_PROMOTIONS_AND_NEWS);
                assertEquals(launch == 1, box.isChecked());
                assertEquals(launch == 1, unnamed.GameHelpers.isPromotionsEnabled(context.getAppSwitches(), context.getLocalPushManager()));
                if (launch == 0) {
                    box.performClick();
                    assertTrue(box.isChecked());
                }
                // The timed bonus reminder's box: ticked and unticked, it is off after the relaunch; ticked, on again.
                android.widget.CheckBox timed = root.findViewWithTag(SettingsController.CHECKBOX_TIMED);
                assertEquals(false, timed.isChecked());
                timed.performClick();
                assertTrue(timed.isChecked());
                if (launch == 0) timed.performClick();
                assertEquals(launch == 1, timed.isChecked());
                AccountTest.scrollTo(timed);
                StartRun.screenshot(activity, new java.io.File("target/settings_reminders" + launch + ".png"));
                // The bonus collected before the relaunch is not ready then.
                backend.playersByDevice.values().iterator().next().lastTimedCollect = System.currentTimeMillis();
            }
            // The app to the background and back with the settings open: the ticked reminder is scheduled at the bonus's ready time.
            org.robolectric.android.controller.ActivityController<?> shown = StartRun.controller(activity);
            shown.pause().stop();
            runUntil(() -> androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.CREATED);
            shown.restart().resume();
            runUntil(() -> timedReminderRunTime() != 0);
            long ready = ((unnamed.MenuComponent) Engine.getInstance().getGameContext().getComponentRegistry().getComponent(unnamed.MenuComponent.COMPONENT_KEY)).getConfig().getEndTime();
            assertTrue(ready > System.currentTimeMillis() + 3 * 3600000L);
            assertEquals(ready, timedReminderRunTime(), 1000);
        } finally {
            backend.stop();
        }
    }

    /** The newsletter reminder's subscribe button: the backend then holds the player as receiving the newsletter. */
    @Test
    public void theNewsletterReminderSubscribes() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
            runUntil(() -> state() != null && state().getStateId() != AppStateRouter.StateType.PREPARE_LOBBY);
            backend.playersByDevice.values().iterator().next().receivingNewsletter = false;
            Engine.getInstance().getGameContext().getStateRouter().showNewsletterReminder(null);
            runUntil(() -> state() instanceof com.ixledor.gta.app.states.StateNewsletterReminder && state().isInputReady()
                    && StartRun.button(activity, com.ixledor.gta.app.states.StateNewsletterReminder.BUTTON_SUBSCRIBE) != null);
            assertTrue(StartRun.tap(activity, com.ixledor.gta.app.states.StateNewsletterReminder.BUTTON_SUBSCRIBE));
            runUntil(() -> backend.playersByDevice.values().iterator().next().receivingNewsletter);
        } finally {
            backend.stop();
        }
    }

    static android.app.Activity activity;

    /** When the timed bonus reminder's pending work runs (ms since the epoch), 0 if none is pending. */
    static long timedReminderRunTime() {
        androidx.work.impl.WorkManagerImpl work = androidx.work.impl.WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        String name = ((unnamed.LocalNotificationScheduler) Engine.getInstance().getGameContext().getLocalPushManager()).getWorkName(unnamed.LocalPushManager.BonusChannel.TIMED_BONUS);
        // WorkManager's database is not read on the main thread.
        return java.util.concurrent.CompletableFuture.supplyAsync(() -> work.getWorkDatabase().workSpecDao().getWorkSpecIdAndStatesForName(name).stream()
                .filter(s -> s.state == androidx.work.WorkInfo.State.ENQUEUED)
                .mapToLong(s -> work.getWorkDatabase().workSpecDao().getWorkSpec(s.id).calculateNextRunTime()).max().orElse(0L)).join();
    }

    static unnamed.ViewState state() {
        return Engine.getInstance() == null || Engine.getInstance().getStateMachine() == null ? null
                : Engine.getInstance().getStateMachine().getCurrentState();
    }

    static String text(View root, int tag) {
        View view = root.findViewWithTag(tag);
        return view instanceof TextView && view.isShown() && ((TextView) view).length() > 0 ? ((TextView) view).getText().toString() : null;
    }

    /** Runs the main looper, with the backend answering in real time, until the condition holds. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int ms = 0; ms < 30000 && !done.getAsBoolean(); ms += 20) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            StartRun.drawFrame(activity);
        }
        assertTrue(done.getAsBoolean());
    }
}
