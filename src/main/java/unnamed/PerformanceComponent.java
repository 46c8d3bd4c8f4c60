/*
 * Wires the performance dependencies from one PerformanceModule into suppliers and exposes the
 * resulting PerformanceManager. The Builder takes the module, and build creates the component,
 * whose constructor runs initialize. initialize creates seven suppliers from the module's
 * factories and then passes all of them to PerformanceFactory, whose result is wrapped by
 * DoubleCheck.provider.
 */
package unnamed;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

/**
 * Component that wires the performance dependencies provided by a {@link PerformanceModule}.
 */
public final class PerformanceComponent implements PerformanceComponentApi {
  /**
   * Each supplier field is filled in initialize from the factory for its value type. For example,
   * eventBus comes from AppContextProviderFactory and appState from NetworkProviderFactory.
   */
  public Supplier<AppContext> eventBus;

  public Supplier<LazyProvider<ConfigComponent>> configProvider;

  public Supplier<AccountProvider> remoteConfig;

  public Supplier<LazyProvider<TransportComponent>> networkProvider;

  public Supplier<RemoteConfigManager> remoteConfigManager;

  public Supplier<NetworkProvider> appState;

  public Supplier<SessionManager> sessionManager;

  public Supplier<PerformanceManager> performanceManager;

  public PerformanceComponent(PerformanceModule module) {
    initialize(module);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every call goes through the performance manager supplier. Whether repeated calls share one
   * instance depends on DoubleCheck.provider.
   */
  @Override
  public PerformanceManager getPerformanceManager() {
    return performanceManager.get();
  }

  /**
   * The seven supplier fields must be assigned before PerformanceFactory.create runs, because
   * their current values are passed as arguments at that moment. Moving that call earlier would
   * hand it null fields.
   */
  public final void initialize(final PerformanceModule module) {
    this.eventBus = AppContextProviderFactory.create(module);
    this.configProvider = ConfigComponentProviderFactory.create(module);
    this.remoteConfig = ProvidesFactory.create(module);
    this.networkProvider = TransportComponentProviderFactory.create(module);
    this.remoteConfigManager = RemoteConfigManagerProviderFactory.create(module);
    this.appState = NetworkProviderFactory.create(module);
    this.sessionManager = SessionManagerProviderFactory.create(module);
    this.performanceManager = DoubleCheck.provider(PerformanceFactory.create(eventBus, configProvider,
            remoteConfig, networkProvider, remoteConfigManager, appState, sessionManager));
  }

  /**
   * Builder of {@link PerformanceComponentApi}.
   */
  public static final class Builder {
    public PerformanceModule appModule;

    public Builder() {}

    /**
     * Stores the module after Preconditions4.checkNotNull and returns this, so calls can be
     * chained.
     */
    public Builder setAppModule(PerformanceModule appModule) {
      this.appModule = Preconditions4.checkNotNull(appModule);
      return this;
    }

    /**
     * Verifies through Preconditions4.checkBuilderRequirement that setAppModule supplied a module,
     * then builds a component wired from it.
     */
    public PerformanceComponentApi build() {
      Preconditions4.checkBuilderRequirement(appModule, PerformanceModule.class);
      return new PerformanceComponent(appModule);
    }
  }
}
