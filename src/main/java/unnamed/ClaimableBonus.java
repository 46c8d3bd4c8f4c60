package unnamed;

import java.util.Date;

/**
 * A bonus the server holds for the player until it is claimed (claimableBonuses[] of the
 * claimable-bonus calls): its id, type, amount, the id of what it rewards and when it expires.
 */
public class ClaimableBonus {
    public long id;
    public Type type;
    public long amount;
    /** A level-up bonus's reward as the socket's level-up message gives it; null when none. */
    public Double reward;
    public Long referenceId;
    public Date expirationDate;
    /** The bonus's extra value as the server sends it. */
    public String extra;
    /** The milestone of a challenge bonus. */
    public int milestoneIndex;

    /**
     * The server's bonusType values.
     */
    public enum Type {
        SOI, DOI, StartMoney, Stampcard, MemberGetsMember, Link, Leaderboard, Generic, LeaderboardV2,
        Challenge, VideoAdLobby, FirstNewsletterSubscription, Compensation, Consent, LevelUp;

        /**
         * The type whose name matches the text, case ignored; null for null or an unknown name.
         */
        public static Type parse(String value) {
            for (Type type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }
}
