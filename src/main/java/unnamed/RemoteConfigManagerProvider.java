/*
 * Supplies a RemoteConfigManager from a PerformanceModule: get asks the module anew on each call
 * through the static provideRemoteConfigManager, with no caching here.
 */
package unnamed;

import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigManagerProvider implements Provider {
  public final PerformanceModule performanceModule;

  public RemoteConfigManagerProvider(PerformanceModule performanceModule) {
    this.performanceModule = performanceModule;
  }

  public static RemoteConfigManagerProvider create(PerformanceModule performanceModule) {
    return new RemoteConfigManagerProvider(performanceModule);
  }

  /**
   * The module's result goes through Preconditions4.checkNotNull, with a message about null
   * returns, before it is handed back.
   */
  public static RemoteConfigManager provideRemoteConfigManager(PerformanceModule performanceModule) {
    return Preconditions4.checkNotNull(performanceModule.provideRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RemoteConfigManager get() {
    return provideRemoteConfigManager(this.performanceModule);
  }
}
