package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The mobilecore socket's "at play query response" message (see MessageFactory).
 */
public class AtPlayQueryResponseMessage extends BaseContent {

    /**
     * The answers the message carries, by challenge type: the additional data holds each under the
     * type's label, as the list its HTTP answer would hold. The leaderboards' list is read as a
     * LeaderboardResponse.
     */
    public final Hashtable<ChallengeType, HttpResponse2> entries = new Hashtable<>();

    public AtPlayQueryResponseMessage(Hashtable table) {
        super(table);
        Vector races = headers != null ? headers.getVectorOrDefault(ChallengeType.LeaderBoard.getLabel(), null) : null;
        if (races != null) {
            Hashtable content = new Hashtable();
            content.put("__content__", races);
            entries.put(ChallengeType.LeaderBoard, new LeaderboardResponse(content, new Hashtable(), 200));
        }
    }
}
