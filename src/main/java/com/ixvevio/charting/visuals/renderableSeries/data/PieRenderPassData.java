package com.ixvevio.charting.visuals.renderableSeries.data;

/**
 * Render pass data of a pie: the shared pie and donut geometry.
 */
public class PieRenderPassData extends PieDonutRenderPassDataBase {
}
