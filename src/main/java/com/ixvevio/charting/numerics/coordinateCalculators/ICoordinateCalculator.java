/*
 * Implemented by CoordinateCalculatorBase and its subclasses, which fix the range, viewport size
 * and offset when built; getCoordinates is the batch form of getCoordinate.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Converts data values of an axis to pixel coordinates and back, for the visible range it was made
 * with. Coordinates include the offset of the axis from the series area.
 */
public interface ICoordinateCalculator {
    /**
     * @return the pixel coordinate of the data value
     */
    float getCoordinate(double dataValue);

    /**
     * Writes the pixel coordinates of the first {@code count} data values into {@code coordinates}.
     */
    void getCoordinates(double[] dataValues, float[] coordinates, int count);

    /**
     * @return the data value at the pixel coordinate, the inverse of {@link #getCoordinate(double)}
     */
    double getDataValue(float pixelCoordinate);

    /**
     * @return the size in pixels of the axis viewport
     */
    int getViewportDimension();

    /**
     * @return the offset in pixels of the axis from the series area along its direction
     */
    int getCoordinatesOffset();

    /**
     * The raw ends of the visible range, before any logarithmic transform.
     */
    double getMinAsDouble();

    double getMaxAsDouble();

    /**
     * True for the category calculator, whose data values are point indices.
     */
    boolean isCategoryAxisCalculator();

    /**
     * Reports the flag given when the calculator was built; the mapping does not depend on it.
     */
    boolean isHorizontalAxisCalculator();

    /**
     * @return whether the axis was asked to flip its coordinates
     */
    boolean hasFlippedCoordinates();
}
