/*
 * Inherits the line-mode flags of line pass data and adds the fill baseline.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

/**
 * Line pass data of a mountain, plus the pixel Y of the zero line the area is filled down to.
 */
public class MountainRenderPassData extends LineRenderPassData {
    public float zeroLineCoord;
}
