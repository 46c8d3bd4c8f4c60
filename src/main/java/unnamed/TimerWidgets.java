package unnamed;

/**
 * Timers shown in the user bar.
 */
public class TimerWidgets {

    /**
     * The end of a deal's countdown: below ten seconds each update sets the view's deal end
     * animation property to the whole seconds left, on the scheduler.
     */
    public static class CountdownTimer {
        public final LayoutContext view;
        public final Scheduler scheduler;

        public CountdownTimer(LayoutContext view, Scheduler scheduler) {
            this.view = view;
            this.scheduler = scheduler;
        }

        public void update(final long remainingMillis) {
            if (remainingMillis > 0 && remainingMillis < 10000) {
                scheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setProperty(UserBar.PROPERTY_DEAL_END_ANIMATION, (int) (remainingMillis / 1000));
                    }
                });
            }
        }
    }
}
