/*
 * Runs each non-null command at once on the caller's thread; both post and cancel do this, and
 * null is ignored.
 */
package unnamed;

public class ImmediateExecutor implements RunnableDispatcher {
    @Override
    public void post(Runnable command) {
        if (command != null) {
            command.run();
        }
    }

    @Override
    public void cancel(Runnable command) {
        if (command != null) {
            command.run();
        }
    }
}
