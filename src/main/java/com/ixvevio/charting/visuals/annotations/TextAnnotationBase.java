/*
 * Base for annotations that show editable text through a TextLabelContainer child view. Each
 * constructor adds the container once the superclass is built. The text, font, gravity,
 * editability and rotation accessors all forward to the container. Selection, theming and attach
 * or detach are passed on as well, so the container can toggle editor focus and reach the
 * annotation's services.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.FontStyle;

public abstract class TextAnnotationBase extends AnchorPointAnnotation  {
    /**
     * Created and added as a child in each constructor, so it is set before any accessor can run.
     */
    private TextLabelContainer labelContainer;

    protected TextAnnotationBase(Context context) {
        super(context);
        initLabelContainer(context);
    }

    protected TextAnnotationBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLabelContainer(context);
    }

    protected TextAnnotationBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLabelContainer(context);
    }

    protected TextAnnotationBase(Context context, AttributeSet attrs, int defStyleAttr, int defaultStyleRes) {
        super(context, attrs, defStyleAttr, defaultStyleRes);
        initLabelContainer(context);
    }

    private void initLabelContainer(Context context) {
        labelContainer = new TextLabelContainer(context);
        addView(labelContainer);
    }

    public final CharSequence getText() {
        return this.labelContainer.getText();
    }

    public final void setText(CharSequence text) {
        this.labelContainer.setText(text);
    }

    @NonNull
    public final FontStyle getFontStyle() {
        return this.labelContainer.getFontStyle();
    }

    public final void setFontStyle(@NonNull FontStyle value) {
        this.labelContainer.setFontStyle(value);
    }

    public final int getTextGravity() {
        return this.labelContainer.getTextGravity();
    }

    public final void setTextGravity(int textGravity) {
        this.labelContainer.setTextGravity(textGravity);
    }

    public final boolean getCanEditText() {
        return this.labelContainer.getCanEditText();
    }

    public final void setCanEditText(boolean value) {
        this.labelContainer.setCanEditText(value);
    }

    public final void setRotationAngle(float rotationAngle){
        this.labelContainer.setRotationAngle(rotationAngle);
    }

    public final float getRotationAngle(){
        return this.labelContainer.getRotationAngle();
    }

    @Override
    public void onAnnotationSelected() {
        super.onAnnotationSelected();
        // Selection is mirrored into the container, which makes its editor focusable only while
        // selected.
        this.labelContainer.onAnnotationSelected();
    }

    @Override
    public void onAnnotationUnselected() {
        super.onAnnotationUnselected();
        this.labelContainer.onAnnotationUnselected();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        this.labelContainer.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);
        // Attached after super.attachTo so that getServices already returns the container this
        // annotation was given.
        this.labelContainer.attachTo(getServices());
    }

    @Override
    public void detach() {
        // The container detaches first, while the annotation's services are still attached.
        this.labelContainer.detach();
        super.detach();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are intercepted, and so kept from the text editor, unless the text is editable
        // and the annotation is selected; only then does the default rule decide.
        return !this.getCanEditText() || !this.isSelected() || super.onInterceptTouchEvent(ev);
    }

    protected static abstract class CartesianTextAnnotationPlacementStrategyBase<T extends TextAnnotationBase> extends CartesianAnchorPointAnnotationPlacementStrategyBase<T> {
        protected CartesianTextAnnotationPlacementStrategyBase(T annotation, boolean clipAdornerToAnnotationSurface) {
            super(annotation, clipAdornerToAnnotationSurface);
        }

        @Override
        protected IAnnotationAdornerAction createAdornerActionForAnnotationHit() {
            // When the text is editable, a hit on the annotation's body yields no adorner action
            // instead of the base action.
            return this.annotation.getCanEditText() ? null : super.createAdornerActionForAnnotationHit();
        }
    }
}
