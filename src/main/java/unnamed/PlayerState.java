package unnamed;

/**
 * The account's state in the user state (user/state), e.g. active or banned.
 */
public enum PlayerState {
    ACTIVE, BANNED, BLOCKED, CLOSED;

    /**
     * The constant whose name matches the text, case ignored; null for null or an unknown text.
     */
    public static PlayerState fromValue(String value) {
        for (PlayerState item : values()) {
            if (item.name().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }
}
