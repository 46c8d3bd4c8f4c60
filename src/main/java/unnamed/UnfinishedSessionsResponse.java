/*
 * Turns a server reply into a list of UnfinishedSession objects; FACTORY builds one from the body,
 * the headers and the status code.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The player's unfinished fun-money game sessions: {sessions: [{id, game: {gameId, gameName},
 * funMoney}]}.
 */
public class UnfinishedSessionsResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new UnfinishedSessionsResponse(body, headers, code);
        }
    };

    public final List<UnfinishedSession> sessions = new ArrayList<>();

    public UnfinishedSessionsResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        // A missing sessions entry leaves the list empty. Entries that are not Hashtables are
        // skipped, so the list can be shorter than the reply's array.
        Vector list = getVectorOrDefault("sessions", null);
        if (list != null) {
            for (Object entry : list) {
                if (entry instanceof Hashtable) {
                    sessions.add(new UnfinishedSession((Hashtable) entry));
                }
            }
        }
    }
}
