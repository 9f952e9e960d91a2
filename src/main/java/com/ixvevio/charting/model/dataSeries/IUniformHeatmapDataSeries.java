/*
 * Declares a uniform heatmap series whose Z values can be rewritten one cell at a time, over a
 * span between ix0 and ix1, or as a whole grid, and whose X and Y grid start and step can be set.
 */
package com.ixvevio.charting.model.dataSeries;

import android.support.annotation.NonNull;

import com.ixvevio.core.model.IValues;

import java.util.List;

public interface IUniformHeatmapDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>>
		extends IUniformHeatmapDataSeriesValues<TX, TY, TZ> {
	void updateZAt(int ix, int iy, TZ z);

	void updateRangeZAt(int ix0, int ix1, IValues<TZ> zRange);

	void updateRangeZAt(int ix0, int ix1, TZ[] zRange);

	void updateRangeZAt(int ix0, int ix1, List<TZ> zRange);

	void updateZValues(IValues<TZ> zRange);

	void updateZValues(TZ[] zRange);

	void updateZValues(List<TZ> zRange);

	void setStartX(final @NonNull TX startX);

	void setStartY(final @NonNull TY startY);

	void setStepX(final @NonNull TX stepX);

	void setStepY(final @NonNull TY stepY);
}
