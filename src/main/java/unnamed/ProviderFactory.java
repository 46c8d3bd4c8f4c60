package unnamed;

public final class ProviderFactory implements ValueProvider<Scheduler6> {
  public final Supplier3<Clock2> provider;

  public ProviderFactory(Supplier3<Clock2> provider) {
    this.provider = provider;
  }

  @Override
  public Scheduler6 get() {
    return provideValue(provider.get());
  }

  public static Scheduler6 provideValue(Clock2 scheduler) {
    return Preconditions3.checkNotNull(ProvidesModule.provideScheduler(scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProviderFactory create(Supplier3<Clock2> provider) {
    return new ProviderFactory(provider);
  }
}
