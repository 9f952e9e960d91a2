package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.model.DoubleValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements a base {@link ILabelProvider} which may be extended by providing a custom implementation of
 * <code>formatLabel</code> which is called on each axis label generation.
 */
public abstract class LabelProviderBase<T extends IAxis> extends AxisProviderBase<T> implements ILabelProvider {
    /**
     * This list is cleared and refilled on every re-format. Callers get the live list, not a copy.
     */
    private final ArrayList<CharSequence> formattedTickLabels = new ArrayList<>();

    protected LabelProviderBase(Class<T> axisType) {
        super(axisType);
    }

    /**
     * Gets the formatted tick labels generated each time the axis is re-formatted
     */
    @Override
    public final List<CharSequence> getFormattedTickLabels() {
        return formattedTickLabels;
    }

    /**
     * Updates all the formatted tick labels in the given {@link LabelProviderBase}
     */
    protected static void updateFormattedTickLabelsFor(final LabelProviderBase<?> labelProvider) {
        labelProvider.formattedTickLabels.clear();

        // One label is produced per major tick, in tick order, so label i corresponds to major
        // tick i.
        final DoubleValues majorTicks = labelProvider.axis.getTickProvider().getTicks().getMajorTicks();
        int size = majorTicks.size();
        double[] itemsArray = majorTicks.getItemsArray();

        for(int i=0; i<size; i++)
        {
            CharSequence newLabel = labelProvider.formatLabel(itemsArray[i]);
            labelProvider.formattedTickLabels.add(newLabel);
        }
    }
}
