/*
 * Provider-style factory that builds a new TransportRuntime on every get call by taking one value
 * from each of its five providers. The two TimeSource providers supply the first and second clock
 * arguments in that order, followed by the scheduler, the event store and the dispatcher.
 */
package unnamed;

public final class ProviderFactory4 implements ValueProvider<TransportRuntime> {

   public final Provider<TimeSource> firstProvider;

   public final Provider<TimeSource> secondProvider;

   public final Provider<TaskScheduler> thirdProvider;

   public final Provider<EventStore> fourthProvider;

   public final Provider<Dispatcher> fifthProvider;

   public ProviderFactory4(Provider<TimeSource> firstProvider, Provider<TimeSource> secondProvider, Provider<TaskScheduler> thirdProvider, Provider<EventStore> fourthProvider, Provider<Dispatcher> fifthProvider) {
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
      this.thirdProvider = thirdProvider;
      this.fourthProvider = fourthProvider;
      this.fifthProvider = fifthProvider;
   }

   /**
    * Static alternative to the constructor, with the same argument order.
    */
   public static ProviderFactory4 create(Provider<TimeSource> firstProvider, Provider<TimeSource> secondProvider, Provider<TaskScheduler> thirdProvider, Provider<EventStore> fourthProvider, Provider<Dispatcher> fifthProvider) {
      return new ProviderFactory4(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
   }

   /**
    * Builds the runtime from ready values without going through providers; get delegates here.
    */
   public static TransportRuntime newInstance(TimeSource firstClock, TimeSource secondClock, TaskScheduler scheduler, EventStore eventStore, Dispatcher dispatcher) {
      return new TransportRuntime(firstClock, secondClock, scheduler, eventStore, dispatcher);
   }

   @Override
   public TransportRuntime get() {
      // The providers are queried in field order every time get runs, so no runtime is cached
      // between calls.
      return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get());
   }
}
