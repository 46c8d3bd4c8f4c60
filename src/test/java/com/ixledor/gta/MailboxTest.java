package com.ixledor.gta;

import static com.ixledor.gta.LobbyGameTest.idle;
import static com.ixledor.gta.LobbyGameTest.launchToLobby;
import static com.ixledor.gta.LobbyGameTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rennonex.app.mvc.components.promotion.states.StateMailbox;
import com.rennonex.app.mvc.components.states.StatePopupBase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ActionBarController;
import unnamed.ActionBarController.ActionBarItem;
import unnamed.CrmActionScreen;

/**
 * The mailbox from the lobby's action bar, with a message the backend serves (a banner campaign): a finger's
 * tap at the item's centre, through the window, opens StateMailbox, whose view MailboxPanel (QuestViewFactory) lists the player's messages in
 * DocumentListItem rows with their titles and texts; its close button closes it, and the action bar's
 * counter of unread messages falls (the messages were read).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class MailboxTest {

    @Test
    public void mailboxItemShowsTheMessagesAndCloses() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            // The first message with a text counts as seen (QuestUtils: the first popup), the other is unread.
            backend.messages.add(new String[] {"Weekend Bonus", "2030-01-01T00:00:00", "Double coins all weekend"});
            backend.messages.add(new String[] {"Spring", "2030-01-01T00:00:00"});
            launchToLobby();
            for (int ms = 0; ms < 15000 && !"1".equals(text(ActionBarController.LABEL_MAILBOX_UNREAD)); ms += 50) {
                idle(50);
            }
            assertEquals("2 MESSAGES", text(ActionBarController.LABEL_MAILBOX_TOTAL));
            idle(1000);
            assertTrue(StartRun.touch(LobbyGameTest.activity, ActionBarItem.Mailbox.getLabelId()));
            for (int ms = 0; ms < 15000 && WhatsNewTest.page(CrmActionScreen.DOCUMENT_WEBVIEW) == null; ms += 50) {
                idle(50);
            }
            assertTrue(state() instanceof StateMailbox);
            // The message's row: its title, set by the row's presenter (CrmActionScreen) on the row's view, and its text.
            assertEquals("Weekend Bonus", text(CrmActionScreen.LABEL_TITLE));
            assertEquals("Double coins all weekend", WhatsNewTest.page(CrmActionScreen.DOCUMENT_WEBVIEW));
            assertTrue(StartRun.tap(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE));
            for (int ms = 0; ms < 15000 && state() instanceof StateMailbox; ms += 50) {
                idle(50);
            }
            assertTrue(!(state() instanceof StateMailbox));
            // The messages were read: none is unread now, both are still there.
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, ActionBarController.LABEL_MAILBOX_UNREAD) != null; ms += 50) {
                idle(50);
            }
            assertEquals("", text(ActionBarController.LABEL_MAILBOX_UNREAD));
            assertEquals("2 MESSAGES", text(ActionBarController.LABEL_MAILBOX_TOTAL));
        } finally {
            backend.stop();
        }
    }

    /** The text of the label with the widget id as its tag. */
    private static String text(int id) {
        TextView label = (TextView) LobbyGameTest.activity.findViewById(android.R.id.content).findViewWithTag(id);
        return label == null ? null : label.getText().toString();
    }
}
