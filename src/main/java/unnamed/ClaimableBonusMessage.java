package unnamed;

import java.util.Hashtable;

/**
 * The mobilecore socket's "claimable bonus" message (see MessageFactory).
 */
public class ClaimableBonusMessage extends BaseContent {

    public ClaimableBonusMessage(Hashtable table) {
        super(table);
    }
}
