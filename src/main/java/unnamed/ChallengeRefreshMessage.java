package unnamed;

import java.util.Hashtable;

/**
 * The mobilecore socket's "challenge refresh" message (see MessageFactory).
 */
public class ChallengeRefreshMessage extends BaseContent {

    public ChallengeRefreshMessage(Hashtable table) {
        super(table);
    }
}
