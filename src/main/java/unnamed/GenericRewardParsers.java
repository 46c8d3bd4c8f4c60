/*
 * Reads a GenericReward answer into reward, which stays null when the body has no Reward table;
 * FACTORY builds one from a body, headers and status code.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The GenericReward answer: the reward offered, {Reward: {...}}.
 */
public class GenericRewardParsers extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new GenericRewardParsers(body, headers, code);
        }
    };

    public Reward reward;

    public GenericRewardParsers(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        Hashtable table = getOptionalHashtable("Reward", null);
        // The Reward table is wrapped in HttpHeaders because that is the type Reward.parse reads.
        reward = table != null ? Reward.parse(new HttpHeaders(table)) : null;
    }

    /** The message the answer's body carries, or null. */
    public String getErrorMessage() {
        return getStringIgnoreCaseOrDefault("Message", null);
    }
}
