/*
 * Runs callbacks on a Scheduler after delays: once, a set number of times, or until stopped. Each
 * of these forms builds a PeriodicTask. start posts the first delay, and each firing calls
 * onResult, which runs the callback and, if it returns true and runs remain, posts the next delay.
 * The Runnable overloads wrap the runnable in a Callback that always returns true, so only cancel
 * or the run count ends them. One lock guards the task's state across firings and cancel.
 */
package unnamed;

public class SchedulerUtils {

    public interface Callback {
        boolean run();
    }

    public static class PeriodicTask implements DownloadListener, Cancellable {
        public Cancellable current;
        public Callback callback;
        /**
         * Position in intervals for the next delay; wraps to 0 after the last entry.
         */
        public int index;
        public final long[] intervals;
        public final Object lock = new Object();
        /**
         * Runs still allowed: 1 means the next successful run is the last, and values above 1
         * count down. A value of 0 or below never reaches 1, so the task repeats until cancelled
         * or the callback returns false.
         */
        public int remainingRuns;
        public final Scheduler scheduler;
        public final BaseRecord token;

        public PeriodicTask(Scheduler scheduler, Callback callback, long[] intervals, int remainingRuns) {
            this.callback = callback;
            this.scheduler = scheduler;
            this.intervals = intervals;
            this.token = ActionUtils.create(0);
            this.remainingRuns = remainingRuns;
        }

        @Override
        public void onResult(BaseRecord token) {
            synchronized (this.lock) {
                if (DebugSettings.instance.verbose) {
                    Logger.error("[SCHEDULER] periodic helper: callback run.");
                }
                // Null after cancel, so a firing that still arrives does nothing.
                if (this.callback == null) {
                    return;
                }
                // Returning false stops the task without posting another delay.
                if (this.callback.run()) {
                    if (DebugSettings.instance.verbose) {
                        Logger.error("[SCHEDULER] periodic helper: callback wants to continue.");
                    }
                    // With 3 runs: the first firing takes 3 to 2, the second takes 2 to 1, and the
                    // third finds 1 and cancels, so the callback runs three times.
                    if (this.remainingRuns == 1) {
                        if (DebugSettings.instance.verbose) {
                            Logger.error("[SCHEDULER] periodic helper: number of periodic runs reached. exiting.");
                        }
                        cancel();
                    } else {
                        if (this.remainingRuns > 1) {
                            this.remainingRuns--;
                            if (DebugSettings.instance.verbose) {
                                Logger.error("[SCHEDULER] periodic helper: scheduler count down: " + this.remainingRuns);
                            }
                        }
                        scheduleNext();
                    }
                } else if (DebugSettings.instance.verbose) {
                    Logger.error("[SCHEDULER] periodic helper: callback terminated periodic run.");
                }
            }
        }

        public void start() {
            scheduleNext();
        }

        public void scheduleNext() {
            synchronized (this.lock) {
                if (DebugSettings.instance.verbose) {
                    Logger.error("[SCHEDULER] periodic helper: triggering message.");
                }
                // Delays cycle through intervals: with {100, 500} they go 100, 500, 100, and so
                // on. An empty array throws here.
                this.current = SchedulerUtils.scheduleDelayed(this.scheduler, this, this.token, this.intervals[this.index]);
                this.index = (this.index + 1) % this.intervals.length;
            }
        }

        @Override
        public boolean cancel() {
            synchronized (this.lock) {
                // Only a task with a posted delay can be cancelled; with a null scheduler, current
                // is null and this returns false.
                if (this.current != null) {
                    if (DebugSettings.instance.verbose) {
                        Logger.error("[SCHEDULER] periodic helper: cancel requested");
                    }
                    this.current.cancel();
                    this.current = null;
                    this.remainingRuns = 1;
                    // Clearing callback makes any firing that still arrives return at once.
                    this.callback = null;
                    return true;
                }
            }
            return false;
        }
    }

    public static Cancellable postDelayed(final Scheduler scheduler, final Runnable runnable, long delay) {
        // The delayed runnable does not run the work itself; it hands it to scheduler.post, so the
        // work runs as a further posted task.
        return scheduler.postDelayed(null, new Runnable() {
            public void run() {
                scheduler.post(runnable);
            }
        }, delay);
    }

    public static Cancellable scheduleRepeating(Scheduler scheduler, Callback callback, long... intervals) {
        PeriodicTask task = new PeriodicTask(scheduler, callback, intervals, -1);
        task.start();
        return task;
    }

    public static Cancellable scheduleRepeating(Scheduler scheduler, final Runnable runnable, long... intervals) {
        return scheduleRepeating(scheduler, new Callback() {
            public boolean run() {
                runnable.run();
                return true;
            }
        }, intervals);
    }

    public static Cancellable scheduleCounted(int requiredRuns, Scheduler scheduler, Callback callback, long... intervals) {
        PeriodicTask task = new PeriodicTask(scheduler, callback, intervals, requiredRuns);
        task.start();
        return task;
    }

    public static Cancellable scheduleCounted(final int requiredRuns, final Scheduler scheduler, final Runnable runnable, long... intervals) {
        return scheduleCounted(requiredRuns, scheduler, new Callback() {
            public boolean run() {
                runnable.run();
                return true;
            }
        }, intervals);
    }

    public static Cancellable scheduleOnce(Scheduler scheduler, Callback callback, long delay) {
        // With one run, the first successful callback cancels the task after a single delay.
        PeriodicTask task = new PeriodicTask(scheduler, callback, new long[]{delay}, 1);
        task.start();
        return task;
    }

    public static Cancellable scheduleDelayed(Scheduler scheduler, final DownloadListener listener, final BaseRecord token, long delay) {
        // Without a scheduler nothing is posted, and the caller gets null.
        if (scheduler == null) {
            return null;
        }
        return postDelayed(scheduler, new Runnable() {
            public void run() {
                listener.onResult(token);
            }
        }, delay);
    }
}
