package unnamed;

/**
 * Whether the player plays for fun or real money (anonymous/status).
 */
public enum PlayerMode {
    FUN, REAL;

    /**
     * The constant whose name matches the text, case ignored; null for null or an unknown text.
     */
    public static PlayerMode fromValue(String value) {
        for (PlayerMode item : values()) {
            if (item.name().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }
}
