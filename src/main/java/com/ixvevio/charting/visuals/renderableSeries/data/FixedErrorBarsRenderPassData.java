/*
 * Error bar pass data that uses one high and one low error for every point instead of per-point
 * amounts. It sizes highValues and lowValues itself. It fills them with each value plus errorHigh
 * and minus errorLow, along y or x as errorDirection says, and then maps both ends to pixel
 * coordinates.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;

public class FixedErrorBarsRenderPassData extends ErrorBarsRenderPassData {

    public double errorHigh;
    public double errorLow;

    @Override
    protected void updateHighLowCoords(int lastIndex, ICoordinateCalculator coordinateCalculator) {

        // Sized here because the ends are generated from the fixed errors rather than supplied per
        // point, so earlier contents do not matter.
        highValues.setSize(lastIndex);
        lowValues.setSize(lastIndex);

        ICoordinateCalculator currentCalc;
        if(errorDirection == ErrorDirection.Vertical){
            currentCalc = yCoordCalc;
            applyFixedError(highValues.getItemsArray(), yValues.getItemsArray(), lastIndex, this.errorHigh);
            // Negated so that the shared helper subtracts errorLow.
            applyFixedError(lowValues.getItemsArray(), yValues.getItemsArray(), lastIndex, - this.errorLow);
        }else{
            currentCalc = xCoordCalc;
            applyFixedError(highValues.getItemsArray(), xValues.getItemsArray(), lastIndex, this.errorHigh);
            applyFixedError(lowValues.getItemsArray(), xValues.getItemsArray(), lastIndex, - this.errorLow);
        }

        highCoords.setSize(lastIndex);
        currentCalc.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), lastIndex);

        lowCoords.setSize(lastIndex);
        currentCalc.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), lastIndex);
    }

    private void applyFixedError(final double[] errorValues, final double[] values, int lastIndex, final double error){
        final boolean isRelative = (errorType == ErrorType.Relative);
        double absError = Math.abs(error);
        for (int i = 0; i < lastIndex; i ++) {
            if (isRelative) {
                // Relative example: value 10 with errorLow 0.2 gives |10 × -0.2| = 2 with sign -1,
                // so 8. An error of 0 gives signum 0 and leaves the value unchanged.
                absError = Math.abs(values[i]*error);
            }
            errorValues[i] = values[i] + Math.signum(error)*absError;
        }
    }
}
