package unnamed;

/**
 * Time left in a challenge.
 */
public class ChallengeTimes {

    /**
     * Milliseconds until the challenge's end, 0 once it has ended.
     */
    public static long getRemainingMillis(Challenge challenge) {
        return Math.max(0L, challenge.endTime - System.currentTimeMillis());
    }
}
