package unnamed;

/**
 * The server made a claimable bonus for the player: its id, its bonus type name
 * (ClaimableBonus.Type) and its value.
 */
public class ClaimableBonusCreated implements SocketMessage {
    public final long bonusId;
    public final String bonusType;
    public final long bonusValue;

    public ClaimableBonusCreated(long bonusId, String bonusType, long bonusValue) {
        this.bonusId = bonusId;
        this.bonusType = bonusType;
        this.bonusValue = bonusValue;
    }

    @Override
    public String toString() {
        return "ClaimableBonusCreated{bonusId=" + bonusId + ", bonusType=" + bonusType + ", bonusValue=" + bonusValue + "}";
    }
}
