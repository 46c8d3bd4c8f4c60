package unnamed;

import java.util.Hashtable;

public class BonusPrize extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable hashtable2, int i) {
            return new BonusPrize(hashtable, hashtable2, i);
        }
    };
    public String bonusType;
    public long id;
    public long value;

    public BonusPrize(Hashtable hashtable, Hashtable hashtable2, int i) {
        super(hashtable, hashtable2, i);
        // If the check fails, no fields are read: id and value stay 0, bonusType stays null, and
        // error 2 is set.
        if (result.isSuccess()) {
            this.id = getLongOrDefault("id", 0L);
            this.value = getLongOrDefault("value", 0L);
            this.bonusType = getStringOrDefault("bonusType", null);
            return;
        }
        result.setErrorCode(2);
    }
}
