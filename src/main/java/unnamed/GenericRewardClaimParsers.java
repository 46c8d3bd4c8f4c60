package unnamed;

import java.util.Hashtable;

/**
 * The GenericReward/Claim answer: a bare true or false, read as SUCCESS or ERROR.
 */
public class GenericRewardClaimParsers extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new GenericRewardClaimParsers(body, headers, code);
        }
    };

    public ClaimResult result;

    public GenericRewardClaimParsers(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        result = Boolean.TRUE.equals(getBooleanValue("__content__", Boolean.FALSE)) ? ClaimResult.SUCCESS : ClaimResult.ERROR;
    }

    /** The message the answer's body carries, or null. */
    public String getErrorMessage() {
        return getStringIgnoreCaseOrDefault("Message", null);
    }
}
