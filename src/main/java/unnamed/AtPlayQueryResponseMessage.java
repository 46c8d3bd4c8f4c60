package unnamed;

import java.util.Hashtable;

/**
 * The mobilecore socket's "at play query response" message (see MessageFactory).
 */
public class AtPlayQueryResponseMessage extends BaseContent {

    public AtPlayQueryResponseMessage(Hashtable table) {
        super(table);
    }
}
