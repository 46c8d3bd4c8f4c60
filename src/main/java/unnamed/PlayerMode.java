package unnamed;

/**
 * How the player plays, as the anonymous status call answers it ("anonymous").
 */
public enum PlayerMode {
    ANONYMOUS("anonymous");

    public final String value;

    PlayerMode(String value) {
        this.value = value;
    }

    /** The mode with this wire value, or null for none or an unknown one. */
    public static PlayerMode fromValue(String value) {
        for (PlayerMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return null;
    }
}
