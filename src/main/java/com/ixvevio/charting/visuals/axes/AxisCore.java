/*
 * Holds the shared state and behaviour of a chart axis over values of type T: its visible range,
 * zoom bounds, optional visible range limit, tick, label and coordinate helpers, and a set of
 * observable styling and tick properties. Each property setter stores into a SmartProperty whose
 * change listener calls the abstract invalidateElement, with true when layout is affected and
 * false when only a repaint is needed. Visible range changes, whether made in place on the range
 * or by swapping the range in setVisibleRange, pass through one observer that checks validity and
 * zoom bounds, rolls back bad values, and then recreates the calculator and notifies a listener.
 * Attaching to a service container hands that container on to the animator and providers, and
 * detaching reverses it.
 */
package com.ixvevio.charting.visuals.axes;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.DefaultTickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.ITickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.rangeAnimators.IVisibleRangeAnimator;
import com.ixvevio.charting.visuals.axes.rangeAnimators.VisibleRangeAnimator;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IRangeChangeObserver;
import com.ixvevio.data.model.RangeClipMode;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

import java.util.Objects;

/**
 * Subclasses supply the value class, the concrete range class, calculator recreation and the
 * actual invalidation; T is the value type carried by the axis ranges.
 */
public abstract class AxisCore<T extends Comparable<T>> implements IAxisCore {

    /**
     * Lower bound on the visible range width: isZoomConstrainSatisfied compares range.getDiff() as
     * a double against it, and null means no lower bound.
     */
    @Nullable
    private Comparable minimalZoomConstrain;

    /**
     * Upper bound on the visible range width, read the same way as the minimal one; null means no
     * upper bound.
     */
    @Nullable
    private Comparable maximumZoomConstrain;

    /**
     * Current visible range; setVisibleRange swaps the instance, while in-place edits reach
     * visibleRangeObserver, which is registered on whichever range this field holds.
     */
    @NonNull
    private IRange<T> visibleRange;
    /**
     * Receives the old min and max after each accepted change and is passed to
     * onVisibleRangeChanged as the old range, so the same instance is reused for every change.
     */
    @NonNull
    private final IRange<T> previousVisibleRange;
    /**
     * Range given by the subclass constructor; it seeds both ranges above and is the reference
     * value for hasDefaultVisibleRange.
     */
    @NonNull
    private final IRange<T> defaultNonZeroRange;

    private IRange<Double> growBy;

    /**
     * Optional outer bound; when set, the visible range is clipped to it with
     * visibleRangeLimitMode, both on assignment and whenever the limit range itself changes.
     */
    private IRange<T> visibleRangeLimit = null;
    private RangeClipMode visibleRangeLimitMode = RangeClipMode.MinMax;
    private IVisibleRangeAnimator visibleRangeAnimator;
    private ITickProvider tickProvider;
    private ILabelProvider labelProvider;
    private DataRangeChangeListener dataRangeChangeListener;
    private VisibleRangeChangeListener visibleRangeChangeListener;
    private ITickCoordinatesProvider tickCoordinatesProvider;
    /**
     * Written only by LicenseValidator, at construction and on each attachTo, and read through
     * isLicenseValid2.
     */
    private boolean licenseValid;

    final boolean isLicenseValid2() {
        return licenseValid;
    }

    /**
     * Copies the result of the inherited isLicenseValid check into the axis passed as caller;
     * callers of any other type are ignored.
     */
    private static final class LicenseValidator extends Credentials implements ILicenseProvider {
        @Override
        public void validate(Object caller) {
            if (caller instanceof AxisCore) {
                ((AxisCore) caller).licenseValid = isLicenseValid();
            }
        }
    }

