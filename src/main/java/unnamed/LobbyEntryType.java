package unnamed;

/**
 * The type of a lobby campaign action, as the CRM answer names it.
 */
public enum LobbyEntryType {
    COINPACK,
    TIMED_COINPACK,
    QUEST_FILTER;

    /**
     * The type named by value (case and '-' or ' ' for '_' ignored), or null.
     */
    public static LobbyEntryType fromValue(String value) {
        if (value != null) {
            String name = value.trim().replace('-', '_').replace(' ', '_');
            for (LobbyEntryType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return null;
    }
}
