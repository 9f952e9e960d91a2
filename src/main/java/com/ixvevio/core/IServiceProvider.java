/*
 * Exposes a service container so that elements can look up shared services.
 */
package com.ixvevio.core;

/**
 * An object that gives access to its {@link IServiceContainer}.
 */
public interface IServiceProvider {
    IServiceContainer getServices();
}
