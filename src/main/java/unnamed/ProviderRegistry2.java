/*
 * Keeps one Provider per name, created on first request with the shared context and connector
 * supplier.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ProviderRegistry2 {
    public final Map<String, Provider> providers = new HashMap<>();
    public final Context context;
    public final Supplier<AnalyticsConnector> providerFactory;

    public ProviderRegistry2(Context context, Supplier<AnalyticsConnector> providerFactory) {
        this.context = context;
        this.providerFactory = providerFactory;
    }

    /**
     * Always builds a new instance; only getOrCreateProvider caches it.
     */
    public Provider createProvider(String providerName) {
        return new Provider(context, providerFactory, providerName);
    }

    /**
     * Synchronized so two threads asking for the same new name get one shared instance and the map
     * is never changed concurrently.
     */
    public synchronized Provider getOrCreateProvider(String providerName) {
        if (!providers.containsKey(providerName)) {
            providers.put(providerName, createProvider(providerName));
        }
        return providers.get(providerName);
    }
}
