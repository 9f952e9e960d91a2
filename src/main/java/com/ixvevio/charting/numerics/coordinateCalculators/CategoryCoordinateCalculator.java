/*
 * Always maps from the start of the viewport and passes flipCoordinates as false; for example, min
 * 0 and max 10 on 500 pixels puts index 2 at offset + 100.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Calculator of a category axis: its data values are point indices, mapped linearly from the start
 * of the viewport, the lowest visible index first.
 */
public final class CategoryCoordinateCalculator extends CoordinateCalculatorBase {
    public CategoryCoordinateCalculator(int viewportDimension, double min, double max, boolean isHorizontalAxis, int offset) {
        super(viewportDimension, min, max, isHorizontalAxis, false, offset, true);
    }

    @Override
    public boolean isCategoryAxisCalculator() {
        return true;
    }
}
