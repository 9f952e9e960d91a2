package com.ixvevio.core;

/**
 * A registry of services keyed by their type: one instance per type, looked up by the same type
 * it was registered under.
 */
public interface IServiceContainer {
    <T> void registerService(Class<T> classType, T service);

    <T> void deregisterService(Class<T> classType);

    <T> boolean hasService(Class<T> classType);

    /**
     * @return the service registered under the given type, or null if there is none
     */
    <T> T getService(Class<T> classType);
}
