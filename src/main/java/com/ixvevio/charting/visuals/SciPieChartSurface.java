/*
 * Hosts a pie or donut chart as an Android view container that stacks a drawing surface and a
 * modifier surface as children. A service container supplies the drawing managers, event
 * aggregator, motion-event manager and display-metrics transformer to each attached series and to
 * the modifier collection. The series and selected-series collections are observed, so changes
 * attach or detach members, keep the selected collection in step with each series' selection flag,
 * and are forwarded to the modifiers. When series exist, onMeasure picks a square size and
 * onLayout turns relative and absolute units into pixel radii handed to each series in order.
 * Redraws are posted to the drawing surface, and motion events go to the base view and then to
 * every registered dispatcher.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.model.PieChartModifierCollection;
import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.DisplayMetricsTransformer;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.charting.utility.InvalidateMessage;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.layout.FrameViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.DonutDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.IDonutDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.IPieDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.PieRenderableSeriesChangeListener;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.ServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.messaging.EventAggregator;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.touch.IMotionEventDispatcher;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.core.utility.touch.MotionEventManager;

import java.util.ArrayList;
import java.util.List;

public class SciPieChartSurface extends FrameViewContainer implements ISciPieChartSurface
{
    /**
     * Reused across every layout pass: onLayout rewrites its fields and passes this same instance
     * to each series in turn.
     */
    private final PieChartLayoutState layoutState = new PieChartLayoutState();

    private PieRenderableSeriesCollection renderableSeries;
    private PieChartModifierCollection chartModifiers;

    private PieChartSurfaceView surfaceView;
    private ChartModifierSurface modifierSurface;

    private IEventAggregator eventAggregator;
    private IServiceContainer services;
    private ISciPieChartSurfaceRenderedListener renderedListener;

    /**
     * Wraps surfaceView, so initialize creates it right after that view; invalidateLayout posts it
     * to the UI thread.
     */
    protected Dispatcher.RequestLayoutRunnable requestLayoutRunnable;

    /**
     * Both listeners are built with this surface; the layout one is handed to the four sizing
     * properties below.
     */
    protected final InvalidateSciPieChartSurfaceListener invalidateElementListener = new InvalidateSciPieChartSurfaceListener(this);
    protected final InvalidateSciPieChartSurfaceLayoutListener invalidateLayoutListener = new InvalidateSciPieChartSurfaceLayoutListener(this);

    /**
     * Defaults are a hole of one relative unit and 15 absolute units between series; onLayout uses
     * absolute values directly as pixel distances and scales relative ones by the computed pixels
     * per unit.
     */
    protected final SmartPropertyFloat holeRadiusProperty = new SmartPropertyFloat(invalidateLayoutListener, 1.0f);
    /**
     * Like the other three sizing properties, this property requests a new layout when changed.
     */
    protected final SmartProperty<SizingMode> holeRadiusSizingModeProperty = new SmartProperty<SizingMode>(invalidateLayoutListener, SizingMode.Relative);
    protected final SmartPropertyFloat seriesSpacingProperty = new SmartPropertyFloat(invalidateLayoutListener, 15.0f);
    protected final SmartProperty<SizingMode> seriesSpacingModeProperty = new SmartProperty<SizingMode>(invalidateLayoutListener, SizingMode.Absolute);

    /**
     * Holds the series whose selection flag is set; attachSeries and seriesSelectionListener add
     * to it, detachSeries removes from it, and selectedSeriesObserver forwards each change to the
     * modifiers.
     */
    private final PieRenderableSeriesCollection selectedRenderableSeries = new PieRenderableSeriesCollection();

    /**
     * Updated only in applyThemeProvider; setTheme compares against it to skip reapplying the
     * current theme.
     */
    private int themeId = ThemeManager.DEFAULT_THEME;

    /**
     * Every access in the add, remove and event methods synchronizes on this list itself.
     */
    private final ArrayList<IMotionEventDispatcher> motionEventDispatchers = new ArrayList<IMotionEventDispatcher>();
    /**
     * One message instance, published again on every size change.
     */
    private final ResizedMessage resizedMessage = new ResizedMessage(this);

    private final ICollectionObserver<IPieRenderableSeries> renderableSeriesObserver = new ICollectionObserver<IPieRenderableSeries>()
    {
        @Override
        public void onCollectionChanged(ObservableCollection<IPieRenderableSeries> sender, CollectionChangedEventArgs<IPieRenderableSeries> args) throws Exception
        {
            // Old items are detached before new ones are attached, so a series that leaves and
            // returns in one change is dropped from the selected collection and then re-added if
            // it is still selected.
            detachSeries(args.getOldItems());
            attachSeries(args.getNewItems());

            // The redraw is posted first; the modifiers are told afterwards, and only when a
            // non-empty modifier collection exists.
            invalidateElement();

            if (chartModifiers != null && !chartModifiers.isEmpty())
            {
                chartModifiers.onPieRenderableSeriesCollectionChanged(args);
            }
        }
    };

    /**
     * Mirrors each series' selection flag into selectedRenderableSeries; attachSeries registers it
     * on every series and detachSeries removes it.
     */
    private final PieRenderableSeriesChangeListener seriesSelectionListener = new PieRenderableSeriesChangeListener()
    {
        @Override
        public void onRenderableSeriesChanged(IPieRenderableSeries renderableSeries)
        {
            if (renderableSeries.getIsSelected())
            {
                selectedRenderableSeries.add(renderableSeries);
            }
            else
            {
                selectedRenderableSeries.remove(renderableSeries);
            }
        }
    };

    /**
     * Forwards changes in the selected collection to the modifiers, skipped while the modifier
     * collection is null or empty.
     */
    private final ICollectionObserver<IPieRenderableSeries> selectedSeriesObserver = new ICollectionObserver<IPieRenderableSeries>()
    {
        @Override
        public void onCollectionChanged(ObservableCollection<IPieRenderableSeries> sender, CollectionChangedEventArgs<IPieRenderableSeries> args) throws Exception
        {
            if (chartModifiers != null && !chartModifiers.isEmpty())
            {
                chartModifiers.onSelectedPieSeriesCollectionChanged(args);
            }
        }
    };

    /**
     * Subscribed to InvalidateMessage on the event aggregator in initialize; the message content
     * is ignored and each one just posts a redraw.
     */
    private final Action1<InvalidateMessage> invalidateMessageAction = new Action1<InvalidateMessage>()
    {
        @Override
        public void execute(InvalidateMessage data)
        {
            invalidate(data);
        }

        public void invalidate(InvalidateMessage data)
        {
            invalidateElement();
        }
    };

    public SciPieChartSurface(Context context)
    {
        super(context);
        initialize(context);
    }

    public SciPieChartSurface(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    public SciPieChartSurface(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Order matters: the services are registered before the series and modifier collections are
     * set, because attaching calls attachTo(services), and eventAggregator is read back from the
     * container so the surface and its members share one instance.
     */
    private void initialize(Context context)
    {
        surfaceView = new PieChartSurfaceView(context, this);
        requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(surfaceView);
        modifierSurface = new ChartModifierSurface(context);

        safeAdd(surfaceView);
        safeAdd(modifierSurface);

        services = new ServiceContainer();
        services.registerService(ISciPieChartSurface.class, this);
        services.registerService(IMotionEventManager.class, new MotionEventManager());
        services.registerService(IPieDrawingManager.class, new PieDrawingManager());
        services.registerService(IDonutDrawingManager.class, new DonutDrawingManager());
        services.registerService(IEventAggregator.class, new EventAggregator());
        services.registerService(IDisplayMetricsTransformer.class, new DisplayMetricsTransformer(context));

        eventAggregator = services.getService(IEventAggregator.class);
        eventAggregator.subscribe(InvalidateMessage.class, invalidateMessageAction, true);

        // chartModifiers is still null at this point, so setRenderableSeries skips the modifier
        // notification, and the new series collection is empty, so nothing is selected yet.
        setRenderableSeries(new PieRenderableSeriesCollection());
        setChartModifiers(new PieChartModifierCollection());

        selectedRenderableSeries.addObserver(selectedSeriesObserver);

        new PieChartSurfaceValidator().validate(this);
    }

    @Override
    public final float getHoleRadius()
    {
        return holeRadiusProperty.getValue();
    }

    @Override
    public final void setHoleRadius(float holeRadius)
    {
        holeRadiusProperty.setStrongValue(holeRadius);
    }

    @Override
    public final SizingMode getHoleRadiusSizingMode()
    {
        return holeRadiusSizingModeProperty.getValue();
    }

    @Override
    public final void setHoleRadiusSizingMode(SizingMode sizingMode)
    {
        holeRadiusSizingModeProperty.setStrongValue(sizingMode);
    }

    @Override
    public final float getSeriesSpacing()
    {
        return seriesSpacingProperty.getValue();
    }

    @Override
    public final void setSeriesSpacing(float seriesSpacing)
    {
        seriesSpacingProperty.setStrongValue(seriesSpacing);
    }

    @Override
    public final SizingMode getSeriesSpacingMode()
    {
        return seriesSpacingModeProperty.getValue();
    }

    @Override
    public final void setSeriesSpacingMode(SizingMode seriesSpacingMode)
    {
        seriesSpacingModeProperty.setStrongValue(seriesSpacingMode);
    }

    /**
     * Calls ThemeManager only when the id differs from the stored one; any exception is passed to
     * the debug logger instead of being thrown.
     */
    public final void setTheme(@StyleRes int themeId)
    {
        if (this.themeId != themeId)
        {
            try
            {
                ThemeManager.applyTheme(this, themeId, getContext());
            }
            catch (Exception exception)
            {
                IxveVioDebugLogger.instance().handleException(exception);
            }
        }
    }

    @Override
    public final int getTheme()
    {
        return themeId;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        // The id is stored first, so a later setTheme with the same id does nothing; then the
        // background, each series and, if present, each modifier are restyled.
        themeId = themeProvider.getThemeId();

        setBackgroundResource(themeProvider.getIxveVioSurfaceBackground());

        // apply theme provider to renderable series collection
        for (IPieRenderableSeries series : renderableSeries)
        {
            series.applyThemeProvider(themeProvider);
        }

        // apply theme provider to chart modifiers collection
        if (chartModifiers != null && !chartModifiers.isEmpty())
        {
            for (IPieChartModifier modifier : chartModifiers)
            {
                modifier.applyThemeProvider(themeProvider);
            }
        }
    }

    @Override
    public final PieRenderableSeriesCollection getRenderableSeries()
    {
        return renderableSeries;
    }

    @Override
    public final PieRenderableSeriesCollection getSelectedRenderableSeries()
    {
        return selectedRenderableSeries;
    }

    /**
     * Passing the collection that is already set does nothing. Otherwise the old series are
     * detached and its observer removed before the swap, the new collection is observed and its
     * series attached, the modifiers get one drastic-change notice instead of per-item events, and
     * a redraw is posted.
     */
    public final void setRenderableSeries(PieRenderableSeriesCollection pieRenderableSeriesCollection)
    {
        if (renderableSeries != pieRenderableSeriesCollection)
        {
            if (renderableSeries != null)
            {
                detachSeries(renderableSeries);
                renderableSeries.removeObserver(renderableSeriesObserver);
            }

            renderableSeries = pieRenderableSeriesCollection;

            if (renderableSeries != null)
            {
                renderableSeries.addObserver(renderableSeriesObserver);
                attachSeries(renderableSeries);
            }

            if (chartModifiers != null && !chartModifiers.isEmpty())
            {
                chartModifiers.onPieRenderableSeriesDrasticallyChanged(this);
            }

            invalidateElement();
        }
    }

    /**
     * Reverses attachSeries for each series: stops listening for selection, drops it from the
     * selected collection, then detaches it.
     */
    private void detachSeries(List<IPieRenderableSeries> series)
    {
        for (int i = 0, count = series.size(); i < count; i++)
        {
            final IPieRenderableSeries rs = series.get(i);
            rs.removeIsSelectedChangeListener(seriesSelectionListener);
            if (selectedRenderableSeries.contains(rs))
            {
                selectedRenderableSeries.remove(rs);
            }
            rs.detach();
        }
    }

    private void attachSeries(List<IPieRenderableSeries> series)
    {
        for (int i = 0, count = series.size(); i < count; i++)
        {
            final IPieRenderableSeries rs = series.get(i);
            rs.attachTo(services);
            // The listener is removed before it is added, so passing a series here more than once
            // does not leave an extra registration.
            rs.removeIsSelectedChangeListener(seriesSelectionListener);
            rs.addIsSelectedChangeListener(seriesSelectionListener);
            // A series that arrives already selected joins the selected collection, and the
            // contains check keeps it from being added twice.
            if (rs.getIsSelected() && !selectedRenderableSeries.contains(rs))
            {
                selectedRenderableSeries.add(rs);
            }
        }
    }

    @Override
    public final PieChartModifierCollection getChartModifiers()
    {
        return chartModifiers;
    }

    public final void setChartModifiers(PieChartModifierCollection chartModifiers)
    {
        attachChartModifiers(chartModifiers);
    }

    /**
     * Proceeds when the collection differs from the current one, is null, or is not attached; the
     * same attached collection is left alone. Both the current and the incoming collection are
     * detached first, so the incoming one is attached fresh to this surface's services even if it
     * was attached before.
     */
    private void attachChartModifiers(PieChartModifierCollection chartModifiers)
    {
        final boolean chartModifiersNotAttached = this.chartModifiers != chartModifiers || this.chartModifiers == null || !this.chartModifiers.isAttached();
        if (chartModifiersNotAttached)
        {
            detachChartModifiers(this.chartModifiers);
            detachChartModifiers(chartModifiers);

            this.chartModifiers = chartModifiers;
            if (this.chartModifiers != null)
            {
                this.chartModifiers.attachTo(services);
            }

            invalidateElement();
        }
    }

    /**
     * Null and unattached collections are ignored, so callers need no checks of their own.
     */
    private void detachChartModifiers(PieChartModifierCollection chartModifiers)
    {
        if (chartModifiers != null && chartModifiers.isAttached())
        {
            chartModifiers.detach();
        }
    }

    @Override
    public final IChartModifierSurface getModifierSurface()
    {
        return modifierSurface;
    }

    @Override
    public final IServiceContainer getServices()
    {
        return services;
    }

    /**
     * Only the drawing surface is redrawn; no new measure or layout pass is requested.
     */
    @Override
    public void invalidateElement()
    {
        surfaceView.postInvalidate();
    }

    /**
     * Posts the request-layout runnable through Dispatcher to the UI thread, so that onMeasure and
     * onLayout run again.
     */
    @Override
    public void invalidateLayout()
    {
        Dispatcher.postOnUiThread(requestLayoutRunnable);
    }

    /**
     * Every dispatcher receives the event even after one has handled it, because |= does not
     * short-circuit; the result is true if the base view or any dispatcher handled it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // super.onTouchEvent(event) is called before the lock on motionEventDispatchers is taken
        boolean handled = super.onTouchEvent(event);
        synchronized (motionEventDispatchers)
        {
            for (int i = 0, count = motionEventDispatchers.size(); i < count; i++)
            {
                handled |= motionEventDispatchers.get(i).onTouchEvent(event);
            }
        }
        return handled;
    }

    /**
     * Same dispatch pattern as onTouchEvent, applied to hover and other generic motion events.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        // super.onGenericMotionEvent(event) is called before the lock on motionEventDispatchers is taken
        boolean handled = super.onGenericMotionEvent(event);
        synchronized (motionEventDispatchers)
        {
            for (int i = 0, count = motionEventDispatchers.size(); i < count; i++)
            {
                handled |= motionEventDispatchers.get(i).onGenericMotionEvent(event);
            }
        }
        return handled;
    }

    /**
     * Always throws, because pie and donut surfaces cannot be exported.
     */
    @Override
    public Bitmap exportToBitmap()
    {
        throw new UnsupportedOperationException("Export isn't supported for pie and donut chart");
    }

    /**
     * With no series, the parent's specs pass through unchanged. Otherwise the preferred size adds
     * 50 per relative series or the height of each absolute series, then the hole, the spacing and
     * the largest selected-segment offset. Example: two relative series, a relative hole, spacing
     * 15 absolute and offset 10 give series 100, hole 150, spacing 15, size 175.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final PieRenderableSeriesCollection renderableSeries = getRenderableSeries();
        final int growingSeriesCount = renderableSeries.size();

        if (growingSeriesCount > 0)
        {
            float totalSeriesSize = 0.0f;
            float selectionOffset = 0.0f;

            for (int i = 0; i < growingSeriesCount; i++)
            {
                final IPieRenderableSeries series = renderableSeries.get(i);

                if (series.getHeightSizingMode() == SizingMode.Relative)
                {
                    totalSeriesSize += 50.0f;
                }
                else
                {
                    totalSeriesSize += series.getHeight();
                }

                selectionOffset = Math.max(selectionOffset, series.getSelectedSegmentOffset());
            }

            // An absolute hole adds its own radius to the series total, while a relative hole
            // counts as 50.
            final float holeRadius;
            if (getHoleRadiusSizingMode() == SizingMode.Absolute)
            {
                holeRadius = getHoleRadius() + totalSeriesSize;
            }
            else
            {
                holeRadius = totalSeriesSize + 50.0f;
            }

            // Spacing falls between neighbours, so n series have n − 1 gaps; relative spacing is
            // multiplied by 50.
            float totalSeriesSpacing = (growingSeriesCount - 1) * getSeriesSpacing();
            if (getSeriesSpacingMode() != SizingMode.Absolute)
            {
                totalSeriesSpacing *= 50.0f;
            }
            float recommendedSize = holeRadius + totalSeriesSpacing;
            recommendedSize += selectionOffset;

            int size = (int) (recommendedSize);

            final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

            // When both specs are UNSPECIFIED the estimate stands. Otherwise each specified axis
            // yields its spec size via getDefaultSize, and when both are specified the smaller one
            // wins: width EXACTLY 400 and height AT_MOST 300 give 300.
            if (modeWidth != MeasureSpec.UNSPECIFIED || modeHeight != MeasureSpec.UNSPECIFIED)
            {
                if (modeWidth == MeasureSpec.UNSPECIFIED)
                {
                    size = getDefaultSize(size, heightMeasureSpec);
                }
                else if (modeHeight == MeasureSpec.UNSPECIFIED)
                {
                    size = getDefaultSize(size, widthMeasureSpec);
                }
                else
                {
                    final int width = getDefaultSize(size, widthMeasureSpec);
                    final int height = getDefaultSize(size, heightMeasureSpec);
                    size = Math.min(width, height);
                }
            }

            // Both axes are forced to the same EXACTLY size, so the surface is square and its
            // children are measured to that size.
            heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Children are laid out first, then the series geometry is computed. Relative units share
     * whatever remains of half the shorter side after subtracting the absolute space and twice the
     * largest selection offset.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        final PieRenderableSeriesCollection renderableSeries = getRenderableSeries();
        final int growingSeriesCount = renderableSeries.size();

        if (growingSeriesCount > 0)
        {
            final int viewWidth = right - left;
            final int viewHeight = bottom - top;

            final float centerX = viewWidth / 2f;
            final float centerY = viewHeight / 2f;

            float relativeSpace = 0.0f;
            float absoluteSpace = 0.0f;
            float selectionOffset = 0.0f;

            for (int i = 0; i < growingSeriesCount; i++)
            {
                final IPieRenderableSeries series = renderableSeries.get(i);
                final float heightUnit = series.getHeight();
                if (series.getHeightSizingMode() == SizingMode.Relative)
                {
                    relativeSpace += heightUnit;
                }
                else
                {
                    absoluteSpace += heightUnit;
                }
                selectionOffset = Math.max(selectionOffset, series.getSelectedSegmentOffset());
            }

            final float holeRadiusUnit = getHoleRadius();
            final boolean isHoleRadiusAbsolute = getHoleRadiusSizingMode() == SizingMode.Absolute;
            if (isHoleRadiusAbsolute)
            {
                absoluteSpace += holeRadiusUnit;
            }
            else
            {
                relativeSpace += holeRadiusUnit;
            }

            final float seriesSpacingUnit = getSeriesSpacing();
            final float totalSeriesSpacing = (growingSeriesCount - 1) * seriesSpacingUnit;
            final boolean isSeriesSpacingAbsolute = getSeriesSpacingMode() == SizingMode.Absolute;

            if (isSeriesSpacingAbsolute)
            {
                absoluteSpace += totalSeriesSpacing;
            }
            else
            {
                relativeSpace += totalSeriesSpacing;
            }

            // Example: a 400x300 view with two series of relative height 1, a relative hole of 1,
            // absolute spacing 15 and offset 10 gives relativeSpace 3, absoluteSpace 15 and 150 −
            // 15 − 20 = 115 to split, about 38.3 pixels per unit. With no relative parts the value
            // is 50.
            final float pixelPerRelativeUnit;
            if (relativeSpace > 0.0f)
            {
                final float maxAvailableSpace = Math.min(viewWidth, viewHeight) / 2.0f;

                float spaceToSplit = maxAvailableSpace - absoluteSpace;
                spaceToSplit -= 2 * selectionOffset;

                pixelPerRelativeUnit = spaceToSplit / relativeSpace;
            }
            else
            {
                pixelPerRelativeUnit = 50.0f;
            }

            // The hole and the spacing are converted to pixels once; in the example the first
            // series gets outerRadius 38.3 and the second gets 38.3 + 15 = 53.3.
            layoutState.pixelPerRelativeUnit = pixelPerRelativeUnit;
            layoutState.absoluteSeriesSpacing = isSeriesSpacingAbsolute
                    ? seriesSpacingUnit
                    : seriesSpacingUnit * pixelPerRelativeUnit;

            layoutState.center.set(centerX, centerY);
            layoutState.outerRadius = isHoleRadiusAbsolute
                    ? holeRadiusUnit
                    : holeRadiusUnit * pixelPerRelativeUnit;

            // The shared layoutState changes between calls, so each series sees the radius for its
            // position only during its own updateLayoutPassData call; the first series gets the
            // hole radius and each later one adds one spacing.
            renderableSeries.get(0).updateLayoutPassData(layoutState);

            for (int i = 1; i < growingSeriesCount; i++)
            {
                layoutState.outerRadius += layoutState.absoluteSeriesSpacing;
                renderableSeries.get(i).updateLayoutPassData(layoutState);
            }
        }
    }

    @Override
    public void addMotionEventDispatcher(IMotionEventDispatcher dispatcher)
    {
        // Null dispatchers are rejected; the same dispatcher can be added more than once and then
        // receives each event once per entry.
        Guard.notNull(dispatcher, "dispatcher");
        synchronized (motionEventDispatchers)
        {
            motionEventDispatchers.add(dispatcher);
        }
    }

    @Override
    public void removeMotionEventDispatcher(IMotionEventDispatcher dispatcher)
    {
        // Removes a single entry, and a dispatcher that is not in the list is ignored.
        synchronized (motionEventDispatchers)
        {
            motionEventDispatchers.remove(dispatcher);
        }
    }

    /**
     * Aggregator subscribers receive the rendered message before the single rendered listener, if
     * one is set, is called.
     */
    @Override
    public void onIxveVioRendered(PieChartRenderedMessage renderedMessage)
    {
        eventAggregator.publish(renderedMessage);
        if (renderedListener != null)
        {
            renderedListener.onRendered(this);
        }
    }

    /**
     * Only one listener is kept: setting another replaces it, and null clears it.
     */
    @Override
    public void setRenderedListener(ISciPieChartSurfaceRenderedListener listener)
    {
        renderedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Published after the base class has recorded the new size.
        super.onSizeChanged(w, h, oldw, oldh);
        eventAggregator.publish(resizedMessage);
    }

    /**
     * Reattaches the modifiers that onDetachedFromWindow detached, so a view that is removed and
     * added again gets its modifiers back; a collection that is already attached is left as is.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Re-attach chart modifiers collection
        attachChartModifiers(chartModifiers);
    }

    /**
     * Only the modifiers are detached when the view leaves the window; the series stay attached.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        detachChartModifiers(chartModifiers);
    }
}
