/*
 * Extends the shared pie geometry with the one value a ring needs beyond a pie.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

/**
 * Render pass data of a donut: the shared pie and donut geometry plus the inner radius of the
 * ring.
 */
public class DonutRenderPassData extends PieDonutRenderPassDataBase {
    public float innerRadius;
}
