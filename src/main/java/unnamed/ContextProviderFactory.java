/*
 * Supplies a ContextService built from a Context and a ServiceConfig, both taken from the stored
 * providers at the moment of each get call. The constructor and create only store the providers.
 * newInstance builds the service straight from given values.
 */
package unnamed;

import android.content.Context;

public final class ContextProviderFactory implements ValueProvider<ContextService> {
    public final Provider<Context> contextProvider;
    public final Provider<ServiceConfig> configProvider;

    public ContextProviderFactory(Provider<Context> contextProvider, Provider<ServiceConfig> configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static ContextProviderFactory create(Provider<Context> contextProvider, Provider<ServiceConfig> configProvider) {
        return new ContextProviderFactory(contextProvider, configProvider);
    }

    public static ContextService newInstance(Context context, Object config) {
        // config is typed Object and cast, so passing anything that is not a ServiceConfig fails
        // with a ClassCastException.
        return new ContextService(context, (ServiceConfig) config);
    }

    @Override
    public ContextService get() {
        // Nothing is cached, so each call makes a new ContextService.
        return newInstance(contextProvider.get(), configProvider.get());
    }
}
