/*
 * Builds a Dispatcher from four providers: an Executor, an EventStore2, a Logger3 and an
 * AppConfig2. Each get() asks every provider in that order and passes the results to newInstance.
 * A new Dispatcher is therefore created on every call, while the providers decide whether their
 * own values are shared.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ServiceFactory implements ValueProvider<Dispatcher> {
  public final Provider<Executor> executorProvider;
  public final Provider<EventStore2> eventStoreProvider;
  public final Provider<Logger3> loggerProvider;
  public final Provider<AppConfig2> appConfigProvider;

  public ServiceFactory(
      Provider<Executor> executorProvider,
      Provider<EventStore2> eventStoreProvider,
      Provider<Logger3> loggerProvider,
      Provider<AppConfig2> appConfigProvider) {
    this.executorProvider = executorProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.loggerProvider = loggerProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public Dispatcher get() {
    return newInstance(
        executorProvider.get(),
        eventStoreProvider.get(),
        loggerProvider.get(),
        appConfigProvider.get());
  }

  public static ServiceFactory create(
      Provider<Executor> executorProvider,
      Provider<EventStore2> eventStoreProvider,
      Provider<Logger3> loggerProvider,
      Provider<AppConfig2> appConfigProvider) {
    return new ServiceFactory(executorProvider, eventStoreProvider, loggerProvider, appConfigProvider);
  }

  /**
   * Constructs a Dispatcher directly from ready values, letting callers skip the providers; create
   * only stores providers and builds nothing until get() runs.
   */
  public static Dispatcher newInstance(Executor executor, EventStore2 eventStore, Logger3 logger, AppConfig2 appConfig) {
    return new Dispatcher(executor, eventStore, logger, appConfig);
  }
}
