/*
 * Adds a single pixel baseline, set by the series on update, to X/Y pass data.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

/**
 * X/Y pass data of an impulse series, plus the pixel Y of the zero line each impulse starts from.
 */
public class ImpulseRenderPassData extends XyRenderPassData {
    public float zeroLineCoord;
}
