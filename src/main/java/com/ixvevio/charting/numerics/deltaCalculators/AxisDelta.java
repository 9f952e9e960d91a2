package com.ixvevio.charting.numerics.deltaCalculators;

import android.support.annotation.NonNull;

/**
 * Contains minor and major Deltas for a given Range.
 * e.g. Axis (30, 90) diplays incremental labels 30, 60, 90 so the MajorDelta is 30 and
 * a Gridlines renderer will display major Deltas as 30 and minor as 5
 */
public class AxisDelta<T extends Comparable<T>> implements IAxisDelta<T> {
    /**
     * Fields stay mutable so solvers can rescale an existing delta in place through
     * setMinorMajorDelta.
     */
    private T minorDelta;
    private T majorDelta;

    /**
     * Creates an instance of the AxisDelta class with the given Delta specifications.
     */
    public AxisDelta(@NonNull T minorDelta, @NonNull T majorDelta) {
        this.minorDelta = minorDelta;
        this.majorDelta = majorDelta;
    }

    /** The Major Delta */
    @NonNull
    public final T getMajorDelta() {
        return majorDelta;
    }

    /** The Minor Delta */
    @NonNull
    public final T getMinorDelta() {
        return minorDelta;
    }

    /**
     * Sets the Minor- and Major- delta
     * @param minor The minor delta
     * @param major The major delta
     */
    public final void setMinorMajorDelta(@NonNull T minor, @NonNull T major) {
        minorDelta = minor;
        majorDelta = major;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals an AxisDelta even with equal
        // deltas.
        if (o == null || getClass() != o.getClass()) return false;

        final AxisDelta axisDelta = (AxisDelta) o;

        // Assumes both deltas are non-null, as the @NonNull constructor and setter require; a null
        // delta would throw here.
        return minorDelta.equals(axisDelta.minorDelta) && majorDelta.equals(axisDelta.majorDelta);

    }

    @Override
    public int hashCode() {
        // Both deltas feed the hash, matching equals. Mutating a delta changes the hash of an
        // instance already stored in a hash set or map.
        int result = minorDelta.hashCode();
        result = 31 * result + majorDelta.hashCode();
        return result;
    }
}
