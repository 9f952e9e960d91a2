/*
 * PRIMARY_AXIS_PREDICATE is one shared, stateless instance that selects an axis when
 * getIsPrimaryAxis returns true; the private constructor keeps the class from being instantiated.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Predicate;

/**
 * Shared predicates for selecting chart elements.
 */
public final class Predicates {
    /**
     * Selects the primary axis of a collection.
     */
    public static final Predicate<IAxis> PRIMARY_AXIS_PREDICATE = new Predicate<IAxis>() {
        @Override
        public boolean select(IAxis axis) {
            return axis.getIsPrimaryAxis();
        }
    };

    private Predicates() {
    }
}
