/*
 * Completion step that hands its ThrowingRunnable to the default executor through a JobRunner,
 * which reports the outcome.
 */
package unnamed;

public class JobTask extends CompletionCallback {

    public final ThrowingRunnable job;

    public JobTask(ThrowingRunnable job){
        this.job = job;
    }

    @Override
    public void process(Object progress) {
        AsyncChain.dispatch(new JobRunner(this));
    }
}
