/*
 * Implementations return a CoordinateSystem, which holds only Cartesian.
 */
package com.ixvevio.charting.strategyManager;

/**
 * Keeps the coordinate system of a surface, from which annotations choose their placement strategy.
 */
public interface IStrategyManager {
    CoordinateSystem getCurrentCoordinateSystem();
}
