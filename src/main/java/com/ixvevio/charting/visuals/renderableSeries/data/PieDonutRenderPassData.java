/*
 * Base state for pie and donut pass data: a lock created once and a validity flag. Validity is set
 * at the end of a data update from whether any segments exist. Clear and dispose only drop that
 * flag.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.core.framework.DisposableBase;

public abstract class PieDonutRenderPassData extends DisposableBase implements IPieDonutRenderPassData {

    protected final IReadWriteLock lock;
    private boolean valid;

    protected PieDonutRenderPassData() {
        lock = new ReadWriteLock();
    }

    @Override
    public final IReadWriteLock getLock() {
        return lock;
    }

    @Override
    public void onBeginDataUpdate() {
        // do nothing
    }

    @Override
    public void onEndDataUpdate() {
        // Zero segments leaves the data invalid.
        valid = segmentsCount() > 0;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void clear() {
        invalidate();
    }

    @Override
    public void dispose() {
        invalidate();
    }

    private void invalidate(){
        valid = false;
    }
}
