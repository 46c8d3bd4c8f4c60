/*
 * Abstraction over three execution entry points: a plain Executor, a direct run method and a
 * serial background executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface TaskExecutor {

    Executor getExecutor();

    void execute2(Runnable command);

    SerialExecutor getBackgroundExecutor();


}
