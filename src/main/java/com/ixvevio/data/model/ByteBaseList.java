/*
 * Growable byte list base that passes the starting capacity on.
 */
package com.ixvevio.data.model;

/**
 * Base of the growable byte lists that SciListFactory makes; the list starts with room for the
 * given capacity.
 */
abstract class ByteBaseList extends ByteSciList {
    ByteBaseList(int capacity) {
        super(capacity);
    }
}
