/*
 * Cartesian is the only system the enum defines.
 */
package com.ixvevio.charting.strategyManager;

/**
 * The coordinate system in which annotations are placed.
 */
public enum CoordinateSystem {
    Cartesian
}
