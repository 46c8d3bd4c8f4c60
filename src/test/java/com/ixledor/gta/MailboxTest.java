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

import unnamed.ActionBarController.ActionBarItem;
import unnamed.CrmActionScreen;

/**
 * The mailbox from the lobby's action bar, with a message the backend serves (a banner campaign): the item's
 * tap opens StateMailbox, whose view ScrollListState (QuestViewFactory) lists the player's messages in
 * DocumentListItem rows; its close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class MailboxTest {

    @Test
    public void mailboxItemShowsTheMessagesAndCloses() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            backend.messages.add(new String[] {"Weekend Bonus", "2030-01-01T00:00:00"});
            launchToLobby();
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, ActionBarItem.Mailbox.getLabelId()) == null; ms += 50) {
                idle(50);
            }
            idle(1000);
            assertTrue(StartRun.tap(LobbyGameTest.activity, ActionBarItem.Mailbox.getLabelId()));
            for (int ms = 0; ms < 15000 && !"Weekend Bonus".equals(title()); ms += 50) {
                idle(50);
            }
            assertTrue(state() instanceof StateMailbox);
            // The message's row: its title, set by the row's presenter (CrmActionScreen) on the row's view.
            assertEquals("Weekend Bonus", title());
            assertTrue(StartRun.tap(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE));
            for (int ms = 0; ms < 15000 && state() instanceof StateMailbox; ms += 50) {
                idle(50);
            }
            assertTrue(!(state() instanceof StateMailbox));
        } finally {
            backend.stop();
        }
    }

    private static String title() {
        TextView title = (TextView) StartRun.button(LobbyGameTest.activity, CrmActionScreen.LABEL_TITLE);
        return title == null ? null : title.getText().toString();
    }
}