    /**
     * Listener for properties that affect axis layout, such as ticks, labels and text; every
     * overload calls invalidateElement(true) whatever the old and new values are.
     */
    protected final class InvalidateElementCallback implements SmartProperty.IPropertyChangeListener,
            SmartPropertyBoolean.IPropertyChangeListener,
            SmartPropertyDouble.IPropertyChangeListener,
            SmartPropertyFloat.IPropertyChangeListener,
            SmartPropertyInteger.IPropertyChangeListener {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            invalidateElement(true);
        }

        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            invalidateElement(true);
        }

        @Override
        public void onPropertyChanged(float oldValue, float newValue) {
            invalidateElement(true);
        }

        @Override
        public void onPropertyChanged(double oldValue, double newValue) {
            invalidateElement(true);
        }

        @Override
        public void onPropertyChanged(int oldValue, int newValue) {
            invalidateElement(true);
        }
    }

    /**
     * Listener for properties that only change how already laid-out parts are painted, such as
     * grid lines and bands; it calls invalidateElement(false), so no layout pass is requested.
     */
    protected final class RedrawElementCallback implements SmartProperty.IPropertyChangeListener,
            SmartPropertyBoolean.IPropertyChangeListener {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            invalidateElement(false);
        }

        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            invalidateElement(false);
        }
    }

    /**
     * Both callbacks must be initialised before the property fields below, which receive them in
     * their constructors; Java runs field initialisers in textual order, so moving these lines
     * lower would hand the properties null listeners.
     */
    final InvalidateElementCallback invalidateElementCallback = new InvalidateElementCallback();
    final RedrawElementCallback redrawElementCallback = new RedrawElementCallback();

    protected final SmartProperty<CharSequence> axisTitleProperty = new SmartProperty<>(invalidateElementCallback);
    protected final SmartProperty<String> textFormattingProperty = new SmartProperty<>(invalidateElementCallback);
    protected final SmartProperty<String> cursorTextFormattingProperty = new SmartProperty<>(invalidateElementCallback);

    /**
     * Defaults: major and minor ticks, major and minor grid lines and labels are drawn, major
     * bands are not.
     */
    protected final SmartPropertyBoolean drawMajorTicksProperty = new SmartPropertyBoolean(invalidateElementCallback, true);
    protected final SmartPropertyBoolean drawMajorGridLinesProperty = new SmartPropertyBoolean(redrawElementCallback, true);
    protected final SmartPropertyBoolean drawMajorBandsProperty = new SmartPropertyBoolean(redrawElementCallback, false);
    protected final SmartPropertyBoolean drawMinorTicksProperty = new SmartPropertyBoolean(invalidateElementCallback, true);
    protected final SmartPropertyBoolean drawMinorGridLinesProperty = new SmartPropertyBoolean(redrawElementCallback, true);
    protected final SmartPropertyBoolean drawLabelsProperty = new SmartPropertyBoolean(invalidateElementCallback, true);

    protected final SmartProperty<PenStyle> majorGridLineStyleProperty = new SmartProperty<>(redrawElementCallback);
    protected final SmartProperty<PenStyle> minorGridLineStyleProperty = new SmartProperty<>(redrawElementCallback);
    protected final SmartProperty<PenStyle> majorTickLineStyleProperty = new SmartProperty<>(invalidateElementCallback);
    protected final SmartProperty<PenStyle> minorTickLineStyleProperty = new SmartProperty<>(invalidateElementCallback);

    protected final SmartProperty<BrushStyle> axisBandsStyleProperty = new SmartProperty<>(redrawElementCallback);

    /**
     * Flipping changes how values map to pixels, so the calculator is rebuilt before the layout
     * invalidation that depends on it.
     */
    protected final SmartPropertyBoolean flipCoordinatesProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            recreateCalculator();
            invalidateElement(true);
        }
    });

    protected final SmartProperty<FontStyle> tickLabelStyleProperty = new SmartProperty<>(invalidateElementCallback);
    protected final SmartProperty<FontStyle> titleStyleProperty = new SmartProperty<>(invalidateElementCallback);

    /**
     * Default lengths are 10 for minor and 20 for major ticks until a theme or a setter replaces
     * them.
     */
    protected final SmartPropertyFloat minorTickLineLengthProperty = new SmartPropertyFloat(invalidateElementCallback, 10f);
    protected final SmartPropertyFloat majorTickLineLengthProperty = new SmartPropertyFloat(invalidateElementCallback, 20f);

    /**
     * Tick spacing values; setMinorDelta and setMajorDelta accept only instances of getType().
     */
    protected final SmartProperty<Comparable> minorDeltaProperty = new SmartProperty<>(invalidateElementCallback);
    protected final SmartProperty<Comparable> majorDeltaProperty = new SmartProperty<>(invalidateElementCallback);

    protected final SmartPropertyBoolean autoTicksProperty = new SmartPropertyBoolean(invalidateElementCallback, true);
    /**
     * Defaults: at most 10 automatic ticks and 5 minor ticks per major tick.
     */
    protected final SmartPropertyInteger maxAutoTicksProperty = new SmartPropertyInteger(invalidateElementCallback, 10);
    protected final SmartPropertyInteger minorsPerMajorProperty = new SmartPropertyInteger(invalidateElementCallback, 5);

    /**
     * Auto ranging starts as AutoRange.Once.
     */
    protected final SmartProperty<AutoRange> autoRangeProperty = new SmartProperty<>(invalidateElementCallback, AutoRange.Once);

    /**
     * Carries the attached state and services; isAttached and getServices read it, and tryAttachTo
     * and tryDetachFrom consult it through those methods.
     */
    private final AttachableServiceContainer serviceContainer = new AttachableServiceContainer();

    /**
     * The animator and tick coordinates provider go through their setters; since serviceContainer
     * is not attached yet, tryAttachTo leaves them unattached until attachTo. Only visibleRange
     * gets visibleRangeObserver, so edits to previousVisibleRange are never validated or reported.
     */
    protected AxisCore(@NonNull IRange<T> defaultNonZeroRange) {
        setVisibleRangeAnimator(new VisibleRangeAnimator());
        setTickCoordinatesProvider(new DefaultTickCoordinatesProvider());

        this.defaultNonZeroRange = defaultNonZeroRange;

        previousVisibleRange = RangeFactory.clone(defaultNonZeroRange);
        visibleRange = RangeFactory.clone(defaultNonZeroRange);
        visibleRange.addRangeChangeObserver(visibleRangeObserver);
        // License state is computed here once and refreshed on every attachTo.
        new LicenseValidator().validate(this);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        new LicenseValidator().validate(this);

        // The container is attached before the helpers because tryAttachTo acts only when
        // isAttached() is already true and hands them getServices().
        serviceContainer.attachTo(services);

        tryAttachTo(this, visibleRangeAnimator);
        tryAttachTo(this, tickProvider);
        tryAttachTo(this, tickCoordinatesProvider);
        tryAttachTo(this, labelProvider);
    }

    @Override
    public void detach() {
        // Helpers are detached while the container still reports attached; tryDetachFrom checks
        // axis.isAttached(), so if the container were detached first and reported unattached,
        // every helper would be skipped.
        tryDetachFrom(this, visibleRangeAnimator);
        tryDetachFrom(this, tickProvider);
        tryDetachFrom(this, tickCoordinatesProvider);
        tryDetachFrom(this, labelProvider);

        serviceContainer.detach();
    }

    @Override
    public final boolean isAttached() {
        return serviceContainer.isAttached();
    }

    @Override
    public final IServiceContainer getServices() {
        return serviceContainer;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // The major pen is shared by major grid lines and major ticks, and the minor pen by both
        // minor parts; theme values use setWeakValue, whereas the public setters use
        // setStrongValue.
        PenStyle value = themeProvider.getMajorGridLinesStyle();
        majorGridLineStyleProperty.setWeakValue(value);
        majorTickLineStyleProperty.setWeakValue(value);

        value = themeProvider.getMinorGridLinesStyle();
        minorGridLineStyleProperty.setWeakValue(value);
        minorTickLineStyleProperty.setWeakValue(value);

        axisBandsStyleProperty.setWeakValue(themeProvider.getAxisBandsStyle());

        tickLabelStyleProperty.setWeakValue(themeProvider.getTickTextStyle());
        titleStyleProperty.setWeakValue(themeProvider.getAxisTitleTextStyle());

        minorTickLineLengthProperty.setWeakValue(themeProvider.getMinorTickLineLength());
        // Like the other theme values, the major tick length is written as a weak value.
        majorTickLineLengthProperty.setWeakValue(themeProvider.getMajorTickLineLength());
    }

	/*
     * Visible Range
	 */

    @Override
    @NonNull
    public final IRange<T> getVisibleRange() {
        return visibleRange;
    }

    @Override
    public final void setVisibleRange(@NonNull IRange visibleRange) {
        // Passing the instance already held does nothing. Otherwise the argument must be non-null
        // and an instance of getVisibleRangeType, checked by Guard before any state changes.
        if (this.visibleRange != visibleRange) {
            final IRange<T> newRange = Guard.instanceOfAndNotNull(visibleRange, getVisibleRangeType());

            final IRange<T> oldRange = this.visibleRange;

            // Taking the observer off the old range stops later edits to the discarded range from
            // reaching the axis.
            oldRange.removeRangeChangeObserver(visibleRangeObserver);

            this.visibleRange = newRange;

            // An equal-valued replacement swaps the instance silently; a different one is reported
            // through the same observer path as an in-place edit, with changedProperty 0.
            // Replacing [0, 10] with [2, 8] passes old 0 and 10, new 2 and 8.
            if (!newRange.equals(oldRange)) {
                //noinspection unchecked
                visibleRangeObserver.onRangeChanged(
                        oldRange.getMin(),
                        oldRange.getMax(),
                        newRange.getMin(),
                        newRange.getMax(),
                        0);
            }

            // The observer is attached only after the manual notification. A rollback inside the
            // observer therefore cannot fire it a second time. A rollback may already have
            // re-attached it, so it is removed first to keep a single registration.
            newRange.removeRangeChangeObserver(visibleRangeObserver);
            newRange.addRangeChangeObserver(visibleRangeObserver);
        }
    }

    /**
     * Validates and publishes every visible range change. It reads the visibleRange field rather
     * than its arguments, so it checks the range currently assigned to the axis and uses the
     * arguments only as rollback and history values.
     */
    private final IRangeChangeObserver<T> visibleRangeObserver = new IRangeChangeObserver<T>() {
        @Override
        public void onRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int changedProperty) {
            final IRange<T> currentRange = visibleRange;

            // First attempt at repair: the subclass may adjust the range through
            // coerceVisibleRange, which does nothing by default, and the checks are then repeated.
            if (!isValidVisibleRange(currentRange) || !isZoomConstrainSatisfied(currentRange)) {
                coerceVisibleRange(currentRange);
            }

            final IRange<T> previousRange = previousVisibleRange;

            // Still invalid: the old min and max are written back with this observer detached, so
            // the rollback does not re-enter this method, and no listener hears of the rejected
            // change.
            if (!isValidVisibleRange(currentRange) || !isZoomConstrainSatisfied(currentRange)) {
                currentRange.removeRangeChangeObserver(this);
                currentRange.setMinMax(oldMin, oldMax);
                currentRange.addRangeChangeObserver(this);

                IxveVioDebugLogger.instance().logError("Axis", "VisibleRange was restored to its last valid value. " +
                        "The range %s either is not valid or it doesn't satisfy MinimalZoomConstrain or MaximumZoomConstrain. " +
                        "To provide fallback value please override AxisCore#coerceVisibleRange(IRange) method", Objects.toString(currentRange));
            } else {
                // Accepted change: previousVisibleRange takes the old bounds so listeners get old
                // and new ranges as two objects; the animator flag tells them whether the change
                // happened during an animation.
                previousRange.setMinMax(oldMin, oldMax);
                onVisibleRangeChanged(previousRange, currentRange, visibleRangeAnimator.isAnimating());
            }
        }
    };

    /**
     * Re-clips the current visible range whenever the limit range is edited in place.
     */
    private final IRangeChangeObserver<T> visibleRangeLimitObserver = new IRangeChangeObserver<T>() {
        @Override
        public void onRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int changedProperty) {
            tryApplyVisibleRangeLimitTo(visibleRange);
        }
    };

    /**
     * Rebuilds the coordinate calculator before invalidating so the next layout uses the new
     * range, then notifies the listener if one is set.
     */
    protected void onVisibleRangeChanged(IRange oldRange, IRange newRange, boolean isAnimating) {
        recreateCalculator();
        invalidateElement(true);

        if (visibleRangeChangeListener != null) {
            visibleRangeChangeListener.onVisibleRangeChanged(this, oldRange, newRange, isAnimating);
        }
    }

    /**
     * Both bounds compare the width as doubles and are inclusive; a null bound is skipped. With
     * minimal 5 and maximum 100, a width of 3 fails, widths 5 and 100 pass, and 150 fails.
     */
    protected boolean isZoomConstrainSatisfied(IRange<T> range) {

        return (minimalZoomConstrain == null
                || ComparableUtil.toDouble(range.getDiff())
                >= ComparableUtil.toDouble(minimalZoomConstrain))
                && (maximumZoomConstrain == null
                || ComparableUtil.toDouble(range.getDiff())
                <= ComparableUtil.toDouble(maximumZoomConstrain));
    }

    /**
     * Hook for a range that failed validation or zoom bounds; a subclass can edit the passed range
     * in place, after which the observer checks it again.
     */
    protected void coerceVisibleRange(IRange<T> visibleRange) {
    }

    protected IVisibleRangeAnimator getVisibleRangeAnimator() {
        return visibleRangeAnimator;
    }

    /**
     * The animator must be non-null; the old one is detached before the new one is stored and
     * attached, and layout is invalidated. The tick, coordinates and label provider setters follow
     * the same order.
     */
    protected void setVisibleRangeAnimator(@NonNull IVisibleRangeAnimator visibleRangeAnimator) {
        Guard.notNull(visibleRangeAnimator, "VisibleRangeAnimator should not be null.");

        if (this.visibleRangeAnimator != visibleRangeAnimator) {
            tryDetachFrom(this, this.visibleRangeAnimator);
            this.visibleRangeAnimator = visibleRangeAnimator;
            tryAttachTo(this, this.visibleRangeAnimator);
            invalidateElement(true);
        }
    }

    @Override
    public final IRange<Double> getGrowBy() {
        return growBy;
    }

    /**
     * Only the reference is compared, so editing the held range in place does not trigger an
     * invalidation; replacing it does.
     */
    @Override
    public final void setGrowBy(IRange<Double> growBy) {
        if (this.growBy != growBy) {
            this.growBy = growBy;
            invalidateElement(true);
        }
    }

    @Override
    @Nullable
    public final Comparable getMinimalZoomConstrain() {
        return minimalZoomConstrain;
    }

    /**
     * Reference comparison means an equal but distinct value still replaces the field and
     * invalidates. The value must match getZoomConstrainType, Double unless overridden, and the
     * current visible range is not re-checked here, only on its next change.
     */
    @Override
    public final void setMinimalZoomConstrain(@Nullable Comparable minimalZoomConstrain) {
        if (this.minimalZoomConstrain != minimalZoomConstrain) {
            this.minimalZoomConstrain = Guard.instanceOf(minimalZoomConstrain, getZoomConstrainType(), "Expected an instance of the %s type as MinimalZoomConstrain.");
            invalidateElement(true);
        }
    }

    @Override
    @Nullable
    public final Comparable getMaximumZoomConstrain() {
        return maximumZoomConstrain;
    }

    @Override
    public final void setMaximumZoomConstrain(@Nullable Comparable maximumZoomConstrain) {
        if (this.maximumZoomConstrain != maximumZoomConstrain) {
            this.maximumZoomConstrain = Guard.instanceOf(maximumZoomConstrain, getZoomConstrainType(), "Expected an instance of the %s type as MaximumZoomConstrain.");
            invalidateElement(true);
        }
    }

    @Override
    public final IRange<T> getVisibleRangeLimit() {
        return visibleRangeLimit;
    }

    /**
     * The limit observer moves from the old limit to the new one; when the cast yields a range, it
     * is stored and the current visible range is clipped to it at once.
     */
    @Override
    public final void setVisibleRangeLimit(IRange visibleRangeLimit) {
        if (this.visibleRangeLimit != visibleRangeLimit) {

            if (this.visibleRangeLimit != null) {
                this.visibleRangeLimit.removeRangeChangeObserver(visibleRangeLimitObserver);
            }

            final IRange<T> newLimit = Guard.as(visibleRangeLimit, getVisibleRangeType());

            if (newLimit != null) {
                this.visibleRangeLimit = newLimit;

                tryApplyVisibleRangeLimitTo(visibleRange);
            }

            if (this.visibleRangeLimit != null) {
                this.visibleRangeLimit.addRangeChangeObserver(visibleRangeLimitObserver);
            }
        }
    }

    /**
     * Clipping happens only when both a limit and a mode are set, and clipTo works on the given
     * range in place.
     */
    protected final void tryApplyVisibleRangeLimitTo(IRange<T> range) {
        Guard.notNull(range, "range");

        if (visibleRangeLimit != null && visibleRangeLimitMode != null) {
            range.clipTo(visibleRangeLimit, visibleRangeLimitMode);
        }
    }

    @Override
    public final RangeClipMode getVisibleRangeLimitMode() {
        return visibleRangeLimitMode;
    }

    /**
     * Changing the mode re-clips the current visible range right away; a null mode turns clipping
     * off in tryApplyVisibleRangeLimitTo.
     */
    @Override
    public final void setVisibleRangeLimitMode(RangeClipMode visibleRangeLimitMode) {
        if (this.visibleRangeLimitMode != visibleRangeLimitMode) {
            this.visibleRangeLimitMode = visibleRangeLimitMode;

            tryApplyVisibleRangeLimitTo(visibleRange);
        }
    }

	/*
     * Axis properties
	 */

    @Override
    public final Comparable getMinorDelta() {
        return minorDeltaProperty.getValue();
    }

    /**
     * The delta must be an instance of getType(), the axis value class, unlike zoom bounds which
     * are checked against getZoomConstrainType.
     */
    @Override
    public final void setMinorDelta(Comparable minorDelta) {
        Comparable value = Guard.instanceOf(minorDelta, getType(), "Expected an instance of the %s type as Minor Delta.");

        minorDeltaProperty.setStrongValue(value);
    }

    @Override
    public final Comparable getMajorDelta() {
        return majorDeltaProperty.getValue();
    }

    @Override
    public final void setMajorDelta(Comparable majorDelta) {
        Comparable value = Guard.instanceOf(majorDelta, getType(), "Expected an instance of the %s type as Major Delta.");

        majorDeltaProperty.setStrongValue(value);
    }

    /**
     * These accessors forward to their SmartProperty; setters use setStrongValue, and the listener
     * given to each property decides between layout invalidation and repaint.
     */
    @Override
    public final boolean getAutoTicks() {
        return autoTicksProperty.getValue();
    }

    @Override
    public final void setAutoTicks(boolean autoTicks) {
        autoTicksProperty.setStrongValue(autoTicks);
    }

    @Override
    public final int getMaxAutoTicks() {
        return maxAutoTicksProperty.getValue();
    }

    @Override
    public final void setMaxAutoTicks(int maxAutoTicks) {
        maxAutoTicksProperty.setStrongValue(maxAutoTicks);
    }

    @Override
    public final int getMinorsPerMajor() {
        return minorsPerMajorProperty.getValue();
    }

    @Override
    public final void setMinorsPerMajor(int minorsPerMajor) {
        minorsPerMajorProperty.setStrongValue(minorsPerMajor);
    }

    @Override
    public final boolean getFlipCoordinates() {
        return flipCoordinatesProperty.getValue();
    }

    /**
     * Besides invalidating, a flip recreates the calculator through the listener on
     * flipCoordinatesProperty.
     */
    @Override
    public final void setFlipCoordinates(boolean flip) {
        flipCoordinatesProperty.setStrongValue(flip);
    }

    @Override
    public final boolean getDrawMajorTicks() {
        return drawMajorTicksProperty.getValue();
    }

    @Override
    public final void setDrawMajorTicks(boolean drawMajorTicks) {
        drawMajorTicksProperty.setStrongValue(drawMajorTicks);
    }

    @Override
    public final boolean getDrawMajorGridLines() {
        return drawMajorGridLinesProperty.getValue();
    }

    @Override
    public final void setDrawMajorGridLines(boolean drawMajorGridLines) {
        drawMajorGridLinesProperty.setStrongValue(drawMajorGridLines);
    }

    @Override
    public final boolean getDrawMajorBands() {
        return drawMajorBandsProperty.getValue();
    }

    @Override
    public final void setDrawMajorBands(boolean drawMajorBands) {
        drawMajorBandsProperty.setStrongValue(drawMajorBands);
    }

    @Override
    public final boolean getDrawMinorTicks() {
        return drawMinorTicksProperty.getValue();
    }

    @Override
    public final void setDrawMinorTicks(boolean drawMinorTicks) {
        drawMinorTicksProperty.setStrongValue(drawMinorTicks);
    }

    @Override
    public final boolean getDrawMinorGridLines() {
        return drawMinorGridLinesProperty.getValue();
    }

    @Override
    public final void setDrawMinorGridLines(boolean drawMinorGridLines) {
        drawMinorGridLinesProperty.setStrongValue(drawMinorGridLines);
    }

    @Override
    public final boolean getDrawLabels() {
        return drawLabelsProperty.getValue();
    }

    @Override
    public final void setDrawLabels(boolean drawLabels) {
        drawLabelsProperty.setStrongValue(drawLabels);
    }

    @Override
    public final void setAxisTitle(CharSequence axisTitle) {
        axisTitleProperty.setStrongValue(axisTitle);
    }

    @Override
    public final CharSequence getAxisTitle() {
        return axisTitleProperty.getValue();
    }

    @Override
    public final AutoRange getAutoRange() {
        return autoRangeProperty.getValue();
    }

    @Override
    public final void setAutoRange(AutoRange autoRange) {
        autoRangeProperty.setStrongValue(autoRange);
    }

    @Override
    public final PenStyle getMajorGridLineStyle() {
        return majorGridLineStyleProperty.getValue();
    }

    @Override
    public final void setMajorGridLineStyle(PenStyle majorGridLineStyle) {
        majorGridLineStyleProperty.setStrongValue(majorGridLineStyle);
    }

    @Override
    public final PenStyle getMinorGridLineStyle() {
        return minorGridLineStyleProperty.getValue();
    }

    @Override
    public final void setMinorGridLineStyle(PenStyle minorGridLineStyle) {
        minorGridLineStyleProperty.setStrongValue(minorGridLineStyle);
    }

    @Override
    public final PenStyle getMajorTickLineStyle() {
        return majorTickLineStyleProperty.getValue();
    }

    @Override
    public final void setMajorTickLineStyle(PenStyle majorTickLineStyle) {
        majorTickLineStyleProperty.setStrongValue(majorTickLineStyle);
    }

    @Override
    public final PenStyle getMinorTickLineStyle() {
        return minorTickLineStyleProperty.getValue();
    }

    @Override
    public final void setMinorTickLineStyle(PenStyle minorTickLineStyle) {
        minorTickLineStyleProperty.setStrongValue(minorTickLineStyle);
    }

    @Override
    public final void setMajorTickLineLength(float majorTickLineLength) {
        majorTickLineLengthProperty.setStrongValue(majorTickLineLength);
    }

    @Override
    public final float getMajorTickLineLength() {
        return majorTickLineLengthProperty.getValue();
    }

    @Override
    public final void setMinorTickLineLength(float minorTickLineLength) {
        minorTickLineLengthProperty.setStrongValue(minorTickLineLength);
    }

    @Override
    public final float getMinorTickLineLength() {
        return minorTickLineLengthProperty.getValue();
    }

    @Override
    @NonNull
    public final ITickProvider getTickProvider() {
        return tickProvider;
    }

    /**
     * Replacement order matters: the old provider is detached while still referenced, then the new
     * one is stored and attached only if the axis is attached.
     */
    @Override
    public final void setTickProvider(@NonNull ITickProvider tickProvider) {
        Guard.notNull(tickProvider, "TickProvider should be not null");

        if (this.tickProvider != tickProvider) {

            tryDetachFrom(this, this.tickProvider);

            this.tickProvider = tickProvider;

            tryAttachTo(this, this.tickProvider);

            invalidateElement(true);
        }
    }

    @Override
    @NonNull
    public final ITickCoordinatesProvider getTickCoordinatesProvider() {
        return tickCoordinatesProvider;
    }

    @Override
    public final void setTickCoordinatesProvider(@NonNull ITickCoordinatesProvider tickCoordinatesProvider) {
        Guard.notNull(tickCoordinatesProvider, "TickCoordinatesProvider should be not null");

        if (this.tickCoordinatesProvider != tickCoordinatesProvider) {

            tryDetachFrom(this, this.tickCoordinatesProvider);

            this.tickCoordinatesProvider = tickCoordinatesProvider;

            tryAttachTo(this, this.tickCoordinatesProvider);

            invalidateElement(true);
        }
    }

    @Override
    @NonNull
    public final ILabelProvider getLabelProvider() {
        return labelProvider;
    }

    @Override
    public final void setLabelProvider(@NonNull ILabelProvider labelProvider) {
        Guard.notNull(labelProvider, "LabelProvider should be not null");

        if (this.labelProvider != labelProvider) {

            tryDetachFrom(this, this.labelProvider);

            this.labelProvider = labelProvider;

            tryAttachTo(this, this.labelProvider);

            invalidateElement(true);
        }
    }

    @Override
    public final String getCursorTextFormatting() {
        return cursorTextFormattingProperty.getValue();
    }

    @Override
    public final void setCursorTextFormatting(String cursorTextFormatting) {
        cursorTextFormattingProperty.setStrongValue(cursorTextFormatting);
    }

    @Override
    public final String getTextFormatting() {
        return textFormattingProperty.getValue();
    }

    @Override
    public final void setTextFormatting(String textFormatting) {
        textFormattingProperty.setStrongValue(textFormatting);
    }

    @Override
    public final FontStyle getTitleStyle() {
        return titleStyleProperty.getValue();
    }

    @Override
    public final void setTitleStyle(FontStyle titleStyle) {
        titleStyleProperty.setStrongValue(titleStyle);
    }

    @Override
    public final FontStyle getTickLabelStyle() {
        return tickLabelStyleProperty.getValue();
    }

    @Override
    public final void setTickLabelStyle(FontStyle tickLabelStyle) {
        tickLabelStyleProperty.setStrongValue(tickLabelStyle);
    }

    @Override
    public final BrushStyle getAxisBandsStyle() {
        return axisBandsStyleProperty.getValue();
    }

    @Override
    public final void setAxisBandsStyle(BrushStyle axisBandsPaint) {
        axisBandsStyleProperty.setStrongValue(axisBandsPaint);
    }

    /**
     * The parameterless form requests a layout invalidation.
     */
    @Override
    public final void invalidateElement() {
        invalidateElement(true);
    }

    @Override
    public final boolean getIsSuspended() {
        // Suspension state is kept by UpdateSuspender for this object rather than in a field here.
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    /**
     * Resuming ends with one layout invalidation, whichever suspender is passed.
     */
    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        invalidateElement();
    }

    /**
     * Nothing to undo here when a suspend count drops.
     */
    @Override
    public void decrementSuspend() {
    }

    @Override
    public final boolean hasDefaultVisibleRange() {
        // True only while both the current and previous ranges equal the default by value. With
        // default [0, 10], moving to [0, 5] and back leaves previousVisibleRange at [0, 5], so the
        // result is false.
        return defaultNonZeroRange.equals(previousVisibleRange) && defaultNonZeroRange.equals(visibleRange);
    }

    @Override
    public final boolean hasValidVisibleRange() {

        // An invalid range is reported through writeLine, while the observer's rollback uses
        // logError.
        final boolean result = isValidVisibleRange(visibleRange);

        if (!result) {
            IxveVioDebugLogger.instance().writeLine("Axis", "%s is not valid VisibleRange", Objects.toString(visibleRange));
        }

        return result;
    }

    protected boolean isValidVisibleRange(IRange visibleRange) {
        // A visible range must also have non-zero width, which isValidRange alone does not
        // require.
        return isValidRange(visibleRange) && !visibleRange.getIsZero();
    }

    @Override
    public boolean isValidRange(IRange range) {

        final Class<? extends IRange<T>> type = getVisibleRangeType();

        // The range must be of the subclass's range class, defined, and have valid min and max.
        return type.isInstance(range) && range.getIsDefined() && range.getIsMinMaxValid();
    }

    protected abstract Class<T> getType();

    protected abstract Class<? extends IRange<T>> getVisibleRangeType();

    /**
     * Zoom bounds are widths, so they default to Double whatever T is; subclasses may override.
     */
    protected Class<? extends Comparable> getZoomConstrainType() {
        return Double.class;
    }

    @Override
    public final IRange<T> getDefaultNonZeroRange() {
        return defaultNonZeroRange;
    }

    protected abstract void recreateCalculator();

    /**
     * invalidateLayout is true for layout-affecting changes and false for repaint-only ones.
     */
    public abstract void invalidateElement(boolean invalidateLayout);

    @Override
    public void animateVisibleRangeTo(IRange range, long durationMs) {

        // A zero duration sets the bounds directly as doubles, which runs visibleRangeObserver at
        // once; otherwise any running animation is cancelled before the new one starts.
        if (durationMs == 0) {
            visibleRange.setMinMaxDouble(range.getMinAsDouble(), range.getMaxAsDouble());
        } else {
            visibleRangeAnimator.cancelAnimation();
            visibleRangeAnimator.animate(range, durationMs);
        }
    }

    @Override
    public void setDataRangeChangeListener(DataRangeChangeListener listener) {
        // One listener slot; a new call replaces the previous listener, and null turns
        // notifications off.
        this.dataRangeChangeListener = listener;
    }

    @Override
    public void setVisibleRangeChangeListener(VisibleRangeChangeListener listener) {
        this.visibleRangeChangeListener = listener;
    }

    @Override
    public void onDataRangeChanged() {
        // Forwarded only when a listener is set.
        if (dataRangeChangeListener != null) {
            dataRangeChangeListener.onDataRangeChanged(this);
        }
    }

    @Override
    public Comparable getDataValue(float pixelCoordinate) {
        final ICoordinateCalculator calculator = getCurrentCoordinateCalculator();

        // Without a current calculator the result is Double.NaN rather than an exception.
        return calculator != null ? calculator.getDataValue(pixelCoordinate) : Double.NaN;
    }

    @Override
    public float getCoordinate(Comparable value) {
        final ICoordinateCalculator calculator = getCurrentCoordinateCalculator();

        // The value is converted to a double first; without a calculator the result is Float.NaN.
        return calculator != null ? calculator.getCoordinate(ComparableUtil.toDouble(value)) : Float.NaN;
    }


    /**
     * Attaches only when the axis is attached and the helper is not, so repeated calls are
     * harmless and helpers set before attachTo are picked up there.
     */
    protected static <T extends IAxisCore> void tryAttachTo(T axis, @NonNull IAttachable attachable) {
        if (axis.isAttached() && !attachable.isAttached()) {
            attachable.attachTo(axis.getServices());
        }
    }

    /**
     * Detaches only helpers that are attached, and only while the axis itself is attached.
     */
    protected static <T extends IAxisCore> void tryDetachFrom(T axis, @NonNull IAttachable attachable) {
        if (axis.isAttached() && attachable.isAttached()) {
            attachable.detach();
        }
    }
}
