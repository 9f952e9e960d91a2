package com.ixvevio.charting.numerics.coordinateCalculators;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.axes.AxisParams;

/**
 * Factory class for creating ICoordinateCalculator instances
 */
public final class CoordinateCalculatorFactory {
    /**
     * Creates a coordinate calculator for numeric data
     * @param axisParams
     * @param min
     * @param max
     */
    @NonNull
    public static ICoordinateCalculator create(@NonNull AxisParams axisParams, double min, double max) {
        // X axes are flipped by default, so the flipped calculator is used when exactly one of
        // isXAxis and flipCoordinates is true. An X axis with flipCoordinates set ends up
        // unflipped.
        boolean flipCoordinates = axisParams.isXAxis ^ axisParams.flipCoordinates;

        // Both branches receive the same arguments, so the two calculator classes differ only in
        // direction.
        return flipCoordinates
                ? new FlippedDoubleCoordinateCalculator(axisParams.viewportDimension, min, max, axisParams.isXAxis, axisParams.isHorizontalAxis, axisParams.flipCoordinates, axisParams.offset)
                : new DoubleCoordinateCalculator(axisParams.viewportDimension, min, max, axisParams.isXAxis, axisParams.isHorizontalAxis, axisParams.flipCoordinates, axisParams.offset);
    }

    /**
     * Creates a coordinate calculator for logarithmic numeric data
     * @param axisParams
     * @param min
     * @param max
     * @param logBase
     */
    @NonNull
    public static ICoordinateCalculator createLogarithmicCalculator(@NonNull final AxisParams axisParams, double min, double max, double logBase) {
        // Same XOR rule as create(): an X axis or a flipped axis gets the flipped calculator, but
        // not both together.
        boolean flipCoordinates = axisParams.isXAxis ^ axisParams.flipCoordinates;

        return flipCoordinates
                ? new FlippedLogarithmicCoordinateCalculator(axisParams.viewportDimension, min, max, logBase, axisParams.isXAxis, axisParams.isHorizontalAxis, axisParams.flipCoordinates, axisParams.offset)
                : new LogarithmicCoordinateCalculator(axisParams.viewportDimension, min, max, logBase, axisParams.isXAxis, axisParams.isHorizontalAxis, axisParams.flipCoordinates, axisParams.offset);
    }

    /**
     * Creates a coordinate calculator for category data
     * @param axisParams
     * @param min
     * @param max
     */
    @NonNull
    public static ICoordinateCalculator createCategoryCalculator(@NonNull final AxisParams axisParams, double min, double max) {
        // Category axes ignore isXAxis and flipCoordinates and never get a flipped calculator.
        return new CategoryCoordinateCalculator(axisParams.viewportDimension, min, max, axisParams.isHorizontalAxis, axisParams.offset);
    }

}
