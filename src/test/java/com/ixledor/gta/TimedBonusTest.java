package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ixledor.gta.app.states.StateNotificationReminder;

import unnamed.TimedBonusWidget;
import unnamed.UserBar;

/**
 * The lobby's timed bonus (TimedBonusWidget in its view, TimedBonusPanel): the stand-in has it
 * ready, so its collect button shows with the amount; a tap claims it, the coins count the user
 * bar's balance up by it, and the countdown to the next one starts (the stand-in's four hours).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class TimedBonusTest {

    @Test
    public void theReadyBonusIsCollectedIntoTheBalanceAndCountsDownAgain() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToTile();
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, TimedBonusWidget.BUTTON_COLLECT) == null; ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertEquals("250", text(TimedBonusWidget.LABEL_COLLECT_AMOUNT_AVAILABLE));
            String before = text(UserBar.LABEL_BALANCE);
            assertTrue(StartRun.tap(LobbyGameTest.activity, TimedBonusWidget.BUTTON_COLLECT));
            for (int ms = 0; ms < 15000 && !(text(UserBar.LABEL_BALANCE).equals("10,250") && text(TimedBonusWidget.LABEL_TIME_LEFT).startsWith("03:59:")); ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertEquals("10,000", before);
            assertEquals("10,250", text(UserBar.LABEL_BALANCE));
            assertTrue(text(TimedBonusWidget.LABEL_TIME_LEFT), text(TimedBonusWidget.LABEL_TIME_LEFT).startsWith("03:59:"));
            assertTrue(backend.playersByDevice.values().iterator().next().lastTimedCollect > 0);
        } finally {
            backend.stop();
        }
    }

    /**
     * After the collect the reminder popup asks for the bonus reminder: its yes button reads as one,
     * the description's lines show above the button, and the settings hint shows beside its icon.
     */
    @Test
    public void theCollectAsksForTheReminderWithAllItsTextShown() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToTile();
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, TimedBonusWidget.BUTTON_COLLECT) == null; ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertTrue(StartRun.tap(LobbyGameTest.activity, TimedBonusWidget.BUTTON_COLLECT));
            for (int ms = 0; ms < 15000 && (text(StateNotificationReminder.LABEL_DESC).isEmpty() || text(StateNotificationReminder.LABEL_CHANGE_INFO).isEmpty()); ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertEquals("YES, PLEASE.", text(StateNotificationReminder.BUTTON_SUBSCRIBE));
            TextView desc = (TextView) StartRun.button(LobbyGameTest.activity, StateNotificationReminder.LABEL_DESC);
            assertEquals("Get a reminder when your next time bonus is ready?", desc.getText().toString());
            assertTrue(desc.getLineCount() * desc.getLineHeight() <= desc.getHeight());
            assertTrue(desc.getY() + desc.getHeight() <= StartRun.button(LobbyGameTest.activity, StateNotificationReminder.BUTTON_SUBSCRIBE).getY());
            TextView hint = (TextView) StartRun.button(LobbyGameTest.activity, StateNotificationReminder.LABEL_CHANGE_INFO);
            assertEquals("You can change this in the settings.", hint.getText().toString());
            assertTrue(hint.getPaint().measureText(hint.getText().toString()) + hint.getCompoundDrawables()[2].getBounds().width() <= hint.getWidth());
        } finally {
            backend.stop();
        }
    }

    /** The shown text of the view tagged with the id ("" while it does not show). */
    static String text(int id) {
        android.view.View view = StartRun.button(LobbyGameTest.activity, id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
