/*
 * Formats numeric axis values as plain decimal text, with one pattern for tick labels and one for
 * cursor labels, both read from the axis on each update.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.StringUtil;

public class SimpleNumericLabelFormatter<T extends NumericAxis> implements ILabelFormatter<T> {

    private final NumberFormatterWrapper valueFormatter = new NumberFormatterWrapper();
    private final NumberFormatterWrapper cursorValueFormatter = new NumberFormatterWrapper();

    @Override
    public void update(T axis) {
        String textFormatting = axis.getTextFormatting();
        String cursorTextFormatting = axis.getCursorTextFormatting();

        // A blank text pattern falls back to "0.###", which shows at most three decimals.
        if (StringUtil.isNullOrEmpty(textFormatting)) {
            textFormatting = "0.###";
        }

        // A blank cursor pattern falls back to the resolved label pattern.
        if (StringUtil.isNullOrEmpty(cursorTextFormatting)) {
            cursorTextFormatting = textFormatting;
        }

        valueFormatter.setPattern(textFormatting);
        cursorValueFormatter.setPattern(cursorTextFormatting);
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {
        // Values are converted to double before formatting.
        return valueFormatter.format(ComparableUtil.toDouble(dataValue));
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        return cursorValueFormatter.format(ComparableUtil.toDouble(dataValue));
    }
}
