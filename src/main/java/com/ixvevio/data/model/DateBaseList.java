/*
 * Growable date list base that passes the starting capacity on.
 */
package com.ixvevio.data.model;

/**
 * Base of the growable date lists that SciListFactory makes; the list starts with room for the
 * given capacity.
 */
abstract class DateBaseList extends DateSciList {
    DateBaseList(int capacity) {
        super(capacity);
    }
}
