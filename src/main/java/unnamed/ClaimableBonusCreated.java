package unnamed;

import java.util.Hashtable;

/**
 * The server made a claimable bonus for the player: its id, its bonus type name
 * (ClaimableBonus.Type) and its value. The mobilecore socket's "claimable bonus" message (see
 * MessageFactory) carries them in its additional data.
 */
public class ClaimableBonusCreated extends BaseContent {
    public final long bonusId;
    public final String bonusType;
    public final long bonusValue;

    public ClaimableBonusCreated(Hashtable table) {
        super(table);
        this.bonusId = headers != null ? headers.getLongOrDefault("bonusId", 0) : 0;
        this.bonusType = headers != null ? headers.getString("bonusType") : null;
        this.bonusValue = headers != null ? headers.getLongOrDefault("bonusValue", 0) : 0;
    }

    @Override
    public String toString() {
        return "ClaimableBonusCreated{bonusId=" + bonusId + ", bonusType=" + bonusType + ", bonusValue=" + bonusValue + "}";
    }
}
