/*
 * A text label owned by a line annotation with labels, which takes its text from that parent and
 * its look from one of two style actions. attachTo finds the parent through the service container,
 * applies a style and adds the label to the surface picked by its placement, and detach undoes
 * this in reverse order. Changing the placement while attached moves the label between surfaces,
 * and changing either style applies the style again.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

public class AnnotationLabel extends TextLabelContainer {

    /**
     * Regular style: it clears the background and colours the text with the parent's stroke
     * colour, or black when the parent has no stroke.
     */
    public static final Action1<AnnotationLabel> DEFAULT_LABEL_STYLE_ACTION =
            new Action1<AnnotationLabel>() {
                @Override
                public void execute(final AnnotationLabel labelContainer) {
                    labelContainer.setBackground(null);
                    setFontColor(labelContainer, getStrokeColorOrDefault(labelContainer));
                }
            };

    /**
     * Axis style: it fills a rounded background with the stroke colour and writes the text in the
     * inverted colour of that fill.
     */
    public static final Action1<AnnotationLabel> DEFAULT_AXIS_LABEL_STYLE_ACTION =
            new Action1<AnnotationLabel>() {
                @Override
                public void execute(final AnnotationLabel labelContainer) {
                    final int strokeColor = getStrokeColorOrDefault(labelContainer);

                    // 2 dip converted to pixels and rounded, so a display density of 1.5 gives 3
                    // px.
                    final int actualCornerRadius =
                            Math.round(TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    2,
                                    labelContainer.getContext().getResources().getDisplayMetrics()));

                    final PaintDrawable background = new PaintDrawable(strokeColor);
                    background.setCornerRadius(actualCornerRadius);
                    labelContainer.setBackground(background);

                    setFontColor(labelContainer, ColorUtil.getInvertedColor(strokeColor));
                }
            };

    /**
     * attachTo sets this and detach clears it. The style actions, getSurface and the placement
     * listener all read it, so they need the label attached.
     */
    protected LineAnnotationWithLabelsBase parentAnnotation;

    /**
     * While attached, a new placement moves the label from the old placement's surface to the new
     * one and refreshes the parent. While detached, only the value is stored, and attachTo uses it
     * later.
     */
    protected final SmartProperty<LabelPlacement> labelPlacementSmartProperty =
            new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue) {
                    if (isAttached()) {
                        final LabelPlacement oldPlacement = (LabelPlacement) oldValue;
                        final LabelPlacement newPlacement = (LabelPlacement) newValue;
                        parentAnnotation.getLabelSurface(oldPlacement).safeRemove(AnnotationLabel.this);
                        parentAnnotation.getLabelSurface(newPlacement).safeAdd(AnnotationLabel.this);
                        parentAnnotation.refresh();
                    }
                }
            }, LabelPlacement.Auto);


    /**
     * Applies the current style again when either style property changes; before attachTo this
     * does nothing, since isRotated needs a parent.
     */
    private final SmartProperty.IPropertyChangeListener styleChangeListener =
            new SmartProperty.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue) {
                    isRotated();
                }
            };

    protected final SmartProperty<Action1<AnnotationLabel>> labelStyleProperty = new SmartProperty<>(styleChangeListener, DEFAULT_LABEL_STYLE_ACTION);
    protected final SmartProperty<Action1<AnnotationLabel>> axisLabelStyleProperty = new SmartProperty<>(styleChangeListener, DEFAULT_AXIS_LABEL_STYLE_ACTION);
    /**
     * The constructor installs this same instance, so changing these params moves or resizes the
     * label.
     */
    final CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public AnnotationLabel(final @NonNull Context context) {
        super(context);
        setLayoutParams(layoutParams);
        final int padding = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2,
                context.getResources().getDisplayMetrics()));

        setPadding(padding, padding, padding, padding);
    }

    public final LabelPlacement getLabelPlacement() {
        return labelPlacementSmartProperty.getValue();
    }

    public final void setLabelPlacement(LabelPlacement labelPlacement) {
        labelPlacementSmartProperty.setStrongValue(labelPlacement);
    }

    public final @NonNull Action1<AnnotationLabel> getLabelStyle() {
        return labelStyleProperty.getValue();
    }

    public final void setLabelStyle(@NonNull final Action1<AnnotationLabel> labelStyle) {
        labelStyleProperty.setStrongValue(labelStyle);
    }

    public final @NonNull Action1<AnnotationLabel> getAxisLabelStyle() {
        return axisLabelStyleProperty.getValue();
    }

    public final void setAxisLabelStyle(@NonNull final Action1<AnnotationLabel> axisLabelStyle) {
        axisLabelStyleProperty.setStrongValue(axisLabelStyle);
    }

    /**
     * Does nothing while detached; otherwise the text follows the parent's current label value.
     */
    protected void updateLabel() {
        if (null != parentAnnotation) {
            textProperty.setWeakValue(parentAnnotation.getLabelValue());
        }
    }

    @Override
    public void attachTo(@NonNull final IServiceContainer services) {
        super.attachTo(services);
        // The parent must be set before isRotated and getSurface, because both read it; the
        // IAnnotation service is expected to be a LineAnnotationWithLabelsBase.
        parentAnnotation = Guard.instanceOf(services.getService(IAnnotation.class), LineAnnotationWithLabelsBase.class);
        isRotated();
        getSurface().safeAdd(this);
    }

    private IAnnotationSurface getSurface() {
        return parentAnnotation.getLabelSurface(getLabelPlacement());
    }

    @Override
    public void detach() {
        // The surface is found through parentAnnotation, so the label must leave it before the
        // reference is cleared; detach must therefore follow attachTo.
        getSurface().safeRemove(this);
        parentAnnotation = null;
        super.detach();
    }

    // Applies the axis or regular label style depending on the resolved placement
    final void isRotated() {
        if (parentAnnotation != null) {
            // The choice rests on the parent's resolved placement, not on the raw property value.
            LabelPlacement labelPlacement = parentAnnotation.resolvePlacement(getLabelPlacement());
            if (labelPlacement == LabelPlacement.Axis) {
                getAxisLabelStyle().execute(AnnotationLabel.this);
            } else {
                getLabelStyle().execute(AnnotationLabel.this);
            }
        }

    }

    private static int getStrokeColorOrDefault(AnnotationLabel labelContainer) {
        final PenStyle penStyle = labelContainer.parentAnnotation.getStroke();
        return penStyle != null ? penStyle.getColor() : Color.BLACK;
    }

    /**
     * Builds a new FontStyle that keeps the typeface and size and changes only the colour.
     */
    private static void setFontColor(AnnotationLabel labelContainer, int color) {
        final FontStyle oldFontStyle = labelContainer.getFontStyle();
        final FontStyle newFontStyle = new FontStyle(oldFontStyle.typeface, oldFontStyle.textSize, color);
        labelContainer.fontStyleProperty.setWeakValue(newFontStyle);
    }
}
