/*
 * Maps server requirement codes to constants; toString returns the code, and fromCode matches a
 * string against it ignoring case.
 */
package unnamed;

public enum ContactRequirement {
    EMAIL_NOT_CONFIRMED("email-not-confirmed"),
    GTC_NOT_ACCEPTED("gtc-not-accepted"),
    FUN_MONEY_APP("fun-money-app"),
    FUN_MONEY_PLAYER("fun-money-player"),
    FUN_MONEY_COUNTRY("fun-money-country");

    public final String code;

    ContactRequirement(String code) {
        this.code = code;
    }

    /**
     * Returns null for a null or unknown code; for example "GTC-NOT-ACCEPTED" yields
     * GTC_NOT_ACCEPTED.
     */
    public static ContactRequirement fromCode(String code) {
        if (code != null) {
            for (ContactRequirement requirement : ContactRequirement.values()) {
                if (code.equalsIgnoreCase(requirement.toString())) {
                    return requirement;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return code;
    }
}
