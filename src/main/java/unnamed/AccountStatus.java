package unnamed;

/**
 * Whether guest (anonymous) accounts or registration are offered, as the anonymous status call
 * answers it ("available", "none", "open").
 */
public enum AccountStatus {
    AVAILABLE("available"),
    NONE("none"),
    OPEN("open");

    public final String value;

    AccountStatus(String value) {
        this.value = value;
    }

    /** The status with this wire value, or null for none or an unknown one. */
    public static AccountStatus fromValue(String value) {
        for (AccountStatus status : values()) {
            if (status.value.equals(value)) {
                return status;
            }
        }
        return null;
    }
}
