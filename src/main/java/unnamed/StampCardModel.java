/*
 * Stores a stamp card's collected and required stamp counts, estimated bonus, time to end and
 * expiration time as Long values under the StampCard model key. The update method writes all five
 * values in one transaction, and reset sets all five to null in one transaction. Getters pass
 * fallbacks to get: -1 for time to end, 0 for collected stamps and bonus, and 5 for required
 * stamps. getExpirationTime returns the stored Long with no fallback.
 */
package unnamed;

public class StampCardModel extends DataModel {

    public static final String MODEL_KEY = "StampCard";

    public static final String COLLECTED_STAMPS = "collectedStamps";
    public static final String REQUIRED_STAMPS = "requiredStamps";
    public static final String ESTIMATED_BONUS_AMOUNT = "estimatedBonus";
    public static final String TIME_TO_END = "timeToEnd";
    public static final String EXPIRATION_TIME = "expirationTime";

    public StampCardModel(ConfigSource configSource) {
        super(MODEL_KEY, configSource);

        add(COLLECTED_STAMPS, Long.class);
        add(REQUIRED_STAMPS, Long.class);
        add(ESTIMATED_BONUS_AMOUNT, Long.class);
        add(TIME_TO_END, Long.class);
        add(EXPIRATION_TIME, Long.class);
    }

    public void reset() {
        beginTransaction()
                .put(COLLECTED_STAMPS, null)
                .put(REQUIRED_STAMPS, null)
                .put(ESTIMATED_BONUS_AMOUNT, null)
                .put(TIME_TO_END, null)
                .put(EXPIRATION_TIME, null)
                .commit();
    }

    public long getTimeToEnd() {
        // After reset, or before any update, the value is absent, so -1 is returned.
        return get(TIME_TO_END, -1L);
    }

    public long getCollectedStamps() {
        return get(COLLECTED_STAMPS, 0L);
    }

    public long getEstimatedBonus() {
        return get(ESTIMATED_BONUS_AMOUNT, 0L);
    }

    public Long getExpirationTime() {
        return get(EXPIRATION_TIME);
    }

    public long getRequiredStamps() {
        // The fallback of 5 applies whenever no required count is stored.
        return get(REQUIRED_STAMPS, 5L);
    }

    /**
     * Changes only the collected count and leaves the other four values as they were.
     */
    public void setCollectedStamps(long count) {
        beginTransaction()
                .put(COLLECTED_STAMPS, count)
                .commit();
    }

    /**
     * expirationTime is a boxed Long, so null can be stored for it. The other four arguments are
     * primitives and always hold a number.
     */
    public void update(long collected, long required, long estimatedBonus, long timeToEndMs, Long expirationTime) {
        beginTransaction()
                .put(COLLECTED_STAMPS, collected)
                .put(REQUIRED_STAMPS, required)
                .put(ESTIMATED_BONUS_AMOUNT, estimatedBonus)
                .put(TIME_TO_END, timeToEndMs)
                .put(EXPIRATION_TIME, expirationTime)
                .commit();
    }

}
