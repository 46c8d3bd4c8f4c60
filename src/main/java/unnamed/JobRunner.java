/*
 * Runs the JobTask's job. It resolves the task with null when the job returns, and rejects it with
 * the job and the message when it throws an Exception.
 */
package unnamed;

public class JobRunner implements Runnable {
    public final JobTask owner;

    public JobRunner(JobTask owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.job.run();
            owner.resolve(null);
        } catch (Exception e) {
            owner.accept(owner.job, e.getMessage());
        }
    }
}
