/*
 * Checks a style built for line series: apply and discard on a FastLineRenderableSeries leave it
 * not suspended, its class is registered under its managed type name, and applying it to a column
 * series throws UnsupportedOperationException while that series stays not suspended.
 */
package md502aa4cd80a95dc55ab01e1748a9a8656;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.ixvevio.charting.visuals.renderableSeries.FastColumnRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;

import mono.android.Runtime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleBase_1Test {

    @Test
    public void managedStyleAppliesAndDiscardsThroughItsHandlers() {
        // The empty braces make an anonymous subclass; the class argument is the series type the
        // style accepts, which the column series case below relies on.
        final StyleBase_1 style = new StyleBase_1(FastLineRenderableSeries.class) {
        };
        final FastLineRenderableSeries series = new FastLineRenderableSeries();

        style.applyStyle(series);
        // Suspension is checked after each call, so a style that left updates suspended on either
        // step fails here.
        assertFalse(series.getIsSuspended());
        style.discardStyle(series);
        assertFalse(series.getIsSuspended());
        assertSame(StyleBase_1.class, Runtime.getRegisteredType("IxveVio.Charting.Visuals.RenderableSeries.StyleBase`1, IxveVio.Android.Charting"));

        // A series of another type is refused, and its updates are resumed all the same.
        final FastColumnRenderableSeries other = new FastColumnRenderableSeries();
        assertThrows(UnsupportedOperationException.class, () -> style.applyStyle(other));
        assertFalse(other.getIsSuspended());
    }
}
