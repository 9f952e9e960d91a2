/*
 * Draws a line annotation that carries a collection of AnnotationLabel children and keeps them in
 * step with it. The labels share the annotation's service container. They are attached when it
 * attaches, detached before it detaches, and reattached when an axis id changes. While the
 * annotation is attached, labels are also attached or detached as the collection changes. On each
 * update the annotation gets AxisInfo for its value on the axis the subclass chooses, formats that
 * into labelValueProperty and then asks every label to refresh. The nested placement strategy lays
 * out each label after the line and lets labels be hit-tested for adorner actions.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.AxisInfo;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public abstract class LineAnnotationWithLabelsBase extends LineAnnotation {
    /**
     * Formats the AxisInfo into label text during update. It defaults to
     * DefaultFormattedValueProvider, and its change listener does nothing, so a new provider only
     * shows its effect on the next update.
     */
    protected final SmartProperty<IFormattedValueProvider> formattedLabelValueProviderProperty =
            new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue) {
                }
            }, new DefaultFormattedValueProvider());

    /**
     * Text the labels show. setLabelValue writes it with setStrongValue, while update writes the
     * provider's output with setWeakValue. Its listener takes no action on change.
     */
    protected final SmartProperty<CharSequence> labelValueProperty =
            new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue) {
                }
            });

    /**
     * Callers may add or remove labels here; each change reaches annotationLabelsObserver, which
     * initialize registers.
     */
    public final AnnotationLabelCollection annotationLabels = new AnnotationLabelCollection();

    /**
     * Cached hit-test result for the axis used on the last update; it is reused while that same
     * axis instance stays in use.
     */
    private AxisInfo axisInfo;

    private final ICollectionObserver<AnnotationLabel> annotationLabelsObserver =
            new ICollectionObserver<AnnotationLabel>() {
                @Override
                public void onCollectionChanged(ObservableCollection<AnnotationLabel> sender, CollectionChangedEventArgs<AnnotationLabel> args) throws Exception {
                    // Removed labels are detached and added ones attached, but only while this
                    // annotation is attached; otherwise attachTo attaches the whole collection
                    // later.
                    reattachLabels(args.getOldItems(), args.getNewItems());
                }
            };

    protected LineAnnotationWithLabelsBase(Context context) {
        super(context);
        initialize();
    }

    protected LineAnnotationWithLabelsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    protected LineAnnotationWithLabelsBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    protected LineAnnotationWithLabelsBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {
        this.annotationLabels.addObserver(annotationLabelsObserver);
    }

    public final CharSequence getLabelValue() {
        return labelValueProperty.getValue();
    }

    public final void setLabelValue(CharSequence labelValue) {
        labelValueProperty.setStrongValue(labelValue);
    }

    public final IFormattedValueProvider getFormattedLabelValueProvider() {
        return formattedLabelValueProviderProperty.getValue();
    }

    public final void setFormattedLabelValueProvider(IFormattedValueProvider formattedValueProvider) {
        formattedLabelValueProviderProperty.setStrongValue(formattedValueProvider);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);
        // super.attachTo runs first so that getServices returns the new container that each label
        // is attached to.
        attachLabels(annotationLabels);
    }

    private void attachLabels(List<AnnotationLabel> labels) {
        final IServiceContainer services = getServices();
        for (int i = 0, size = labels.size(); i < size; ++i) {
            final AnnotationLabel label = labels.get(i);
            label.attachTo(services);
        }
    }

    @Override
    public void detach() {
        // Labels are detached before the annotation itself, while its services are still in place.
        detachLabels(annotationLabels);
        super.detach();
    }

    private void detachLabels(List<AnnotationLabel> labels) {
        for (int i = 0, size = labels.size(); i < size; ++i) {
            final AnnotationLabel label = labels.get(i);
            label.detach();
        }
    }

    @Override
    public void makeVisible() {
        super.makeVisible();
        // Calls makeVisible on each label so the labels appear with the annotation; makeInvisible
        // mirrors this through makeInvisible on each label.
        attachSelectionAdorners();
    }

    private void attachSelectionAdorners() {
        for (int i = 0, size = annotationLabels.size(); i < size; ++i) {
            annotationLabels.get(i).makeVisible();
        }
    }

    @Override
    public void makeInvisible() {
        super.makeInvisible();
        detachSelectionAdorners();
    }

    private void detachSelectionAdorners() {
        for (int i = 0, size = annotationLabels.size(); i < size; ++i) {
            annotationLabels.get(i).makeInvisible();
        }
    }

    @Override
    protected void onXAxisIdChanged() {
        super.onXAxisIdChanged();
        // Passing the same collection as old and new detaches and reattaches every label, so each
        // picks up the changed axis; nothing happens while unattached.
        reattachLabels(annotationLabels, annotationLabels);
    }

    @Override
    protected void onYAxisIdChanged() {
        super.onYAxisIdChanged();
        reattachLabels(annotationLabels, annotationLabels);
    }

    private void reattachLabels(List<AnnotationLabel> oldLabels, List<AnnotationLabel> newLabels) {
        if (isAttached()) {
            detachLabels(oldLabels);
            attachLabels(newLabels);
        }
    }

    @Override
    protected void update(ICoordinateCalculator xCoordinateCalculator,
                          ICoordinateCalculator yCoordinateCalculator) {
        super.update(xCoordinateCalculator, yCoordinateCalculator);
        // Order matters here: AxisInfo must be current before the provider formats it, and labels
        // refresh last so they read the new label value.
        updateAxisInfo(getUsedAxis());
        updateLabelValue(getFormattedLabelValueProvider());
        for (int i = 0, size = annotationLabels.size(); i < size; ++i) {
            annotationLabels.get(i).updateLabel();
        }
    }

    private void updateAxisInfo(IAxis axis) {
        // Gives the line's position on the used axis: X1 when that axis is an X axis, otherwise
        // Y1.
        final Comparable dataValue = axis.isXAxis() ? getX1() : getY1();
        // This is a reference comparison, so switching to a different axis object discards the
        // cache and calls hitTest again.
        if (axisInfo != null && axisInfo.getAxis() == axis) {
            axisInfo.update(dataValue);
        } else {
            axisInfo = axis.hitTest(dataValue);
        }
    }

    private void updateLabelValue(IFormattedValueProvider valueProvider) {
        // With a null provider the label value keeps whatever it held before.
        if (valueProvider != null) {
            final CharSequence formattedValue = valueProvider.formatValue(this.axisInfo);
            labelValueProperty.setWeakValue(formattedValue);
        }
    }

    /**
     * Auto is passed to the subclass's resolveAutoPlacement; every other placement is returned
     * unchanged.
     */
    final LabelPlacement resolvePlacement(LabelPlacement labelPlacement) {
        return labelPlacement == LabelPlacement.Auto ? resolveAutoPlacement() : labelPlacement;
    }

    final IAnnotationSurface getLabelSurface(LabelPlacement labelPlacement) {
        // Labels whose resolved placement is Axis go onto the used axis's modifier surface; any
        // other placement puts them on the parent's annotation surface.
        return resolvePlacement(labelPlacement) == LabelPlacement.Axis ? getUsedAxis().getAxisModifierSurface() : getParentSurface().getAnnotationSurface();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // Each label receives the same theme after the line itself.
        for (int i = 0; i < this.annotationLabels.size(); ++i) {
            final AnnotationLabel annotationLabel = this.annotationLabels.get(i);
            annotationLabel.applyThemeProvider(themeProvider);
        }
    }

    @Override
    protected void onStrokeChanged(PenStyle newStroke) {
        super.onStrokeChanged(newStroke);
        for (int i = 0; i < this.annotationLabels.size(); ++i) {
            final AnnotationLabel annotationLabel = this.annotationLabels.get(i);
            annotationLabel.isRotated();
        }
    }

    /**
     * Subclasses choose the axis whose value, AxisInfo and modifier surface the labels use.
     */
    protected abstract IAxis getUsedAxis();

    protected abstract LabelPlacement resolveAutoPlacement();

    /**
     * After the base lays out the line, this strategy places each label with its resolved
     * placement. When the line itself yields no adorner action, it falls back to hit-testing the
     * labels.
     */
    protected static abstract class CartesianAnnotationWithLabelsPlacementStrategyBase<T extends LineAnnotationWithLabelsBase> extends LineAnnotationBase.CartesianAnnotationPlacementStrategy<T> {
        protected CartesianAnnotationWithLabelsPlacementStrategyBase(T annotation, boolean clipAdornerToAnnotationSurface) {
            super(annotation, clipAdornerToAnnotationSurface);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
            super.placeAnnotation(coordinates, layoutParams);
            final ObservableCollection<AnnotationLabel> labels = annotation.annotationLabels;
            for (int i = 0; i < labels.size(); ++i) {
                final AnnotationLabel label = labels.get(i);
                // Auto is resolved here, so placeAnnotationLabel receives Auto only if
                // resolveAutoPlacement returns it.
                final LabelPlacement labelPlacement = annotation.resolvePlacement(label.getLabelPlacement());
                // Each label is positioned through its own layoutParams, not the annotation's.
                placeAnnotationLabel(coordinates, label.layoutParams, labelPlacement);
            }
        }

        protected abstract void placeAnnotationLabel(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams, LabelPlacement labelPlacement);

        @Override
        public IAnnotationAdornerAction selectAdornerActionForPoint(float x, float y, IAdornerLayer relativeTo) {
            IAnnotationAdornerAction action = super.selectAdornerActionForPoint(x, y, relativeTo);
            // A hit on the line itself takes priority; labels are checked only when it returns
            // null.
            if (action == null) {
                ObservableCollection<AnnotationLabel> labels = annotation.annotationLabels;
                for (int i = 0; i < labels.size(); ++i) {
                    AnnotationLabel label = labels.get(i);
                    // Labels are tested in collection order and the first hit stops the search, so
                    // where two labels overlap, the one added earlier wins.
                    if (ViewUtil.isPointWithinBounds(label, x, y, relativeTo)) {
                        action = createAdornerActionForAnnotationLabel(label);
                        break;
                    }
                }
            }

            return action;
        }

        protected abstract IAnnotationAdornerAction createAdornerActionForAnnotationLabel(AnnotationLabel label);
    }
}
