/*
 * Splits each modifier touch event by its masked action into down, move, up and cancel hooks, each
 * of which returns whether it handled the event. The base hooks return false, and cancel is routed
 * to up.
 */
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class TouchModifierBase extends ChartModifierBase {

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        super.onTouch(args);

        final MotionEvent e = args.e;

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The OR-assignment keeps a handled flag that is already set, so a hook returning
                // false never clears it. Actions not listed, such as a second pointer going down,
                // reach no hook.
                args.isHandled |= onTouchDown(args);
                break;

            case MotionEvent.ACTION_MOVE:
                args.isHandled |= onTouchMove(args);
                break;

            case MotionEvent.ACTION_UP:
                args.isHandled |= onTouchUp(args);
                break;

            case MotionEvent.ACTION_CANCEL:
                args.isHandled |= onTouchCancel(args);
                break;
        }
    }

    protected boolean  onTouchDown(ModifierTouchEventArgs args) {
        return false;
    }

    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        return false;
    }

    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        return false;
    }

    /**
     * Treats a cancel as a release by default, so a subclass that overrides only onTouchUp also
     * finishes its gesture on cancel.
     */
    protected boolean onTouchCancel(ModifierTouchEventArgs args) {
        return onTouchUp(args);
    }

}
