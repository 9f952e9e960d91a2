/*
 * Drives AnnotationCreationModifier through a TouchChart and collects every annotation it reports
 * to its listener. Each annotation's data coordinates are then compared with the values TouchChart
 * reads back from the axes at the touched pixels. The default type needs a whole gesture, from
 * down to up. After the type is switched to an axis marker, a single touch down is enough.
 */
package com.ixvevio.charting.modifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ixvevio.charting.visuals.annotations.AxisMarkerAnnotation;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.core.utility.ComparableUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A touch drag over the chart creates an annotation of the modifier's type between the touched data points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationCreationModifierTest {

    @Test
    public void aTouchDragCreatesAnAnnotationBetweenTheTouchedDataPoints() {
        final AnnotationCreationModifier modifier = new AnnotationCreationModifier();
        final List<IAnnotation> created = new ArrayList<>();
        modifier.setAnnotationCreationListener(new OnAnnotationCreatedListener() {
            @Override
            public void onAnnotationCreated(IAnnotation annotation) {
                created.add(annotation);
            }
        });
        // TouchChart adds the modifier and lays the surface out, so axis calculators exist before
        // the first touch.
        final TouchChart chart = new TouchChart(modifier);

        chart.touch(MotionEvent.ACTION_DOWN, 60, 200);
        chart.touch(MotionEvent.ACTION_MOVE, 100, 150);
        // A line is not reported while the finger is still moving.
        assertTrue(created.isEmpty());
        chart.touch(MotionEvent.ACTION_UP, 150, 100);
        assertEquals(1, created.size());
        final IAnnotation line = created.get(0);
        assertTrue(line instanceof LineAnnotation);
        // The reported annotation is also placed first in the surface's annotation collection.
        assertSame(line, chart.surface.getAnnotations().get(0));
        assertEquals(chart.xAt(60), ComparableUtil.toDouble(line.getX1()), 1e-9);
        assertEquals(chart.yAt(200), ComparableUtil.toDouble(line.getY1()), 1e-9);
        assertEquals(chart.xAt(150), ComparableUtil.toDouble(line.getX2()), 1e-9);
        assertEquals(chart.yAt(100), ComparableUtil.toDouble(line.getY2()), 1e-9);

        // A one-point annotation is finished on touch down.
        modifier.setAnnotationType(DefaultAnnotationFactory.AXIS_MARKER_ANNOTATION);
        // There are no move or up events; the down alone must create the marker.
        chart.touch(MotionEvent.ACTION_DOWN, 250, 120);
        assertEquals(2, created.size());
        assertTrue(created.get(1) instanceof AxisMarkerAnnotation);
        assertEquals(chart.xAt(250), ComparableUtil.toDouble(created.get(1).getX1()), 1e-9);
        assertEquals(chart.yAt(120), ComparableUtil.toDouble(created.get(1).getY1()), 1e-9);
    }
}
