/*
 * Map-backed service registry: register puts an entry keyed by the type token, deregister removes
 * it, and lookups go through that same token.
 */
package com.ixvevio.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers and resolves services by type. Registering under a type that already has a service
 * replaces it.
 */
public class ServiceContainer implements IServiceContainer {

    /**
     * Keys are exact Class objects, not their supertypes or implementations.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();

    @Override
    public <T> void registerService(Class<T> classType, T service) {
        services.put(classType, service);
    }

    @Override
    public <T> void deregisterService(Class<T> classType) {
        services.remove(classType);
    }

    @Override
    public <T> boolean hasService(Class<T> classType) {
        return services.containsKey(classType);
    }

    @Override
    public <T> T getService(Class<T> classType) {
        // cast returns null when nothing is registered under the type.
        return classType.cast(services.get(classType));
    }
}
