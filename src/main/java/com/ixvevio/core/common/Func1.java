/*
 * Single-method mapping from one value to a result, implementable by a lambda.
 */
package com.ixvevio.core.common;

/**
 * A function that maps one argument to a result.
 */
public interface Func1<T, TResult> {
    TResult func(T arg);
}
