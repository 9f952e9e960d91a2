/*
 * Contract shared by pie and donut pass data, which a series fills between onBeginDataUpdate and
 * onEndDataUpdate and which can be cleared and disposed.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.framework.IDisposable;

/**
 * Per-series data of a pie or donut prepared for one render pass, guarded by its lock between the
 * update and drawing or hit testing.
 */
public interface IPieDonutRenderPassData extends ICleanable, IDisposable {

    IReadWriteLock getLock();

    void onBeginDataUpdate();

    /**
     * Decides validity once the segments are filled.
     */
    void onEndDataUpdate();

    boolean isValid();

    /**
     * Number of segments filled in the last update.
     */
    int segmentsCount();
}
