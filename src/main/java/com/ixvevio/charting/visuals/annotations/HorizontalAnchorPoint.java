/*
 * Names only; the annotations that use them compute the offset each choice gives.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Which part of an anchor-point annotation sits on its anchor horizontally.
 */
public enum HorizontalAnchorPoint {
    Left, Center, Right
}
