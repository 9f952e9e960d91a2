/*
 * Adds nothing to ShortSciList but a package-private constructor that passes the capacity on.
 */
package com.ixvevio.data.model;

/**
 * Base of the growable short lists that SciListFactory makes; the list starts with room for the
 * given capacity.
 */
abstract class ShortBaseList extends ShortSciList {
    ShortBaseList(int capacity) {
        super(capacity);
    }
}
