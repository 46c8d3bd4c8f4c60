/*
 * Splits a total duration into a first phase of about two thirds and a third phase of one third of
 * what remains. It stamps its start time from the wall clock in milliseconds when constructed.
 */
package unnamed;

import java.util.Calendar;

public class TimeSlices {
    public double fraction;
    public long totalDuration;
    public long firstPhaseDuration;
    public long thirdPhaseDuration;
    public long startTime;

    public TimeSlices(long duration) {
        fraction = 0.6666666666666666;
        setTotalDuration(duration);
        // The product is truncated by the long cast; for a duration of 10 this gives 6, not 7.
        setFirstPhaseDuration((long) (getTotalDuration() * fraction));
        // Integer division of the remainder, so for 10 the third phase is (10 - 6) / 3 = 1.
        setThirdPhaseDuration((getTotalDuration() - getFirstPhaseDuration())/3);
        setStartTime(Calendar.getInstance().getTimeInMillis());
    }

    public long getThirdPhaseDuration() {
        return thirdPhaseDuration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setThirdPhaseDuration(long thirdPhaseDuration) {
        this.thirdPhaseDuration = thirdPhaseDuration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getFirstPhaseDuration() {
        return firstPhaseDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setFirstPhaseDuration(long firstPhaseDuration) {
        this.firstPhaseDuration = firstPhaseDuration;
    }
}
