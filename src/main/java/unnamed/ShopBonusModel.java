package unnamed;

/**
 * The shop bonus, stored under "ShopBonus": its multiplier (the winning amount), the time until
 * it can next be collected (an offset, which the shop turns into an absolute time) and that
 * absolute time, which the reminder schedules its notification for.
 */
public class ShopBonusModel extends DataModel {
    public static final String MODEL_KEY = "ShopBonus";
    public static final String WINNING_AMOUNT = "shopBonusWinningAmount";
    public static final String NEXT_AVAILABLE_MILLIS = "nextAvailableMillis";
    public static final String NEXT_CLAIM_TIME = "nextClaimTime";

    public ShopBonusModel(ConfigSource configSource) {
        super(MODEL_KEY, configSource);
        add(WINNING_AMOUNT, Integer.class);
        add(NEXT_AVAILABLE_MILLIS, Long.class);
        add(NEXT_CLAIM_TIME, Long.class);
    }

    /** Sets the three values in one commit, so observers see them together. */
    public void saveBonus(Integer multiplier, Long nextAvailableMillis, long nextClaimTime) {
        beginTransaction()
                .set(WINNING_AMOUNT, multiplier)
                .set(NEXT_AVAILABLE_MILLIS, nextAvailableMillis)
                .set(NEXT_CLAIM_TIME, nextClaimTime)
                .commit();
    }

    public void clearBonus() {
        beginTransaction()
                .set(WINNING_AMOUNT, null)
                .set(NEXT_AVAILABLE_MILLIS, null)
                .set(NEXT_CLAIM_TIME, null)
                .commit();
    }

    public boolean hasBonus() {
        return get(WINNING_AMOUNT) != null;
    }

    /** 0 without a bonus. */
    public double getWinningAmount() {
        return get(WINNING_AMOUNT, 0).doubleValue();
    }

    public long getNextAvailableMillis() {
        return get(NEXT_AVAILABLE_MILLIS, 0L);
    }

    /** Null clears it, and with it the reminder. */
    public void setNextClaimTime(Long nextClaimTime) {
        beginTransaction().set(NEXT_CLAIM_TIME, nextClaimTime).commit();
    }

    /** The XP the collected bonus counts for its achievement: its winning amount, 0 without a bonus. */
    public int getXp() {
        return get(WINNING_AMOUNT, 0).intValue();
    }

    /** The absolute time, 0 without a bonus (which clears the reminder). */
    public long getNextClaimTime() {
        return get(NEXT_CLAIM_TIME, 0L);
    }
}
