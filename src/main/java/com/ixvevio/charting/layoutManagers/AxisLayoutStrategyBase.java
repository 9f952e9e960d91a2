package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for axis layout strategies: keeps the axes of its side in the order they were added.
 */
public abstract class AxisLayoutStrategyBase implements IAxisLayoutStrategy {
    protected final List<IAxis> axes = new ArrayList<>();

    @Override
    public void addAxis(IAxis axis) {
        axes.add(axis);
    }

    @Override
    public void removeAxis(IAxis axis) {
        axes.remove(axis);
    }
}
