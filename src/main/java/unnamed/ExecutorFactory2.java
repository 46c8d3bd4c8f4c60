package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/** Factory for creating {@link ExecutorService} instances. */
public interface ExecutorFactory2 {
  /** Creates a new {@link ExecutorService}. */
  ExecutorService newExecutor(ThreadFactory threadFactory,
                              ExecutorSpec executorSpec);
}
