package unnamed;

import java.util.Set;

public final class ProviderLookup {

    /**
     * Returns null when no provider is registered for the key.
     */
    public static Object getService(ServiceRegistry registry, ServiceKey key) {
        Supplier provider = registry.findProvider(key);
        return provider == null ? null : provider.get();
    }

    public static Object getServiceByClass(ServiceRegistry registry, Class clazz) {
        return registry.resolve(ServiceKey.of(clazz));
    }

    public static Registration getRegistrationByClass(ServiceRegistry registry, Class clazz) {
        return registry.findRegistration(ServiceKey.of(clazz));
    }

    public static Supplier getProviderByClass(ServiceRegistry registry, Class clazz) {
        return registry.findProvider(ServiceKey.of(clazz));
    }

    /**
     * Unlike getService, this does not check for null, so a missing set provider throws.
     */
    public static Set getServiceSet(ServiceRegistry registry, ServiceKey key) {
        return (Set) registry.findSetProvider(key).get();
    }

    public static Set getServiceSetByClass(ServiceRegistry registry, Class clazz) {
        return registry.resolveSet(ServiceKey.of(clazz));
    }

}
