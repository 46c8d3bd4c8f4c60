/*
 * Provider that asks the module for an AccountProvider on each get call. The result is passed
 * through Preconditions4.requireNonNull, with a message rejecting a null result from the provides
 * method.
 */
package unnamed;

public final class PerformanceModule_ProvidesFactory implements Provider {
  public final PerformanceModule module;

  public PerformanceModule_ProvidesFactory(PerformanceModule module) {
    this.module = module;
  }

  @Override
  public AccountProvider get() {
    // Nothing is cached here, so every call reaches the module again.
    return provides(module);
  }

  public static PerformanceModule_ProvidesFactory create(PerformanceModule module) {
    return new PerformanceModule_ProvidesFactory(module);
  }

  public static AccountProvider provides(PerformanceModule instance) {
    return Preconditions4.requireNonNull(instance.accountProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
