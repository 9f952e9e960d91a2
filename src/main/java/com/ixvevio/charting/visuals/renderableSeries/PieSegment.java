/*
 * Holds one pie slice's value, title, stroke, fill and title styles, and selection flag, each in a
 * smart property whose change callback reaches registered listeners. Changes to the value, title
 * or styles go through PieSegmentPropertyChangeListener to notifyChanged, which calls each
 * listener in the general change list. A change of selection instead applies or discards the
 * selected-segment style and then calls a separate selection listener list. Both lists are guarded
 * by synchronizing on the list itself, during add and remove and for the whole notification loop.
 * The theme provider only supplies the title style, as a weak value.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Color;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.ArrayList;

public class PieSegment implements IPieSegment
{
    /**
     * One static white brush style is shared by every segment as its default fill.
     */
    private static final SolidBrushStyle defaultFillStyle = new SolidBrushStyle(Color.WHITE);

    /**
     * Field initializers run in textual order, so this must stay above the property fields that
     * receive it, or they would be handed null.
     */
    protected final PieSegmentPropertyChangeListener pieSegmentPropertyChangeListener = new PieSegmentPropertyChangeListener(this);

    /**
     * Starts false. Selecting applies the selected style and deselecting discards it, and only the
     * selection listeners are notified, not the general change listeners.
     */
    protected final SmartPropertyBoolean isSelectedProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            // The style is read when the flag changes, so a null style still lets the listeners
            // below run.
            final IStyle<IPieSegment> style = getSelectedSegmentStyle();
            if(style != null) {
                if (newValue) {
                    style.applyStyle(PieSegment.this);
                } else {
                    style.discardStyle(PieSegment.this);
                }
            }

            notifyIsSelectedChanged();
        }
    }, false);

    protected final SmartPropertyDouble valueProperty = new SmartPropertyDouble(pieSegmentPropertyChangeListener);

    protected final SmartProperty<String> titleProperty = new SmartProperty<String>(pieSegmentPropertyChangeListener);
    protected final SmartProperty<PenStyle> strokeStyleProperty = new SmartProperty<PenStyle>(pieSegmentPropertyChangeListener, SolidPenStyle.DEFAULT_PEN_STYLE);
    protected final SmartProperty<BrushStyle> fillStyleProperty = new SmartProperty<BrushStyle>(pieSegmentPropertyChangeListener, defaultFillStyle);
    protected final SmartProperty<FontStyle> titleStyleProperty = new SmartProperty<FontStyle>(pieSegmentPropertyChangeListener, FontStyle.DEFAULT_FONT_STYLE);

    private final ArrayList<PieSegmentChangeListener> isSelectedChangeListeners = new ArrayList<PieSegmentChangeListener>();
    private final ArrayList<PieSegmentChangeListener> changeListeners = new ArrayList<PieSegmentChangeListener>();

    private IStyle<IPieSegment> selectedSegmentStyle;

    @Override
    public final double getValue() {
        return valueProperty.getValue();
    }

    @Override
    public final void setValue(@FloatRange(from=0,to=Float.POSITIVE_INFINITY) double value) {
        valueProperty.setStrongValue(value);
    }

    @Override
    public final boolean getIsSelected() {
        return isSelectedProperty.getValue();
    }

    @Override
    public final void setIsSelected(boolean isSelected) {
        isSelectedProperty.setStrongValue(isSelected);
    }

    @Override
    public final String getTitle() {
        return titleProperty.getValue();
    }

    @Override
    public final void setTitle(String title) {
        titleProperty.setStrongValue(title);
    }

    @Override
    public final PenStyle getStrokeStyle() {
        return strokeStyleProperty.getValue();
    }

    @Override
    public final void setStrokeStyle(PenStyle strokeStyle) {
        strokeStyleProperty.setStrongValue(strokeStyle);
    }

    @Override
    public final BrushStyle getFillStyle() {
        return fillStyleProperty.getValue();
    }

    @Override
    public final void setFillStyle(BrushStyle fillStyle) {
        fillStyleProperty.setStrongValue(fillStyle);
    }

    @Override
    public final FontStyle getTitleStyle() {
        return titleStyleProperty.getValue();
    }

    @Override
    public final void setTitleStyle(FontStyle titleStyle) {
        titleStyleProperty.setStrongValue(titleStyle);
    }

    @Override
    public final IStyle<IPieSegment> getSelectedSegmentStyle()
    {
        return selectedSegmentStyle;
    }

    @Override
    public void setSelectedSegmentStyle(IStyle<IPieSegment> selectedSegmentStyle)
    {
        // Setting the same reference again does nothing. When selected, the old style is discarded
        // before the new one is applied, so the segment never carries both at once.
        if (this.selectedSegmentStyle != selectedSegmentStyle)
        {
            final boolean isSelected = isSelectedProperty.getValue();

            if(this.selectedSegmentStyle != null && isSelected) {
                this.selectedSegmentStyle.discardStyle(this);
            }

            this.selectedSegmentStyle = selectedSegmentStyle;

            if(this.selectedSegmentStyle != null && isSelected) {
                this.selectedSegmentStyle.applyStyle(this);
            }

            // A style swap notifies the general change listeners, even though it is selection
            // related.
            notifyChanged();
        }
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // Stroke and fill styles are left untouched by the theme.
        titleStyleProperty.setWeakValue(themeProvider.getDefaultPieSegmentTitleStyle());
    }

    @Override
    public final void addIsSelectedChangeListener(PieSegmentChangeListener listener) {
        // Null is rejected. The contains check drops duplicates (by equals), so each listener is
        // called once per event.
        Guard.notNull(listener, "listener");

        synchronized (isSelectedChangeListeners){
            if (!isSelectedChangeListeners.contains(listener)) {
                isSelectedChangeListeners.add(listener);
            }
        }
    }

    @Override
    public final void removeIsSelectedChangeListener(PieSegmentChangeListener listener) {
        // Removing a listener that is absent leaves the list unchanged.
        synchronized (isSelectedChangeListeners){
            isSelectedChangeListeners.remove(listener);
        }
    }

    @Override
    public final void addChangeListener(@NonNull PieSegmentChangeListener listener)
    {
        Guard.notNull(listener, "listener");

        synchronized (changeListeners){
            if (!changeListeners.contains(listener)) {
                changeListeners.add(listener);
            }
        }
    }

    @Override
    public final void removeChangeListener(@NonNull PieSegmentChangeListener listener)
    {
        synchronized (changeListeners){
            changeListeners.remove(listener);
        }
    }

    private void notifyIsSelectedChanged() {
        // The lock is held while callbacks run, so an add or remove from another thread waits
        // until notification ends.
        synchronized (isSelectedChangeListeners) {
            notifyListeners(isSelectedChangeListeners, this);
        }
    }

    private void notifyChanged() {
        synchronized (changeListeners) {
            notifyListeners(changeListeners, this);
        }
    }

    private static void notifyListeners(ArrayList<PieSegmentChangeListener> listeners, IPieSegment pieSegment) {
        // The size is read once, before the loop starts.
        for (int i = 0, size = listeners.size(); i < size; i++)
        {
            listeners.get(i).onPieSegmentChanged(pieSegment);
        }
    }

    /**
     * One instance implements both the double and the object callback interfaces, so it can serve
     * every property of the segment. It ignores the old and new values and just triggers
     * notifyChanged.
     */
    protected static class PieSegmentPropertyChangeListener implements SmartProperty.IPropertyChangeListener, SmartPropertyDouble.IPropertyChangeListener {
        private final PieSegment segment;

        public PieSegmentPropertyChangeListener(PieSegment segment) {
            this.segment = segment;
        }

        @Override
        public void onPropertyChanged(double oldValue, double newValue) {
            segment.notifyChanged();
        }

        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            segment.notifyChanged();
        }
    }
}
