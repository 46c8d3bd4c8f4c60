/*
 * Reads the player mode and two account statuses from a successful response and offers yes/no
 * checks on them. If the result is not a success, all three fields stay null. Each check then
 * returns false, because the constant's equals is called with null.
 */
package unnamed;

import java.util.Hashtable;

public class PlayerStatusSettings extends ResponseObject {

    public AccountStatus registrationStatus;
    public AccountStatus anonymousAccountStatus;
    public PlayerMode playerMode;

    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable headers, int responseCode) {
            return new PlayerStatusSettings(hashtable, headers, responseCode);
        }
    };

    public PlayerStatusSettings(Hashtable hashtable, Hashtable headers, int responseCode) {
        super(hashtable, headers, responseCode);
        if(result.isSuccess()) {
            // Each string is mapped through fromValue; a missing field passes null to it.
            playerMode = PlayerMode.fromValue(getStringOrDefault("playerMode", null));
            anonymousAccountStatus = AccountStatus.fromValue(getStringOrDefault("anonymousAccountStatus", null));
            registrationStatus = AccountStatus.fromValue(getStringOrDefault("registrationStatus", null));
        }
    }

    public boolean isAnonymousAvailable() {
        return AccountStatus.AVAILABLE.equals(anonymousAccountStatus);
    }

    public boolean isAnonymousNone() {
        return AccountStatus.NONE.equals(anonymousAccountStatus);
    }

    public boolean isRegistrationOpen() {
        return AccountStatus.OPEN.equals(registrationStatus);
    }

}
