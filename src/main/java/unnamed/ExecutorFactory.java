/*
 * Supplies the Executor from ExecutorModule.executor() and rejects null. Both get() and the static
 * provideExecutor() return that executor, and create() always hands back the same factory object.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements ValueProvider<Executor> {

  @Override
  public Executor get() {
    return provideExecutor();
  }

  public static ExecutorFactory create() {
    return InstanceHolder.instance();
  }

  public static Executor provideExecutor() {
    // If the module returns null, checkNotNull fails with this message instead of passing null on.
    return Preconditions3.checkNotNull(ExecutorModule.executor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Holds the lazily created shared instance.
  public static final class InstanceHolder {
    public static final ExecutorFactory INSTANCE = new ExecutorFactory();

    public static ExecutorFactory instance() {
      return INSTANCE;
    }
  }
}
