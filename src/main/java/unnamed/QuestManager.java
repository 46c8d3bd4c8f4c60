package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The promotion model: the lobby entries (promotions, mailbox messages, quest filters) that the
 * campaign responses fill, and which of them the player has read. Observers listen on
 * "promotions" (the entries changed) and "mailbox_read" (an entry was marked seen).
 */
public class QuestManager extends DataModel {
    public static final String PROMOTIONS = "promotions";
    public static final String MAILBOX_READ = "mailbox_read";

    public final LobbyEntry promotion;
    public final Set<Integer> seenNumbers = new HashSet<Integer>();

    public QuestManager(ConfigSource provider, LobbyEntry promotion) {
        super("promotions_model", provider);
        this.promotion = promotion;
        add(PROMOTIONS, List.class);
        add(MAILBOX_READ, Integer.class);
        set(PROMOTIONS, new ArrayList<LobbyEntry>());
    }

    /** The promotion this model was made for, or null. */
    public LobbyEntry getPromotion() {
        return promotion;
    }

    public List<LobbyEntry> getEntries() {
        return get(PROMOTIONS);
    }

    public void setEntries(List<LobbyEntry> entries) {
        for (LobbyEntry entry : entries) {
            if (seenNumbers.contains(entry.getNumber())) {
                entry.setSeen(true);
            }
        }
        set(PROMOTIONS, entries);
        notifyObservers();
    }

    /** Keeps the given list as the entries, with the seen marks they carry. */
    public void storeEntries(List<LobbyEntry> entries) {
        for (LobbyEntry entry : entries) {
            if (entry.seen) {
                seenNumbers.add(entry.getNumber());
            }
        }
        setEntries(entries);
    }

    public boolean isEntrySeen(LobbyEntry entry) {
        return entry.seen || seenNumbers.contains(entry.getNumber());
    }

    public void markSeen(int number) {
        seenNumbers.add(number);
        for (LobbyEntry entry : getEntries()) {
            if (entry.getNumber() == number) {
                entry.setSeen(true);
            }
        }
        set(MAILBOX_READ, number);
        notifyObservers();
    }

    /** The mailbox messages: the entries with an end date (the mailbox lists only those). */
    public List<LobbyEntry> getMessages() {
        List<LobbyEntry> messages = new ArrayList<LobbyEntry>();
        for (LobbyEntry entry : getEntries()) {
            if (entry.getEndDate() != null) {
                messages.add(entry);
            }
        }
        return messages;
    }

    public int getUnreadCount() {
        int unread = 0;
        for (LobbyEntry entry : getMessages()) {
            if (!isEntrySeen(entry)) {
                unread++;
            }
        }
        return unread;
    }

    /** The running campaign event: the first entry set up for the event overview, else null. */
    public LobbyEntry getActiveCampaign() {
        for (LobbyEntry entry : getEntries()) {
            if (entry.matchesEventFilter()) {
                return entry;
            }
        }
        return null;
    }

    /** The quest filter entry whose game ids the lobby's quest filter shows, else null. */
    public LobbyEntry getLobbyEntry() {
        for (LobbyEntry entry : getEntries()) {
            if (entry.isQuestFilter()) {
                return entry;
            }
        }
        return null;
    }

    /** The entry whose start (its code, "yyyy-MM-dd'T'HH:mm:ss") comes next from now, else null. */
    public LobbyEntry getNextEntry() {
        final long now = new Date().getTime();
        LobbyEntry next = null;
        long nextTime = Long.MAX_VALUE;
        for (LobbyEntry entry : getEntries()) {
            final Date date = DateUtils.parse(entry.getCode(), "yyyy-MM-dd'T'HH:mm:ss");
            if (date != null && date.getTime() >= now && date.getTime() < nextTime) {
                next = entry;
                nextTime = date.getTime();
            }
        }
        return next;
    }

    public void reset() {
        seenNumbers.clear();
        setEntries(new ArrayList<LobbyEntry>());
    }

}
