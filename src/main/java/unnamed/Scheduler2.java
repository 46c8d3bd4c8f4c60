package unnamed;

public interface Scheduler2 {

    /**
     * Runs the command after the given delay.
     */
    void scheduleDelayed(int delay, Runnable command);

}
