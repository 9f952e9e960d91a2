/*
 * Growable float list base that passes the starting capacity on.
 */
package com.ixvevio.data.model;

/**
 * Base of the growable float lists that SciListFactory makes; the list starts with room for the
 * given capacity.
 */
abstract class FloatBaseList extends FloatSciList {
    FloatBaseList(int capacity) {
        super(capacity);
    }
}
