/*
 * Builds a PromotionModelsProvider over a fresh root DataModel and checks the mailbox QuestManager
 * it returns. Only entries with an end date count as messages, and a seen mark survives a later
 * setEntries with new objects of the same number. reset empties the message list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.rennonex.app.mvc.components.promotion.models.PromotionModelsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MailboxSeenTest {

    private static LobbyEntry message(int number) {
        LobbyEntry entry = new LobbyEntry(number, "id" + number, "title", "badge");
        entry.endDate = "2030-01-01";
        return entry;
    }

    @Test
    public void readMessagesStayReadWhenTheServerSendsThemAgain() {
        DataModel.setRootModel(new DataModel("root", null));
        PromotionModelsProvider provider = new PromotionModelsProvider(() -> null, null);
        QuestManager mailbox = provider.getModel();
        // The provider returns the same instance each time, so a mark made through one reference
        // shows through every other.
        assertSame(mailbox, provider.getModel());

        LobbyEntry promotionOnly = new LobbyEntry(3, "id3", "title", "badge");
        mailbox.setEntries(new ArrayList<>(Arrays.asList(message(1), message(2), promotionOnly)));
        // Three entries go in but only two count, because promotionOnly has no endDate.
        assertEquals(2, mailbox.getMessages().size());
        assertEquals(2, mailbox.getUnreadCount());

        mailbox.markSeen(1);
        assertEquals(1, mailbox.getUnreadCount());

        List<LobbyEntry> fresh = new ArrayList<>(Arrays.asList(message(1), message(2)));
        mailbox.setEntries(fresh);
        // Message 1 is a new object here yet is still seen, so seen state is kept by entry number
        // rather than by object.
        assertEquals(1, mailbox.getUnreadCount());

        mailbox.reset();
        assertEquals(0, mailbox.getMessages().size());
    }
}
