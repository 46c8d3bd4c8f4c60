/*
 * Contract for schedulers: enqueue work specs, cancel them by tag and report whether work remains.
 */
package unnamed;

public interface Scheduler4 {

    int MAX_GREEDY_SCHEDULER_LIMIT = 200;
    int MAX_SCHEDULER_LIMIT = 50;

    void enqueue(WorkSpec... workSpecs);

    void cancelByTag(String tag);

    boolean hasWork();
}
