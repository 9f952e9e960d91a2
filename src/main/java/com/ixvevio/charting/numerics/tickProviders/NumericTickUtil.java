/*
 * Holds only the static addTicks, which appends ticks to the list without clearing it first.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.DoubleValues;

/**
 * Generates numeric ticks.
 */
final class NumericTickUtil {
    private NumericTickUtil() {
    }

    /**
     * Adds the ticks that lie in [min, max], stepping by delta from the multiple of majorDelta at or
     * below min, so minor ticks line up with the major ticks. Each tick is computed from its index,
     * so rounding errors do not add up; ends within 1e-10 of a step count as inside.
     */
    static void addTicks(DoubleValues ticks, double min, double max, double delta, double majorDelta) {
        final double origin = Math.floor(min / majorDelta) * majorDelta;
        // Scaled to delta so that the slack stays relative for both tiny and huge steps.
        final double tolerance = delta * 1e-10;

        // Example: min 0.3, max 1.2, delta 0.25 and majorDelta 0.5 give origin 0, first index 2
        // and the ticks 0.5, 0.75 and 1.0.
        long index = (long) Math.ceil((min - origin - tolerance) / delta);
        double tick = origin + index * delta;
        while (tick <= max + tolerance) {
            ticks.add(tick);
            tick = origin + ++index * delta;
        }
    }
}
