/*
 * One slice of a pie or donut. It holds the slice's value and title, fill, stroke and title
 * styles, a selection flag with a style used while selected, and listeners for selection changes
 * and for other changes.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.support.annotation.NonNull;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

public interface IPieSegment extends IThemeable {
    BrushStyle getFillStyle();

    void setFillStyle(BrushStyle fillStyle);

    PenStyle getStrokeStyle();

    void setStrokeStyle(PenStyle strokeStyle);

    FontStyle getTitleStyle();

    void setTitleStyle(FontStyle titleStyle);

    String getTitle();

    void setTitle(String title);

    double getValue();

    void setValue(double value);

    boolean getIsSelected();

    void setIsSelected(boolean value);

    /**
     * Selection listeners are kept separately from the general change listeners registered through
     * addChangeListener.
     */
    void removeIsSelectedChangeListener(PieSegmentChangeListener pieSegmentChangeListener);

    void addIsSelectedChangeListener(PieSegmentChangeListener pieSegmentChangeListener);

    IStyle<IPieSegment> getSelectedSegmentStyle();

    void setSelectedSegmentStyle(IStyle<IPieSegment> selectedSegmentStyle);

    /**
     * The callback must not be null.
     */
    void addChangeListener(@NonNull PieSegmentChangeListener callback);

    void removeChangeListener(@NonNull PieSegmentChangeListener callback);
}
