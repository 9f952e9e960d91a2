/*
 * Render pass data for error bars that turns per-point error amounts into bar ends. Before
 * mapping, highValues and lowValues hold error amounts. updateHighLowCoords overwrites them in
 * place with the value plus or minus its error, along y or x as errorDirection says. It then maps
 * both ends through the matching axis calculator.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;

public class ErrorBarsRenderPassData extends HlRenderPassData {

    public float dataPointWidthPx;
    public ErrorDirection errorDirection;
    public ErrorMode errorMode;
    public ErrorType errorType;

    @Override
    public void clear() {
        super.clear();
        reset();
    }

    @Override
    public void dispose() {
        super.dispose();
        reset();
    }

    /**
     * Shared by clear and dispose: the width becomes NaN (unset), the direction vertical and the
     * mode both.
     */
    private void reset(){
        dataPointWidthPx = Float.NaN;
        errorDirection = ErrorDirection.Vertical;
        errorMode = ErrorMode.Both;
    }

    @Override
    protected void updateHighLowCoords(int lastIndex, ICoordinateCalculator coordinateCalculator) {
        ICoordinateCalculator currentCalc;
        // The axis follows errorDirection: y values and the y calculator for vertical bars, x
        // values and the x calculator for horizontal ones.
        if(errorDirection == ErrorDirection.Vertical){
            currentCalc = yCoordCalc;
            // Works in place, so highValues and lowValues must hold fresh error amounts at each
            // call. A second call on the same arrays would apply the error twice.
            applyErrorValues(highValues.getItemsArray(), yValues.getItemsArray(), lastIndex, true);
            applyErrorValues(lowValues.getItemsArray(), yValues.getItemsArray(), lastIndex, false);
        }else{
            currentCalc = xCoordCalc;
            applyErrorValues(highValues.getItemsArray(), xValues.getItemsArray(), lastIndex, true);
            applyErrorValues(lowValues.getItemsArray(), xValues.getItemsArray(), lastIndex, false);
        }

        highCoords.setSize(lastIndex);
        currentCalc.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), lastIndex);

        lowCoords.setSize(lastIndex);
        currentCalc.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), lastIndex);
    }

    private void applyErrorValues(final double[] errorValues, final double[] values, int lastIndex, boolean isHigh){
        boolean isRelative = (errorType == ErrorType.Relative);
        // High adds the error and low subtracts it: value 10 with error 2 gives 12 and 8.
        int sign = isHigh ? 1 : -1;

        for (int i = 0; i < lastIndex; i ++) {
            final double value = values[i];

            double error = errorValues[i];

            if (isRelative) {
                // Relative errors are fractions of the value: value 10 with error 0.1 becomes an
                // error of 1, giving ends 11 and 9.
                error *= value;
            }

            errorValues[i] = value + sign * error;
        }
    }
}
