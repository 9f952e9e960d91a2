/*
 * Turns the axis tick values into screen coordinates. update reads the minor and major tick values
 * from the axis tick provider's AxisTicks and maps each one through the axis's current coordinate
 * calculator. The results go into a single TickCoordinates object that is reused, so
 * getTickCoordinates returns the same instance, updated in place. The tick provider must be
 * updated before this runs, or stale tick values are mapped.
 */
package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.tickProviders.AxisTicks;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class TickCoordinatesProviderForSurfaceInEditMode extends AxisProviderBase<IAxis> implements ITickCoordinatesProvider {

    /**
     * Created once and reused on every update, so holders of the reference see new coordinates
     * without fetching again.
     */
    private final TickCoordinates tickCoordinates;

    public TickCoordinatesProviderForSurfaceInEditMode() {
        super(IAxis.class);
        tickCoordinates = new TickCoordinates();
    }

    @Override
    public final TickCoordinates getTickCoordinates() {
        return tickCoordinates;
    }

    @Override
    public void update() {
        // TicksProvider.Ticks contains main Ticks of the axis.
        //
        final AxisTicks ticks = axis.getTickProvider().getTicks();
        DoubleValues tickValues;

        // Calculates current CO-ORDINATE of the ticks.
        //
        final ICoordinateCalculator coordinateCalculator = axis.getCurrentCoordinateCalculator();

        // Minor Ticks coordinates
        //
        tickValues = ticks.getMinorTicks();
        int count = tickValues.size();
        final FloatValues minorTickCoordinates = tickCoordinates.getMinorTickCoordinates();
        // The buffer is resized to the exact tick count before filling; positions i and tick value
        // i match one-to-one.
        minorTickCoordinates.setSize(count);

        for (int i = 0; i < count; i++) {
            minorTickCoordinates.set(i, coordinateCalculator.getCoordinate(tickValues.get(i)));
        }

        // Major Ticks coordinates
        //
        tickValues = ticks.getMajorTicks();
        count = tickValues.size();
        final FloatValues majorTickCoordinates = tickCoordinates.getMajorTickCoordinates();
        // Same resize and fill as the minor ticks, writing to the separate major buffer.
        majorTickCoordinates.setSize(count);

        for (int i = 0; i < count; i++) {
            majorTickCoordinates.set(i, coordinateCalculator.getCoordinate(tickValues.get(i)));
        }
    }

}
