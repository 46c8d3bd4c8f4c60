package unnamed;

import java.util.List;

/**
 * The player's inbox: the messages the inbox request delivered. Observers listen on "entries".
 */
public class InboxModel extends DataModel {
    public static final String ENTRIES = "entries";

    public InboxModel(ConfigSource provider) {
        super("inbox_model", provider);
        add(ENTRIES, List.class);
    }

    public List<Object> getEntries() {
        return get(ENTRIES);
    }

    /** A null list empties the inbox, as on a user switch. */
    public void setEntries(List<?> entries) {
        set(ENTRIES, entries);
        notifyObservers();
    }
}
