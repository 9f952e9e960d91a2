/*
 * Growable long list base that passes the starting capacity on.
 */
package com.ixvevio.data.model;

/**
 * Base of the growable long lists that SciListFactory makes; the list starts with room for the
 * given capacity.
 */
abstract class LongBaseList extends LongSciList {
    LongBaseList(int capacity) {
        super(capacity);
    }
}
