/*
 * Fixes the viewport size, the offset and the transformed range at construction and converts both
 * ways with one linear formula, so getDataValue inverts getCoordinate up to float rounding.
 * Subclasses choose fromStart; for a non-linear scale they also override transform and
 * inverseTransform and pass the transformed ends to the second constructor. The mapping direction
 * comes from fromStart alone, and flipCoordinates is only reported back by hasFlippedCoordinates.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Base of the coordinate calculators: maps a value, after {@link #transform(double)}, linearly from
 * the transformed visible range onto the viewport, from its far end when not flipped (so the
 * minimum of a Y axis is at the bottom) or from its start when flipped (so the minimum of an X axis
 * is on the left), and adds the offset of the axis.
 */
abstract class CoordinateCalculatorBase implements ICoordinateCalculator {
    private final int viewportDimension;
    private final double min, max;
    /**
     * A zero range, where min equals max, makes getCoordinate divide by zero and return NaN or an
     * infinity.
     */
    private final double transformedMin, transformedRange;
    private final boolean isHorizontalAxis, flipCoordinates, fromStart;
    private final int offset;

    CoordinateCalculatorBase(int viewportDimension, double min, double max, boolean isHorizontalAxis, boolean flipCoordinates, int offset, boolean fromStart) {
        // Linear case: the transformed ends are the raw ends, which matches the identity
        // transform.
        this(viewportDimension, min, max, min, max, isHorizontalAxis, flipCoordinates, offset, fromStart);
    }

    /**
     * @param transformedMin the minimum after {@link #transform(double)}
     * @param transformedMax the maximum after {@link #transform(double)}
     */
    CoordinateCalculatorBase(int viewportDimension, double min, double max, double transformedMin, double transformedMax, boolean isHorizontalAxis, boolean flipCoordinates, int offset, boolean fromStart) {
        this.viewportDimension = viewportDimension;
        this.min = min;
        this.max = max;
        this.isHorizontalAxis = isHorizontalAxis;
        this.flipCoordinates = flipCoordinates;
        this.offset = offset;
        this.fromStart = fromStart;
        this.transformedMin = transformedMin;
        this.transformedRange = transformedMax - transformedMin;
    }

    /**
     * The scale on which values are spaced evenly; the identity for a linear axis.
     */
    protected double transform(double value) {
        return value;
    }

    /**
     * The inverse of {@link #transform(double)}.
     */
    protected double inverseTransform(double value) {
        return value;
    }

    @Override
    public final float getCoordinate(double dataValue) {
        // For example, range 0 to 100 on 400 pixels, offset 10, not from start: 25 gives fraction
        // 0.25 and coordinate 10 + 0.75 * 400 = 310.
        final double fraction = (transform(dataValue) - transformedMin) / transformedRange;
        return (float) (offset + (fromStart ? fraction : 1d - fraction) * viewportDimension);
    }

    @Override
    public final void getCoordinates(double[] dataValues, float[] coordinates, int count) {
        // Only the first count entries are read and written, so both arrays must hold at least
        // count items.
        for (int i = 0; i < count; i++) {
            coordinates[i] = getCoordinate(dataValues[i]);
        }
    }

    @Override
    public final double getDataValue(float pixelCoordinate) {
        // The same example backwards: 310 gives fraction 0.75, which is flipped to 0.25 of the
        // range, giving 25.
        final double fraction = (pixelCoordinate - offset) / (double) viewportDimension;
        return inverseTransform(transformedMin + (fromStart ? fraction : 1d - fraction) * transformedRange);
    }

    @Override
    public final int getViewportDimension() {
        return viewportDimension;
    }

    @Override
    public final int getCoordinatesOffset() {
        return offset;
    }

    @Override
    public final double getMinAsDouble() {
        // The raw end as given, not transformed.
        return min;
    }

    @Override
    public final double getMaxAsDouble() {
        return max;
    }

    @Override
    public boolean isCategoryAxisCalculator() {
        return false;
    }

    @Override
    public final boolean isHorizontalAxisCalculator() {
        return isHorizontalAxis;
    }

    @Override
    public final boolean hasFlippedCoordinates() {
        return flipCoordinates;
    }
}
