/*
 * A text tooltip tied to one axis: update hands a data value to the AxisInfo, shows its formatted
 * cursor value, and requests layout and redraw. The background drawable is held in a property
 * whose change listener applies it to the view; it can be set either explicitly or from the theme.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.TooltipBase;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.SmartPropertyInteger;

public class AxisTooltip extends TooltipBase implements IAxisTooltip {

    /**
     * The explicit setter writes a strong value and the theme writes a weak one; each change the
     * property reports is applied at once as the view's background resource.
     */
    protected final SmartPropertyInteger tooltipBackgroundProperty = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(int oldValue, int newValue) {
            AxisTooltip.this.setBackgroundResource(newValue);
        }
    });

    private final AxisInfo axisInfo;

    public AxisTooltip(Context context, AxisInfo axisInfo){
        super(context);

        this.axisInfo = axisInfo;

        Resources resources = context.getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Padding is 3 dp left and right and 1 dp top and bottom, converted to pixels and rounded;
        // at a density of 2 that is 6 and 2 pixels.
        int horizontalPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics));
        int verticalPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));

        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    public final void setTooltipBackground(@DrawableRes int tooltipBackground){
        tooltipBackgroundProperty.setStrongValue(tooltipBackground);
    }

    @Override
    public final AxisInfo getAxisInfo() {
        return axisInfo;
    }

    @Override
    public void update(Comparable dataValue) {
        axisInfo.update(dataValue);

        // The AxisInfo must be updated first because updateInternal reads its formatted value.
        boolean requiresInvalidate = updateInternal(axisInfo);

        if(requiresInvalidate){
            // requestLayout is needed because new text can change the tooltip's size; invalidate
            // redraws it.
            requestLayout();
            invalidate();
        }
    }

    /**
     * Returns whether the view needs layout and redraw; this version always sets the text and
     * returns true.
     */
    protected boolean updateInternal(AxisInfo axisInfo) {
        setText(axisInfo.cursorFormattedDataValue);
        return true;
    }

    @Override
    public final IAxis getAxis() {
        return axisInfo.getAxis();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        themeProvider.getAxisTooltipTextStyle().initTextView(this);
        tooltipBackgroundProperty.setWeakValue(themeProvider.getAxisTooltipBackground());
    }

    @Override
    public void clear() {
        axisInfo.clear();
    }

    @Override
    public void updateTooltip(Action1<View> updateAction){
        updateAction.execute(this);
    }
}
