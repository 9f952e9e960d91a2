/*
 * Passes each touch event to an Android ScaleGestureDetector, which is created on attach with this
 * modifier as the listener for its scale callbacks.
 */
package com.ixvevio.charting.modifiers;

import android.support.annotation.NonNull;
import android.view.ScaleGestureDetector;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public abstract class ScaleModifierBase extends ChartModifierBase implements ScaleGestureDetector.OnScaleGestureListener {

    private ScaleGestureDetector scaleDetector;

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);

        // The detector exists only while attached, so onTouch must not run after detach.
        scaleDetector = new ScaleGestureDetector(getContext(), this);
    }

    @Override
    public void detach() {
        scaleDetector = null;

        super.detach();
    }

    //
    // Implementation
    //
    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        super.onTouch(args);

        boolean result = scaleDetector.onTouchEvent(args.e);

        // The OR keeps a handled flag already set by the base handler.
        args.isHandled |= result;
    }
}
