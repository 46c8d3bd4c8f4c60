package unnamed;

import java.util.Hashtable;

/**
 * Checks the time bonus values the server sent as text and, when they are whole, puts them into
 * the timed bonus model: the amount, when it is next ready (now plus the wait) and the boost.
 */
public class TimedBonusValuesValidator {

    /** False, and the model left as it was, when the body is no JSON object or lacks the wait or the value. */
    public static boolean isValid(DefaultHttpResponse response, TimedBonusModel model) {
        Object parsed = response.getBody() != null ? JsonUtils.parse(response.getBody()) : null;
        if (!(parsed instanceof Hashtable)) {
            return false;
        }
        HttpHeaders values = new HttpHeaders((Hashtable) parsed);
        if (values.isMissing("nextTimedBonusAvailableInMilliseconds") || values.isMissing("timedBonusValue")) {
            return false;
        }
        long wait = values.getLongOrDefault("nextTimedBonusAvailableInMilliseconds", 0L);
        long interval = values.getLongOrDefault("timedBonusIntervalInMinutes", 0L) * 60000L;
        model.update(values.getLongOrDefault("timedBonusValue", 0L), interval > 0 ? interval : Math.max(wait, model.getTotalDurationMillis()),
                System.currentTimeMillis() + wait, true);
        model.setBoostPercent(values.getIntegerOrDefault("boosterPercentage", 0));
        model.setBaseAmount(values.getLongOrDefault("timedBonusBaseValue", 0L));
        return true;
    }
}
