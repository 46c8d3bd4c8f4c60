/*
 * Declares two operations on Runnable tasks: posting one and cancelling one.
 */
package unnamed;

public interface RunnableDispatcher {

    void post(Runnable task);
    void cancel(Runnable task);

}
