/*
 * Provider that asks a PerformanceModule for an Assertions supplier on each get(). The result
 * passes through Preconditions4.checkNotNull with a message forbidding null. create is a static
 * route to the constructor, and provideNonNull is the static path that get uses.
 */
package unnamed;

public final class ProviderFactory2 implements Provider {
    public final PerformanceModule module;
    
    public ProviderFactory2(final PerformanceModule module) {
        this.module = module;
    }
    
    public static ProviderFactory2 create(final PerformanceModule performanceModule) {
        return new ProviderFactory2(performanceModule);
    }
    
    public static Supplier<Assertions> provideNonNull(final PerformanceModule performanceModule) {
        return Preconditions4.checkNotNull(performanceModule.provideAssertions(), "Cannot return null from a non-@Nullable @Provides method");
    }
    
    @Override
    public Supplier<Assertions> get() {
        return provideNonNull(this.module);
    }
}
