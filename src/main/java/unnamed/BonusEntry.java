package unnamed;

/**
 * A claimable bonus as an event or answer names it (BonusUtils.toBonus makes a ClaimableBonus of
 * it): its id, bonus type name, amount, extra value and date text.
 */
public class BonusEntry {
    public long id;
    public String type;
    public long amount;
    public String extra;
    public String date;
}
