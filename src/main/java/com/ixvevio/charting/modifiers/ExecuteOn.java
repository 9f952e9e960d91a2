package com.ixvevio.charting.modifiers;

/**
 * The gesture on which a modifier performs its action.
 */
public enum ExecuteOn {
    SingleTap, DoubleTap, LongPress, Fling
}
