package unnamed;

import java.util.Hashtable;

public class AwardedBonus extends ResponseObject {
    public static final ObjectFactory factory = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable hashtable1, int i) {
            return new AwardedBonus(hashtable, hashtable1, i);
        }
    };

    /**
     * awardedBonus stays null when the result has failed or when the amount is missing.
     */
    public AwardedBonus(Hashtable hashtable, Hashtable hashtable1, int mode) {
        super(hashtable, hashtable1, mode);
        if (result.isSuccess()) {
            awardedBonus = getOptionalLong("awardedBonusAmount", null);
        }
    }

    public Long awardedBonus;
}
