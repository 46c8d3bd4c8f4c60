package unnamed;

import java.util.concurrent.Executor;

public class ExecutorHelper {

    public static Executor directExecutor() {
        return DirectExecutor.INSTANCE;
    }

    /**
     * Each call returns a new SerialExecutor wrapping the given executor.
     */
    public static Executor sequentialExecutor(Executor executor) {
        return new SerialExecutor(executor);
    }

    /**
     * Runs each task directly on the calling thread.
     */
    public enum DirectExecutor implements Executor {
        INSTANCE;

        @Override
        public void execute(Runnable command) {
            command.run();
        }
    }

}
