/*
 * Looks up the marker, check box and name views of the row once, in the constructor, and keeps
 * them for subclasses to fill when binding. Theming styles only the name text, using the
 * provider's default label text style.
 */
package com.ixvevio.charting.visuals.legend;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;

/**
 * Legend row of the legend_item layout: a colour marker, a check box and a name.
 */
public abstract class DefaultLegendItemBase extends LegendItemBase implements IThemeable {
    protected final PointMarker pointMarker;
    protected final CheckBox checkBox;
    protected final TextView name;

    protected DefaultLegendItemBase(@NonNull View itemView) {
        super(itemView);
        // The row layout must contain all three ids. If one is missing, findViewById returns null
        // and later use of that field fails.
        this.pointMarker = new PointMarker(itemView.findViewById(R.id.pointMarker));
        this.checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        this.name = (TextView) itemView.findViewById(R.id.name);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // Only the name is styled here. The marker and the check box are left as they are.
        themeProvider.getDefaultLabelTextStyle().initTextView(name);
    }

    /**
     * The marker view of a row, filled with the colour of the item it shows.
     */
    protected static final class PointMarker {
        /**
         * The wrapper exposes the marker view to subclasses through only two calls: colour and
         * visibility.
         */
        private final View view;

        PointMarker(View view) {
            this.view = view;
        }

        public void setColor(@ColorInt int color) {
            // The colour becomes the background of the view.
            view.setBackgroundColor(color);
        }

        public void setVisibility(int visibility) {
            view.setVisibility(visibility);
        }
    }
}
