/*
 * Looks services up in a QuadEasing registry either by ServiceKey or by a Class converted with
 * ServiceKey.of. getService returns null when no provider is found and otherwise returns the
 * provider's get(). Each by-class method delegates directly to a single registry call.
 */
package unnamed;

import java.util.Set;

public final class ProviderLookup {

    public static Object getService(QuadEasing registry, ServiceKey key) {
        Supplier provider = registry.findProvider(key);
        return provider == null ? null : provider.get();
    }

    public static Object getServiceByClass(QuadEasing registry, Class clazz) {
        return registry.resolve(ServiceKey.of(clazz));
    }

    public static Registration getRegistrationByClass(QuadEasing registry, Class clazz) {
        return registry.findRegistration(ServiceKey.of(clazz));
    }

    public static Supplier getProviderByClass(QuadEasing registry, Class clazz) {
        return registry.findProvider(ServiceKey.of(clazz));
    }

    public static Set getServiceSet(QuadEasing registry, ServiceKey key) {
        // The set provider's result is cast to a raw Set.
        return (Set) registry.findSetProvider(key).get();
    }

    public static Set getServiceSetByClass(QuadEasing registry, Class clazz) {
        return registry.resolveSet(ServiceKey.of(clazz));
    }

}
