/*
 * Child view holding an EditText that shows a text annotation's content, font, gravity and
 * rotation. Each property listener pushes its new value into the editor through
 * Dispatcher.runOnUiThread. The container keeps its own AttachableServiceContainer. While
 * attached, it holds the annotation interaction service from the given services so touches can
 * select the annotation. Selection toggles whether the editor can take focus, and touches reach
 * the editor only while the text is editable and the container is selected.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.layout.RotationLayout;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.FontStyle;

public class TextLabelContainer extends RotationLayout implements IAnnotationContainer {
    protected final SmartProperty<CharSequence> textProperty = new SmartProperty<CharSequence>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            // The value is captured here because the editor is updated later, inside the posted
            // runnable.
            final CharSequence text = (CharSequence) newValue;
            Dispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textEditor.setText(text);
                }
            });
        }
    });

    /**
     * Non-FontStyle values are ignored instead of failing the cast. The style is applied on the
     * UI thread.
     */
    protected final SmartProperty<FontStyle> fontStyleProperty = new SmartProperty<FontStyle>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            final FontStyle fontStyle = Guard.as(newValue, FontStyle.class);
            if (fontStyle != null) {
                Dispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fontStyle.initTextView(textEditor);
                    }
                });
            }
        }
    }, FontStyle.DEFAULT_FONT_STYLE);

    protected final SmartPropertyInteger textGravityProperty = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(int oldValue, final int newValue) {
            // newValue is declared final so the posted runnable can read it.
            Dispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textEditor.setGravity(newValue);
                }
            });
        }
    });

    /**
     * Its listener takes no action; onInterceptTouchEvent reads the flag at touch time.
     */
    protected final SmartPropertyBoolean canEditTextProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
        }
    }, false);

    /**
     * Built once and reused for every visibility or invalidate request, so no runnable is
     * allocated per call.
     */
    private final Runnable invisibleRunnable = new Dispatcher.InvisibleRunnable(this);
    private final Runnable visibleRunnable   = new Dispatcher.VisibleRunnable  (this);
    private final Runnable invalidateRunnable   = new Dispatcher.InvalidateRunnable  (this);

    /**
     * Owned by this container: attachTo links it to the annotation's services, and getServices
     * returns this object rather than the services passed in.
     */
    private final AttachableServiceContainer serviceContainer = new AttachableServiceContainer();
    private final EditText textEditor;
    /**
     * Set in attachTo and cleared in detach; onTouchEvent checks it for null.
     */
    private IAnnotationInteractionService interactionService;
    private boolean selected;

    public TextLabelContainer(Context context) {
        super(context);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout straight into this view, then finds the editor by id; every property
        // listener writes to that editor.
        inflater.inflate(R.layout.text_annotation_layout, this, true);
        textEditor = (EditText)findViewById(R.id.text);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // The theme's font is written with setWeakValue, whereas setFontStyle uses setStrongValue.
        this.fontStyleProperty.setWeakValue(themeProvider.getDefaultTextAnnotationStyle());
    }

    public final CharSequence getText() {
        return this.textProperty.getValue();
    }

    public final void setText(CharSequence text) {
        this.textProperty.setStrongValue(text);
    }

    @NonNull
    public final FontStyle getFontStyle() {
        return this.fontStyleProperty.getValue();
    }

    public final void setFontStyle(@NonNull FontStyle value) {
        this.fontStyleProperty.setStrongValue(value);
    }

    public final int getTextGravity() {
        return this.textGravityProperty.getValue();
    }

    public final void setTextGravity(int textGravity) {
        this.textGravityProperty.setStrongValue(textGravity);
    }

    public final boolean getCanEditText() {
        return this.canEditTextProperty.getValue();
    }

    public final void setCanEditText(boolean value) {
        this.canEditTextProperty.setStrongValue(value);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        serviceContainer.attachTo(services);
        // Looked up once per attach; onTouchEvent copes with it being null.
        interactionService = services.getService(IAnnotationInteractionService.class);
    }

    @Override
    public void detach() {
        // Cleared before the container detaches, so onTouchEvent stops calling the service.
        interactionService = null;
        serviceContainer.detach();
    }

    @Override
    public final boolean isAttached() {
        return this.serviceContainer.isAttached();
    }

    @Override
    public final IServiceContainer getServices() {
        return this.serviceContainer;
    }

    @Override
    public void makeVisible() {
        Dispatcher.runOnUiThread(visibleRunnable);
    }

    @Override
    public void makeInvisible() {
        Dispatcher.runOnUiThread(invisibleRunnable);
    }

    @Override
    public void onAnnotationSelected() {
        selected = true;
        // The editor can take focus only while the annotation is selected.
        textEditor.setFocusable(true);
        textEditor.setFocusableInTouchMode(true);
    }

    @Override
    public void onAnnotationUnselected() {
        selected = false;
        textEditor.setFocusable(false);
        textEditor.setFocusableInTouchMode(false);
        // Besides removing focusability, the soft keyboard is hidden for the editor's window.
        InputMethodManager imm = (InputMethodManager)this.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Same rule as TextAnnotationBase, but based on the flag that onAnnotationSelected sets
        // rather than on the annotation's own selection state.
        return !this.getCanEditText() || !this.selected || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The interaction service gets the first chance at the event; if
        // onTrySelectAnnotationContainer returns true the event is consumed, otherwise the default
        // handling runs.
        return (interactionService != null && interactionService.onTrySelectAnnotationContainer()) || super.onTouchEvent(event);
    }

    @Override
    public void invalidateElement() {
        // Runs the prebuilt invalidate runnable through Dispatcher.runOnUiThread, the same way
        // visibility changes are handled.
        Dispatcher.runOnUiThread(invalidateRunnable);
    }
}
