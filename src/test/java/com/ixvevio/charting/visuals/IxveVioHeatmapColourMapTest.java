/*
 * Builds a horizontal colour map view, draws it into a bitmap at a fixed size and reads pixels at
 * both ends of the strip, then the label texts. It then switches the view to vertical, draws again
 * and checks that the strip runs the other way.
 */
package com.ixvevio.charting.visuals;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevio.charting.R;
import com.ixvevio.charting.visuals.renderableSeries.ColorMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.DecimalFormat;

/**
 * The heatmap colour map view shows its colour map as a strip, minimum first, with themed minimum, middle and
 * maximum labels, in either orientation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IxveVioHeatmapColourMapTest {

    /**
     * Measuring with EXACTLY specs and laying out at the origin lets the view be drawn without a
     * window, into an ARGB_8888 bitmap whose pixels match Color constants exactly.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void stripAndLabelsFollowColourMapRangeAndOrientation() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IxveVioHeatmapColourMap view = new IxveVioHeatmapColourMap(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "horizontal").build());
        // Stops at 0 and 0.25 hold red, and stops at 0.75 and 1 hold blue, so both quarters at the
        // ends are solid whatever the blend between them.
        view.setColorMap(new ColorMap(new int[]{Color.RED, Color.RED, Color.BLUE, Color.BLUE}, new float[]{0, 0.25f, 0.75f, 1}));
        view.setMinimum(0);
        view.setMaximum(10);

        Bitmap bitmap = draw(view, 200, 60);
        // Row 8 at x = 5 and x = 195 lies in the solid end quarters of the 200-pixel strip:
        // minimum on the left, maximum on the right.
        assertEquals(Color.RED, bitmap.getPixel(5, 8));
        assertEquals(Color.BLUE, bitmap.getPixel(195, 8));
        assertEquals("0.00", text(view, R.id.minimumTextView));
        // The middle label is halfway between 0 and 10, shown by default with two decimals.
        assertEquals("5.00", text(view, R.id.middleTextView));
        assertEquals("10.00", text(view, R.id.maximumTextView));
        // The label colour comes from the theme, not from the colour map.
        assertEquals(0xFFEEEEEE, ((TextView) view.findViewById(R.id.middleTextView)).getCurrentTextColor());

        view.setTextFormat(new DecimalFormat("0"));
        // A new format relabels at once, with no new layout or draw needed.
        assertEquals("5", text(view, R.id.middleTextView));

        view.setOrientation(LinearLayout.VERTICAL);
        bitmap = draw(view, 60, 200);
        // Vertical puts the minimum at the bottom, y = 195, and the maximum at the top.
        assertEquals(Color.RED, bitmap.getPixel(8, 195));
        assertEquals(Color.BLUE, bitmap.getPixel(8, 5));
    }
}
