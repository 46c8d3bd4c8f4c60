package unnamed;

import java.util.Hashtable;

/**
 * The GenericReward/Claim answer: a bare true or false.
 */
public class GenericRewardClaimParsers extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public HttpResponse2 create(Hashtable body, Hashtable headers, int code) {
            return new GenericRewardClaimParsers(body, headers, code);
        }
    };

    public Boolean result;

    public GenericRewardClaimParsers(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        result = getBooleanValue("__content__", Boolean.FALSE);
    }
}
