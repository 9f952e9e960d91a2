package com.ixvevio.charting.visuals.renderableSeries;

/**
 * A style for renderable series, such as the one a series takes while it is selected.
 */
public interface ISeriesStyle extends IStyle<IRenderableSeries> {
}
