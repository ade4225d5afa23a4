/*
 * Component lookup contract: implementations supply providers for single keys, for sets and for
 * deferred access, and the default methods build on providerOf and providersOf.
 */
package unnamed;

import java.util.Set;

public interface ServiceRegistry {
    <T> DeferredComponent<T> deferredProvider(ComponentKey<T> key);

    default <T> T get(Class<T> type) {
        return resolveOptional(ComponentKey.of(type));
    }

    <T> ComponentProvider<Set<T>> providersOf(ComponentKey<T> key);

    <T> ComponentProvider<T> providerOf(ComponentKey<T> key);

    default <T> T resolveOptional(ComponentKey<T> key) {
        ComponentProvider provider = providerOf(key);
        // A missing provider yields null, not an exception, so get and resolveOptional return null
        // for an unregistered type.
        if (provider == null) {
            return null;
        }
        return (T) provider.get();
    }

    default <T> Set<T> resolveSet(ComponentKey<T> key) {
        // There is no null check here, so providersOf must return a provider for each key passed
        // in.
        return (Set) providersOf(key).get();
    }

    default <T> ComponentProvider<T> resolveProvider(Class<T> type) {
        return providerOf(ComponentKey.of(type));
    }
}
