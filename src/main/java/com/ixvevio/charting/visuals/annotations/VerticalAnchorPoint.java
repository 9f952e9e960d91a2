/*
 * Three positions with no behaviour; the annotation that reads the value does the placement.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Which part of an anchor-point annotation sits on its anchor vertically.
 */
public enum VerticalAnchorPoint {
    Top, Center, Bottom
}
