/*
 * computeDelta uses the inherited min, max, intervalCount, delta and range. It converts the ends
 * to exponents of the base and picks a nice exponent step. It then writes the deltas into delta
 * and the step-aligned exponent range into range.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

/**
 * Solves the deltas of a logarithmic axis: the major delta is a step of whole exponents of the
 * base, chosen on the exponent range as the numeric solver chooses it on a linear range; the minor
 * delta is the fraction of the lower major tick that splits the space up to the next major tick
 * into minorsPerMajor equal parts.
 */
class LogarithmicDeltaSolver extends NumericDeltaSolver {
    private final double logarithmicBase;

    LogarithmicDeltaSolver(final double start, final double stop, final double logarithmicBase, final int minorsPerMajor, final int maxTicks) {
        super(start, stop, minorsPerMajor, maxTicks);
        this.logarithmicBase = logarithmicBase;
    }

    @Override
    public void computeDelta() {
        // min and max must be positive, and the base positive and not 1, or the exponents become
        // NaN or infinite.
        final double lnBase = Math.log(logarithmicBase);
        final double minExponent = Math.log(min) / lnBase;
        final double maxExponent = Math.log(max) / lnBase;

        // For example, 1 to 1e6 in base 10 spans 6 exponents, which with 10 ticks gives a step of
        // one exponent, a factor of 10 between majors and minor deltas of 9/5 = 1.8.
        final double exponentRange = niceStep(maxExponent - minExponent, false);
        final double step = Math.max(1d, niceStep(exponentRange / intervalCount, true));

        delta.setMinorMajorDelta((Math.pow(logarithmicBase, step) - 1d) / minorsPerMajor, step);
        // Snapped outward in exponents, not values: 0.5 to 2500 in base 10 with step 1 gives -1 to
        // 4.
        range.setMinMaxDouble(Math.floor(minExponent / step) * step, Math.ceil(maxExponent / step) * step);
    }
}
