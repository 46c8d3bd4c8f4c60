/*
 * Holds eleven final values, set once by the constructor: the user's id, first name and email, the
 * app type and store id, a long balance, and the game's name, version, variant, build number and
 * environment.
 */
package unnamed;

/**
 * The user and app facts the analytics tracker gets with each session.
 */
public class UserProfile {
    public final String userId;
    public final String firstName;
    public final String email;
    public final String appType;
    public final String storeId;
    public final long balance;
    public final String gameName;
    public final String version;
    public final String variant;
    public final String buildNumber;
    public final String environment;

    /**
     * The arguments follow the field order. Ten of them are Strings, so the compiler cannot catch
     * two of them swapped at a call site.
     */
    public UserProfile(String userId, String firstName, String email, String appType, String storeId, long balance,
                       String gameName, String version, String variant, String buildNumber, String environment) {
        this.userId = userId;
        this.firstName = firstName;
        this.email = email;
        this.appType = appType;
        this.storeId = storeId;
        this.balance = balance;
        this.gameName = gameName;
        this.version = version;
        this.variant = variant;
        this.buildNumber = buildNumber;
        this.environment = environment;
    }
}
