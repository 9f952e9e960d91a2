/*
 * Base for palette providers tied to one series type. attachTo takes the series from the service
 * container and checks it against the class given to the constructor; detach clears it, and
 * isAttached reports whether a series is held. Subclasses read the attached series through
 * renderableSeries, which is null until attachTo runs and again after detach.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.utility.ColorUtil;

public abstract class PaletteProviderBase<T extends IRenderableSeries> implements IPaletteProvider {

    /**
     * Alpha 0, so the colour is fully transparent.
     */
    public static final int DEFAULT_COLOR = ColorUtil.argb(0, 0xFF, 0xFF, 0xFF);

    private final Class<T> seriesType;
    protected T renderableSeries;

    protected PaletteProviderBase(Class<T> renderableSeriesType) {
        this.seriesType = renderableSeriesType;
    }

    @Override public final void attachTo(
            @NonNull
                    IServiceContainer services) {
        IRenderableSeries series = services.getService(IRenderableSeries.class);
        // The type check runs only when the container returns a different series than the one
        // already held.
        if (renderableSeries != series) {
            renderableSeries = Guard.instanceOf(series, this.seriesType);
        }
    }

    @Override public final void detach() {
        this.renderableSeries = null;
    }

    @Override public final boolean isAttached() {
        return this.renderableSeries != null;
    }

}
