package com.ixvevio.charting.numerics.deltaCalculators;

import android.support.annotation.NonNull;

/** Contains minor and major Deltas for a given Range. */
public interface IAxisDelta<T extends Comparable<T>> {
    /** The Major Delta */
    @NonNull
    T getMajorDelta();

    /** The Minor Delta */
    @NonNull
    T getMinorDelta();

    /**
     * Sets the Minor- and Major- delta
     * @param minor The minor delta
     * @param major The major delta
     */
    void setMinorMajorDelta(@NonNull T minor, @NonNull T major);
}
