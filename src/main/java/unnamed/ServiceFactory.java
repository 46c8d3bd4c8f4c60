package unnamed;

import java.util.concurrent.Executor;

public final class ServiceFactory implements ValueProvider<Dispatcher> {
  public final Supplier3<Executor> executorProvider;
  public final Supplier3<EventStore2> eventStoreProvider;
  public final Supplier3<Logger3> loggerProvider;
  public final Supplier3<AppConfig2> appConfigProvider;

  public ServiceFactory(
      Supplier3<Executor> executorProvider,
      Supplier3<EventStore2> eventStoreProvider,
      Supplier3<Logger3> loggerProvider,
      Supplier3<AppConfig2> appConfigProvider) {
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
      Supplier3<Executor> executorProvider,
      Supplier3<EventStore2> eventStoreProvider,
      Supplier3<Logger3> loggerProvider,
      Supplier3<AppConfig2> appConfigProvider) {
    return new ServiceFactory(executorProvider, eventStoreProvider, loggerProvider, appConfigProvider);
  }

  public static Dispatcher newInstance(Executor executor, EventStore2 eventStore, Logger3 logger, AppConfig2 appConfig) {
    return new Dispatcher(executor, eventStore, logger, appConfig);
  }
}
