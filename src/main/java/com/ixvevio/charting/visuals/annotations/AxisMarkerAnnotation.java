/*
 * Shows a data value as a text label on a chart axis, inside a shape whose pointer tip is cut out
 * of the view's padding. Each update picks the marker's axis from the annotation surface,
 * refreshes the cached AxisInfo for X1 or Y1, formats it through the value provider into the
 * TextView, and then sets padding and rotation from the axis alignment. At draw time that padding
 * sets where the tip goes on the clip outline. A Cartesian placement strategy hands positioning,
 * bounds checks, dragging and grip handling to AxisAnnotationHelper using the marker's axis.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.R;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.AxisInfo;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.layout.RotateLinearLayout;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.FontStyle;

public class AxisMarkerAnnotation extends AnchorPointAnnotation {

    /**
     * Reused on every draw: it is filled by buildClipPath and rewound after clipping, so each
     * frame starts from an empty path.
     */
    private final Path clipPath = new Path();

    private AxisInfo axisInfo;
    private TextView textView;
    private RotateLinearLayout rotateLayout;

    /**
     * Set by setLayoutFlags and passed to the rotate layout at the end of update, so it only takes
     * effect there.
     */
    private boolean shouldRotate;

    /**
     * The initial value is a DefaultFormattedValueProvider. Setting a new provider reformats the
     * current axisInfo at once; a null provider is ignored, so the last text stays.
     */
    protected final SmartProperty<IFormattedValueProvider> formattedValueProviderProperty = new SmartProperty<IFormattedValueProvider>(
            new SmartProperty.IPropertyChangeListener<IFormattedValueProvider>() {
                @Override
                public void onPropertyChanged(IFormattedValueProvider oldValue, IFormattedValueProvider newValue) {
                    if (newValue != null) {
                        updateFormattedValue(newValue);
                    }
                }
            }, new DefaultFormattedValueProvider());

    protected final SmartProperty<CharSequence> formattedValueProperty = new SmartProperty<CharSequence>(
            new SmartProperty.IPropertyChangeListener<CharSequence>() {
                @Override
                public void onPropertyChanged(final CharSequence oldValue, final CharSequence newValue) {
                    // The TextView update goes through Dispatcher.runOnUiThread rather than
                    // running directly in the listener.
                    Dispatcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(newValue);
                        }
                    });
                }
            });

    protected final SmartProperty<FontStyle> fontStyleProperty = new SmartProperty<FontStyle>(
            new SmartProperty.IPropertyChangeListener<FontStyle>() {
                @Override
                public void onPropertyChanged(FontStyle oldValue, FontStyle newValue) {
                    // Guard.as yields null for a value that is not a FontStyle, and then the text
                    // view keeps its current style.
                    FontStyle newFontStyle = Guard.as(newValue, FontStyle.class);

                    if (newFontStyle != null) {
                        newFontStyle.initTextView(textView);
                    }
                }
            });

    /**
     * Defaults to 8. A change only schedules an invalidate; the padding that uses this width is
     * recomputed on the next update, in setLayoutFlags.
     */
    protected final SmartPropertyInteger markerPointWidthProperty = new SmartPropertyInteger(
            new SmartPropertyInteger.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(int oldValue, int newValue) {
                    Dispatcher.runOnUiThread(invalidateRunnable);
                }
            }, 8);

    public AxisMarkerAnnotation(final Context context) {
        super(context);
        init(context);
    }

    public AxisMarkerAnnotation(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AxisMarkerAnnotation(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AxisMarkerAnnotation(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this after super, so textView and rotateLayout are found in the
     * inflated layout before any property listener or update uses them.
     */
    private void init(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.axis_marker_annotation_layout, this, true);

        textView = (TextView) findViewById(R.id.text);
        rotateLayout = (RotateLinearLayout) findViewById(R.id.rotateLayout);

        // Defaults are set with setWeakValue: the marker sits on the Y axis surface and is centred
        // on its anchor point in both directions.
        annotationSurfaceProperty.setWeakValue(AnnotationSurfaceEnum.YAxis);
        horizontalAnchorPointProperty.setWeakValue(HorizontalAnchorPoint.Center);
        verticalAnchorPointProperty.setWeakValue(VerticalAnchorPoint.Center);
    }

    public final CharSequence getFormattedValue() {
        return formattedValueProperty.getValue();
    }

    public final void setFormattedValue(final CharSequence formattedValue) {
        formattedValueProperty.setStrongValue(formattedValue);
    }

    public final IFormattedValueProvider getFormattedValueProvider() {
        return formattedValueProviderProperty.getValue();
    }

    public final void setFormattedValueProvider(IFormattedValueProvider formattedValueProvider) {
        formattedValueProviderProperty.setStrongValue(formattedValueProvider);
    }

    public final FontStyle getFontStyle() {
        return fontStyleProperty.getValue();
    }

    public final void setFontStyle(final FontStyle fontStyle) {
        fontStyleProperty.setStrongValue(fontStyle);
    }

    public final int getMarkerPointWidth() {
        return markerPointWidthProperty.getValue();
    }

    public final void setMarkerPointWidth(final int markerPointWidth) {
        this.markerPointWidthProperty.setStrongValue(markerPointWidth);
    }

    /**
     * Any surface other than YAxis, not only XAxis, resolves to the X axis.
     */
    public final IAxis getAxis() {
        return getAnnotationSurface() == AnnotationSurfaceEnum.YAxis ? getYAxis() : getXAxis();
    }

    public final AxisInfo getAxisInfo() {
        return axisInfo;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        // The theme colour is used only when no background has been set, so a background set in
        // code or XML wins.
        if (getBackground() == null) {
            setBackgroundColor(themeProvider.getRubberBandStrokeStyle().getColor());
        }
    }

    @Override
    protected void tryUpdate(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc) {
        boolean isXValid;

        IAxis axis = getAxis();
        // Only the calculator for the marker's own axis must be non-null; for a Y axis marker,
        // yCalc is checked and xCalc may be null.
        if (axis.isXAxis()) {
            isXValid = xCalc != null;
        } else {
            isXValid = yCalc != null;
        }

        if (isXValid) {
            update(xCalc, yCalc);
        }
    }


    @Override
    protected void update(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc) {
        super.update(xCalc, yCalc);
        IAxis axis = getAxis();

        // Order matters: the axis info is refreshed before formatting, because the provider reads
        // axisInfo. setLayoutFlags then computes shouldRotate before it is passed to the rotate
        // layout.
        updateAxisInfo(axis);
        updateFormattedValue(getFormattedValueProvider());
        setLayoutFlags(axis);

        rotateLayout.setShouldRotate(shouldRotate);
    }

    private void updateAxisInfo(IAxis axis) {
        Comparable dataValue;
        if (axis.isXAxis()) {
            dataValue = getX1();
        } else {
            dataValue = getY1();
        }

        // The same AxisInfo is updated in place while the axis instance is unchanged; after a
        // switch to another axis a fresh one comes from hitTest.
        if (axisInfo != null && axisInfo.getAxis() == axis) {
            axisInfo.update(dataValue);
        } else {
            axisInfo = axis.hitTest(dataValue);
        }
    }

    private void updateFormattedValue(IFormattedValueProvider provider) {
        if (provider != null) {
            // The provider may get a null axisInfo if no update has run yet; the default provider
            // then returns null.
            formattedValueProperty.setWeakValue(provider.formatValue(axisInfo));
        }
    }

    /**
     * Padding equal to the marker point width goes on the side facing away from the axis label
     * edge. Left pads the right side, Top pads the bottom, Bottom pads the top and Right pads the
     * left. Top and Bottom rotate the content. Auto acts like Bottom for an X axis and like Right
     * for a Y axis.
     */
    private void setLayoutFlags(IAxis axis) {
        final AxisAlignment axisAlignment = axis.getAxisAlignment();
        switch (axisAlignment) {
            case Left:
                shouldRotate = false;
                setPadding(0, 0, getMarkerPointWidth(), 0);
                break;
            case Top:
                shouldRotate = true;
                setPadding(0, 0, 0, getMarkerPointWidth());
                break;
            case Bottom:
                shouldRotate = true;
                setPadding(0, getMarkerPointWidth(), 0, 0);
                break;
            case Right:
                shouldRotate = false;
                setPadding(getMarkerPointWidth(), 0, 0, 0);
                break;
            case Auto:
                if (axis.isXAxis()) {
                    shouldRotate = true;
                    setPadding(0, getMarkerPointWidth(), 0, 0);
                } else {
                    shouldRotate = false;
                    setPadding(getMarkerPointWidth(), 0, 0, 0);
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // When the point width is zero or less, no path is built and the view draws unclipped as a
        // plain rectangle.
        boolean hasClipPath = buildClipPath(clipPath);
        if (hasClipPath) {
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();

            // Rewinding clears the outline so the next draw does not add a second copy to the same
            // path.
            clipPath.rewind();
        } else {
            super.draw(canvas);
        }
    }

    // Outlines the marker body, adding a pointer tip on every side that has padding
    private boolean buildClipPath(Path clipPath) {
        boolean hasClipPath;
        if (getMarkerPointWidth() <= 0) {
            hasClipPath = false;
        } else {
            final int l = getPaddingLeft();
            final int t = getPaddingTop();
            final int r = getPaddingRight();
            final int b = getPaddingBottom();

            final int layoutWidth = getWidth();
            final int layoutHeight = getHeight();

            // Example: width 60, height 20, right padding 8, others 0 gives cr = 52 and cb = 20.
            // The path runs (0,0) to (52,0), to the tip (60,10), to (52,20), then (0,20), and
            // closes.
            final int cr = layoutWidth - r;
            final int cb = layoutHeight - b;

            clipPath.moveTo(l, t);
            // Each tip goes to the middle of the outer edge on its side, and only on sides whose
            // padding is nonzero.
            if (t != 0) {
                clipPath.lineTo(layoutWidth / 2, 0);
            }
            clipPath.lineTo(cr, t);
            if (r != 0) {
                clipPath.lineTo(layoutWidth, layoutHeight / 2);
            }
            clipPath.lineTo(cr, cb);
            if (b != 0) {
                clipPath.lineTo(layoutWidth / 2, layoutHeight);
            }
            clipPath.lineTo(l, cb);
            if (l != 0) {
                clipPath.lineTo(0, layoutHeight / 2);
            }
            clipPath.close();

            hasClipPath = true;
        }
        return hasClipPath;
    }

    @Override
    protected float toCoordinate(Comparable dataValue, int canvasMeasurement, ICoordinateCalculator coordCalc, Direction2D direction) {
        // The calculator's coordinates offset is subtracted from the base result.
        return super.toCoordinate(dataValue, canvasMeasurement, coordCalc, direction) - coordCalc.getCoordinatesOffset();
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem newCoordinateSystem) {
        // The coordinate system argument is not used; a Cartesian strategy is always returned,
        // with adorner clipping turned off.
        return new CartesianAnnotationPlacementStrategy<AxisMarkerAnnotation>(this, false);
    }

    protected static class CartesianAnnotationPlacementStrategy<T extends AxisMarkerAnnotation> extends CartesianAnchorPointAnnotationPlacementStrategyBase<T> {

        protected CartesianAnnotationPlacementStrategy(T annotation, boolean clipAdornerToAnnotationSurface) {
            super(annotation, clipAdornerToAnnotationSurface);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
            super.placeAnnotation(coordinates, layoutParams);

            // The base anchor placement runs first, and the helper then adjusts the layout params
            // to the axis.
            AxisAnnotationHelper.alignToAxis(annotation.getAxis(), layoutParams);
        }

        @Override
        public boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface annotationsSurface) {
            return AxisAnnotationHelper.isInBounds(annotation.getAxis(), coordinates, annotationsSurface);
        }

        @Override
        protected void internalMoveAnnotationTo(AnnotationCoordinates coordinates, float xOffset, float yOffset, IAnnotationSurface annotationSurface) {
            AxisAnnotationHelper.moveAnnotationTo(annotation, annotation.getAxis(), xOffset, yOffset, annotationSurface, coordinates);
        }

        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates annotationCoordinates) {
            AxisAnnotationHelper.drawResizingGrip(annotation.getAxis(), annotation.getResizingGrip(), canvas, annotationCoordinates);
        }

        @Override
        protected IAnnotationAdornerAction createAdornerActionForResizingGripWithIndex(int resizingGripIndex, int pt1Offset, int pt2Offset) {
            // The same adorner action is returned whatever the grip index or offsets.
            return new AxisLabelAdornerAction(annotation);
        }

        @Override
        protected int getResizingGripHitIndex(float hitPointX, float hitPointY, AnnotationCoordinates annotationCoordinates) {
            return AxisAnnotationHelper.getResizingGripHitIndex(annotation.getAxis(), annotation.getResizingGrip(), hitPointX, hitPointY, annotationCoordinates);
        }
    }
}
