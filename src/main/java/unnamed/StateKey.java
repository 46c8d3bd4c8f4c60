/*
 * Launch and exit lifecycle stages, from an unknown launch through to exiting.
 */
package unnamed;

public enum StateKey {
    LAUNCH_UNKNOWN,
    LAUNCH_TRIGGERED,
    LAUNCH_STARTED,
    LAUNCH_LOADING_STARTED,
    LAUNCH_LOADING_100_PERCENT,
    LAUNCH_FINISHED,
    LAUNCHED,
    EXIT_TRIGGERED,
    EXITING;

    /**
     * Returns a new array on each call, in declaration order, so callers may change it without
     * affecting the enum.
     */
    public static StateKey[] allStates() {
        return new StateKey[] {
                LAUNCH_UNKNOWN,
                LAUNCH_TRIGGERED,
                LAUNCH_STARTED,
                LAUNCH_LOADING_STARTED,
                LAUNCH_LOADING_100_PERCENT,
                LAUNCH_FINISHED,
                LAUNCHED,
                EXIT_TRIGGERED,
                EXITING };
    }
}
