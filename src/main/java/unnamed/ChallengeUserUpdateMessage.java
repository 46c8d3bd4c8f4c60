package unnamed;

import java.util.Hashtable;

/**
 * The mobilecore socket's "challenge user update" message (see MessageFactory).
 */
public class ChallengeUserUpdateMessage extends BaseContent {

    public ChallengeUserUpdateMessage(Hashtable table) {
        super(table);
    }
}
