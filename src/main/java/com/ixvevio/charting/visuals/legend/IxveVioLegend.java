/*
 * A LinearLayout that shows one row for each item in a LegendItemsAdapter's data set, and
 * registers itself as that adapter's observer. Notifications never touch views directly. A change
 * posts a sync to the UI thread, which adds or removes rows to match the item count and then
 * rebinds them. An update posts a bind, which only rebinds the existing rows. Each display setter
 * stores its value and calls refresh, so every row rebinds with the new settings.
 */
package com.ixvevio.charting.visuals.legend;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Dispatcher;

import java.util.ArrayList;
import java.util.List;

public class IxveVioLegend extends LinearLayout implements IThemeable, LegendItemsAdapter.IAdapterDataObserver {

    /**
     * Holds the row objects index for index with the legend's child views, and reaches back to
     * this legend to add and remove views and to read the adapter's factory.
     */
    private final ItemContainer itemContainer;

    private boolean showCheckboxes;
    private boolean showSeriesMarkers;
    /**
     * Kept apart from LinearLayout's orientation; setLegendOrientation maps any value other than
     * HORIZONTAL to VERTICAL for the layout.
     */
    private int legendOrientation;
    private int themeId;
    private LegendItemsAdapter adapter;
    /**
     * bindRunnable and syncRunnable are non-null exactly while an adapter is set, and the
     * notification handlers post nothing when they are null.
     */
    private Runnable bindRunnable;
    private Runnable syncRunnable;
    private Runnable layoutRunnable;

    public IxveVioLegend(Context context) {
        super(context);
        this.itemContainer = new ItemContainer(this);

        initialize(context);
    }

    public IxveVioLegend(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemContainer = new ItemContainer(this);

        initialize(context);
        applyAttributes(context, attrs, 0, 0);
    }

    public IxveVioLegend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.itemContainer = new ItemContainer(this);

        initialize(context);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public IxveVioLegend(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.itemContainer = new ItemContainer(this);

        initialize(context);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initialize(Context context) {
        this.showCheckboxes = true;
        this.showSeriesMarkers = true;
        this.legendOrientation = VERTICAL;
        this.themeId = ThemeManager.DEFAULT_THEME;

        this.setOrientation(VERTICAL);
        this.layoutRunnable = new Dispatcher.RequestLayoutRunnable(this);

        ThemeManager.applyDefaultTheme(this, context);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IxveVioLegend, defStyleAttr, defStyleRes);

        try {
            // A missing attribute reads as -1 and keeps the default. Only the layout orientation
            // is set here; legendOrientation stays VERTICAL.
            final int orientation = a.getInt(R.styleable.IxveVioLegend_android_orientation, -1);

            if (orientation >= 0) {
                setOrientation(orientation);
            }
        } finally {
            a.recycle();
        }
    }

    public final void setTheme(@StyleRes int theme) {
        // Repeating the current theme id is skipped; themeId itself is stored in
        // applyThemeProvider, not here.
        if (themeId != theme) {
            ThemeManager.applyTheme(this, theme, getContext());
        }
    }

    public final int getTheme() {
        return themeId;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // The stored id is what each row passes to ThemeManager when it binds, so refresh makes
        // every row re-apply the new theme.
        themeId = themeProvider.getThemeId();

        setBackgroundResource(themeProvider.getLegendBackground());

        refresh();
    }

    public final void setLegendOrientation(int legendOrientation) {
        if (this.legendOrientation != legendOrientation) {
            this.legendOrientation = legendOrientation;
            setOrientation(legendOrientation == HORIZONTAL ? HORIZONTAL : VERTICAL);

            refresh();
        }
    }

    public final int getLegendOrientation() {
        return legendOrientation;
    }

