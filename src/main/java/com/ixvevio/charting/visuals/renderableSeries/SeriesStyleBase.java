package com.ixvevio.charting.visuals.renderableSeries;

/**
 * The base type for all {@link ISeriesStyle} implementations. Extends from {@link StyleBase}
 *
 * @see ISeriesStyle
 */
@Deprecated
public abstract class SeriesStyleBase<T extends IRenderableSeries> extends StyleBase<IRenderableSeries> implements ISeriesStyle
{
    /**
     * The style is typed on IRenderableSeries, not T.
     */
    protected SeriesStyleBase(Class<IRenderableSeries> renderableSeriesType)
    {
        super(renderableSeriesType);
    }
}
