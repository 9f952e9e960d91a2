/*
 * Maps a motion event's masked action to onTouchDown, onTouchMove, onTouchUp or onTouchCancel,
 * each false by default. Results are OR-ed into isHandled, so an event already handled stays
 * handled. Other actions, such as extra pointers going down, are ignored. Cancel is treated as up
 * unless a subclass overrides it.
 */
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class PieChartTouchModifierBase extends PieChartModifierBase {
    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        super.onTouch(args);

        switch (args.e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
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

    protected boolean onTouchDown(ModifierTouchEventArgs args) {
        return false;
    }

    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        return false;
    }

    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        return false;
    }

    protected boolean onTouchCancel(ModifierTouchEventArgs args) {
        return onTouchUp(args);
    }
}