    /**
     * Replacing the adapter removes the old rows, which the new adapter's factory did not make.
     * The next sync creates and binds rows from the new adapter's data.
     */
    public final void setAdapter(LegendItemsAdapter adapter) {
        if (this.adapter != adapter) {
            if (this.adapter != null) {
                this.adapter.unregisterAdapterDataObserver(this);
                // Cancels and clears both runnables so a detached adapter cannot trigger further
                // syncs from here, not even one already queued.
                Dispatcher.cancel(bindRunnable);
                Dispatcher.cancel(syncRunnable);
                this.bindRunnable = null;
                this.syncRunnable = null;
                // Syncing to an empty list removes every row. The shrink path never reads the
                // adapter's factory.
                Dispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        itemContainer.updateItems(new ArrayList<Object>());
                    }
                });
            }

            this.adapter = adapter;

            if (this.adapter != null) {
                // Each runnable keeps this adapter, so a queued run reads that adapter's data set.
                this.bindRunnable = new BindItemsRunnable(itemContainer, adapter);
                this.syncRunnable = new SyncItemsRunnable(itemContainer, adapter);
                this.adapter.registerAdapterDataObserver(this);
            }
        }
    }

    public final LegendItemsAdapter getAdapter() {
        return adapter;
    }

    public final void setShowCheckboxes(boolean showCheckboxes) {
        if (this.showCheckboxes != showCheckboxes) {
            this.showCheckboxes = showCheckboxes;

            refresh();
        }
    }

    public final boolean getShowCheckboxes() {
        return showCheckboxes;
    }

    public final void setShowSeriesMarkers(boolean showSeriesMarkers) {
        if (this.showSeriesMarkers != showSeriesMarkers) {
            this.showSeriesMarkers = showSeriesMarkers;

            refresh();
        }
    }

    public final boolean getShowSeriesMarkers() {
        return showSeriesMarkers;
    }

    private void refresh() {
        // Requests a layout through the view's own queue, then queues a full sync.
        post(layoutRunnable);
        onDataSetChanged();
    }

    @Override
    public final void onDataSetUpdated() {
        // Only rebinds the current rows and never adds or removes any, so it shows changed item
        // content but not a changed item count.
        if (bindRunnable != null) {
            Dispatcher.postOnUiThread(bindRunnable);
        }
    }

    @Override
    public final void onDataSetChanged() {
        if (syncRunnable != null) {
            Dispatcher.postOnUiThread(syncRunnable);
        }
    }

    private static final class ItemContainer {

        final ArrayList<ILegendItem> items;
        private final IxveVioLegend legend;

        private ItemContainer(IxveVioLegend legend) {
            this.items = new ArrayList<ILegendItem>();
            this.legend = legend;
        }

        /**
         * Binds source i to row i. Rows must number at least as many as sources, which updateItems
         * ensures first. The layout request is in finally so it still happens if a bind throws.
         */
        final void bindItems(List<?> sources) {
            try {
                for (int i = 0, sourcesCount = sources.size(); i < sourcesCount; i++) {
                    final Object source = sources.get(i);
                    final ILegendItem item = items.get(i);

                    item.bindSeriesInfo(source, legend);
                }
            } finally {
                legend.requestLayout();
            }
        }

        final void updateItems(List<?> sources) {
            final int sourcesCount = sources.size();
            final int itemsCount = items.size();

            // Example: with 2 rows and 4 sources, the factory creates rows at positions 2 and 3.
            // With 5 rows and 3 sources, positions 4 and then 3 are removed from the end, so lower
            // positions never shift. Equal counts go straight to rebinding.
            if (sourcesCount != itemsCount) {
                if (sourcesCount > itemsCount) {
                    final ILegendItemsFactory legendItemsFactory = legend.adapter.legendItemsFactory;

                    for (int i = itemsCount; i < sourcesCount; i++) {
                        addItem(legendItemsFactory.createLegendItem(legend));
                    }
                } else {
                    for (int i = itemsCount - 1; i >= sourcesCount; i--) {
                        removeItemAt(i);
                    }
                }
            }

            bindItems(sources);
        }

        private void addItem(ILegendItem item) {
            items.add(item);
            legend.addView(item.getItemView());
        }

        private void removeItemAt(int position) {
            items.remove(position);
            // Removing by the same index from both lists keeps them aligned only while the rows
            // are the legend's only children, added in order by addItem.
            legend.removeViewAt(position);
        }
    }

    /**
     * Container and adapter are fixed at construction, but subclasses read the data set when they
     * run, so they use whatever set is current then and skip a null one.
     */
    private static abstract class LegendRunnable implements Runnable {

        final ItemContainer container;
        final LegendItemsAdapter adapter;

        LegendRunnable(ItemContainer container, LegendItemsAdapter adapter) {
            this.container = container;
            this.adapter = adapter;
        }
    }

    private static final class SyncItemsRunnable extends LegendRunnable {

        SyncItemsRunnable(ItemContainer container, LegendItemsAdapter adapter) {
            super(container, adapter);
        }

        @Override
        public void run() {
            final ObservableCollection dataSet = adapter.getDataSet();

            if (dataSet != null) {
                container.updateItems(dataSet);
            }
        }
    }

    private static final class BindItemsRunnable extends LegendRunnable {

        BindItemsRunnable(ItemContainer container, LegendItemsAdapter adapter) {
            super(container, adapter);
        }

        @Override
        public void run() {
            final ObservableCollection dataSet = adapter.getDataSet();

            if (dataSet != null) {
                container.bindItems(dataSet);
            }
        }
    }
}
