/*
 * Growable int list base that passes the starting capacity on.
 */
package com.ixvevio.data.model;

/**
 * Base of the growable int lists that SciListFactory makes; the list starts with room for the
 * given capacity.
 */
abstract class IntegerBaseList extends IntegerSciList {
    IntegerBaseList(int capacity) {
        super(capacity);
    }
}
