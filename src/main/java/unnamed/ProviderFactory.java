/*
 * Builds a Scheduler6 from a TimeSource provider. Each get() pulls a TimeSource and passes it to
 * ProvidesModule.provideScheduler, failing with the given message if that returns null.
 */
package unnamed;

public final class ProviderFactory implements ValueProvider<Scheduler6> {
  public final Provider<TimeSource> provider;

  public ProviderFactory(Provider<TimeSource> provider) {
    this.provider = provider;
  }

  @Override
  public Scheduler6 get() {
    return provideValue(provider.get());
  }

  public static Scheduler6 provideValue(TimeSource scheduler) {
    return Preconditions3.checkNotNull(ProvidesModule.provideScheduler(scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProviderFactory create(Provider<TimeSource> provider) {
    return new ProviderFactory(provider);
  }
}
