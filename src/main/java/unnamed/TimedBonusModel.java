package unnamed;

/**
 * The lobby's timed bonus (model "TimedBonus"): the amount to collect, the interval it takes to
 * fill, when it is ready (endTime, ms since the epoch), whether a timed bonus is on, and the active
 * booster's percent. Observers see the keys below change.
 */
public class TimedBonusModel extends DataModel {
    public static final String MODEL_KEY = "TimedBonus";
    public static final String END_TIME = "endTime";
    public static final String AMOUNT = "timeBonusAmount";
    public static final String INTERVAL = "timeBonusInterval";
    public static final String AVAILABLE = "timeBonusAvailable";
    public static final String BOOST_PERCENT = "boostPercent";
    public static final String BASE_AMOUNT = "timeBonusBaseAmount";

    public TimedBonusModel(ConfigSource config) {
        super(MODEL_KEY, config);
        add(END_TIME, Long.class);
        add(AMOUNT, Long.class);
        add(INTERVAL, Long.class);
        add(AVAILABLE, Boolean.class);
        add(BOOST_PERCENT, Integer.class);
        add(BASE_AMOUNT, Long.class);
    }

    public long getEndTime() {
        return get(END_TIME, 0L);
    }

    public long getAmount() {
        return get(AMOUNT, 0L);
    }

    /** The full interval in milliseconds. */
    public long getTotalDurationMillis() {
        return get(INTERVAL, 0L);
    }

    public boolean isAvailable() {
        return get(AVAILABLE, Boolean.FALSE);
    }

    public int getBoostPercent() {
        return get(BOOST_PERCENT, 0);
    }

    /** Sets the values of one answer together, so observers get them in one change. */
    public void update(long amount, long intervalMillis, long endTime, boolean available) {
        beginTransaction().put(AMOUNT, amount).put(INTERVAL, intervalMillis).put(END_TIME, endTime).put(AVAILABLE, available).commit();
    }

    /** The status code of the last values answer that was not taken; 0 before any. */
    public int statusCode;

    /** Drops the values: no amount, not available, no boost. */
    public void reset() {
        beginTransaction().put(AMOUNT, 0L).put(INTERVAL, 0L).put(END_TIME, 0L).put(AVAILABLE, false).put(BOOST_PERCENT, 0).put(BASE_AMOUNT, 0L).commit();
    }

    public void onStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Drops the status of the last answer not taken, so the lobby bar shows no message for it. */
    public void dismissMessage() {
        this.statusCode = 0;
    }

    public void setBoostPercent(int percent) {
        beginTransaction().put(BOOST_PERCENT, percent).commit();
    }

    /** The model is its own timed bonus and timer for the callers that ask for those. */
    public TimedBonusModel getTimeBonus() {
        return this;
    }

    public TimedBonusModel getTimer() {
        return this;
    }

    /** The amount before the player's own bonus percent. */
    public long getBaseAmount() {
        return get(BASE_AMOUNT, 0L);
    }

    public void setBaseAmount(long amount) {
        beginTransaction().put(BASE_AMOUNT, amount).commit();
    }

}
