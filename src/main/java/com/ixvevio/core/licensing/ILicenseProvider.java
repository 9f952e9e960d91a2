/*
 * Validation hook that checks any object and records the outcome on it.
 */
package com.ixvevio.core.licensing;

/**
 * Runs the licence check for an object and stores the result on it.
 */
public interface ILicenseProvider {
    void validate(Object target);
}
