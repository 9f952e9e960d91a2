/*
 * Growable double list base that passes the starting capacity on.
 */
package com.ixvevio.data.model;

/**
 * Base of the growable double lists that SciListFactory makes; the list starts with room for the
 * given capacity.
 */
abstract class DoubleBaseList extends DoubleSciList {
    DoubleBaseList(int capacity) {
        super(capacity);
    }
}
