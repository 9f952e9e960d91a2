/*
 * Builds a laid-out line chart for the modifier tests and sends touch gestures to it. The
 * constructor adds the axes, both lines and the modifiers, then sets the surface as the activity's
 * content and sizes it. Only after that do the x, y, xAt and yAt conversions through the axes'
 * current calculators give real pixels. send builds one multi-pointer MotionEvent in the parent's
 * coordinates and keeps the down time of the gesture. It then runs the main looper for 20 ms, so
 * work the modifiers post is done before the test reads the views.
 */
package com.ixvevio.charting.modifiers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.rendering.IxveVioSurfaceExportUtil;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Test chart for the modifier tests: a 400 x 300 surface in an activity with numeric axes, a rising
 * (y = 10x) and a falling (y = 100 - 10x) line over x = 0..10 and the given modifiers, laid out as
 * for an export. Gestures reach the surface through its parent, as Android delivers them: the rest of
 * a gesture only if the surface took its down.
 */
final class TouchChart {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final IxveVioSurface surface = new IxveVioSurface(activity);
    final IAxis xAxis = new NumericAxis(activity);
    final IAxis yAxis = new NumericAxis(activity);
    final FastLineRenderableSeries rising;
    final FastLineRenderableSeries falling;
    /**
     * Time of the last ACTION_DOWN, used as the down time of every later event in the same
     * gesture.
     */
    private long downTime;

    TouchChart(IChartModifier... modifiers) {
        // The axes are added before the series, which are drawn against them.
        surface.getXAxes().add(xAxis);
        surface.getYAxes().add(yAxis);
        rising = line("Rising", 10, 0);
        falling = line("Falling", -10, 100);
        for (IChartModifier modifier : modifiers) {
            surface.getChartModifiers().add(modifier);
        }
        activity.setContentView(surface, new ViewGroup.LayoutParams(400, 300));
        // Lays the surface out at 400 × 300 so the axes have calculators for x, y, xAt and yAt
        // before the first touch.
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(surface, 400, 300);
        // Runs work that was posted while the chart was being set up.
        idle(20);
    }

    private FastLineRenderableSeries line(String name, double slope, double intercept) {
        final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
        data.setSeriesName(name);
        // 11 points, x 0 to 10; Rising goes from 0 to 100 and Falling from 100 to 0, and both pass
        // 50 at x 5.
        for (int x = 0; x <= 10; x++) {
            data.append((double) x, slope * x + intercept);
        }
        final FastLineRenderableSeries series = new FastLineRenderableSeries();
        series.setDataSeries(data);
        surface.getRenderableSeries().add(series);
        return series;
    }

    /** Pixel of an X value in the series area. */
    float x(double value) {
        // Uses the axis's current calculator, so the result depends on the last layout.
        return xAxis.getCurrentCoordinateCalculator().getCoordinate(value);
    }

    float y(double value) {
        return yAxis.getCurrentCoordinateCalculator().getCoordinate(value);
    }

    /** Data value at an X pixel of the series area. */
    double xAt(float pixel) {
        return xAxis.getCurrentCoordinateCalculator().getDataValue(pixel);
    }

    double yAt(float pixel) {
        return yAxis.getCurrentCoordinateCalculator().getDataValue(pixel);
    }

    void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void touch(int action, float x, float y) {
        // The arguments are swapped on purpose: send takes y first so it can take any number of x
        // values.
        send(action, y, x);
    }

    /** One event with a finger at each x, all at height y; 20 ms pass after it. */
    void send(int action, float y, float... xs) {
        final long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only a down starts a new gesture time; later events keep this down time as their
            // own.
            downTime = now;
        }
        final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The surface's left and top are added because the event is dispatched to the parent,
            // in the parent's coordinates.
            coords[i].x = surface.getLeft() + xs[i];
            coords[i].y = surface.getTop() + y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // With one pointer per x value, ids count up from 0. Dispatching through the parent lets
        // Android's ViewGroup route a move or up to the surface only if it took the down.
        final MotionEvent event = MotionEvent.obtain(downTime, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        ((ViewGroup) surface.getParent()).dispatchTouchEvent(event);
        // The event is recycled right after dispatch, so a modifier that keeps the event object
        // cannot rely on it later.
        event.recycle();
        idle(20);
    }

    void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // Four moves at quarter steps; the last move lands on the end point, so the up repeats it.
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * A down and an up at the same point, 20 ms apart.
     */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }
}
