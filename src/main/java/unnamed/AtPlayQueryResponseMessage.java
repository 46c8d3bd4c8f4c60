package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The mobilecore socket's "at play query response" message (see MessageFactory).
 */
public class AtPlayQueryResponseMessage extends BaseContent {

    /**
     * The answers the message carries, by challenge type: the additional data holds each under the
     * type's label, as the list its HTTP answer would hold. The leaderboards' list is read as a
     * LeaderboardResponse, the challenges' (ChallengesV2) as a ChallengeList.
     */
    public final Hashtable<ChallengeType, ServerResponse> entries = new Hashtable<>();

    public AtPlayQueryResponseMessage(Hashtable table) {
        super(table);
        Hashtable races = content(ChallengeType.LeaderBoard);
        if (races != null) {
            entries.put(ChallengeType.LeaderBoard, new LeaderboardResponse(races, new Hashtable(), NetworkCallContext.HTTP_OK));
        }
        Hashtable challenges = content(ChallengeType.ChallengesV2);
        if (challenges != null) {
            entries.put(ChallengeType.ChallengesV2, new ChallengeList(challenges, new Hashtable(), NetworkCallContext.HTTP_OK));
        }
    }

    /** The type's list under "__content__", as a response parser reads it; null when the message has none. */
    public final Hashtable content(ChallengeType type) {
        Vector list = headers != null ? headers.getVectorOrDefault(type.getLabel(), null) : null;
        if (list == null) {
            return null;
        }
        Hashtable content = new Hashtable();
        content.put("__content__", list);
        return content;
    }
}
