/*
 * Adds axes and series to a surface and reads back the styles they end up with, first under the
 * default theme and then after a new theme is set. The second test checks that a value set on an
 * axis before it joins a surface still holds afterwards.
 */
package com.ixvevio.charting.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;

import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A surface takes the dark style by default and hands a theme's values to its axes and series; a style without the
 * library's attributes gives the fallbacks, and values set by the user stay.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeManagerTest {

    @Test
    public void surfaceAxesAndSeriesFollowTheTheme() {
        // The activity gives the surface and axis a context to resolve theme attributes from.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IxveVioSurface surface = new IxveVioSurface(activity);
        final NumericAxis axis = new NumericAxis(activity);
        final FastLineRenderableSeries themed = new FastLineRenderableSeries();
        final FastLineRenderableSeries styled = new FastLineRenderableSeries();
        final SolidPenStyle red = new SolidPenStyle(Color.RED, true, 3, null);
        // The series gets its own pen before it is added, so the theme finds a user value already
        // there.
        styled.setStrokeStyle(red);
        surface.getXAxes().add(axis);
        surface.getRenderableSeries().add(themed);
        surface.getRenderableSeries().add(styled);

        // The surface reports ThemeManager.DEFAULT_THEME until setTheme is called.
        assertEquals(ThemeManager.DEFAULT_THEME, surface.getTheme());
        assertEquals(0xFF16191D, ((SolidBrushStyle) surface.getRenderableSeriesAreaFillStyle()).color);
        assertEquals(0xFF5A6270, surface.getRenderableSeriesAreaBorderStyle().getColor());
        assertEquals(0xFFD0D4DA, axis.getTickLabelStyle().textColor);
        assertEquals(0xFF3C424C, axis.getMajorGridLineStyle().getColor());
        // The series with no pen of its own takes its stroke colour from the theme.
        assertEquals(0xFF4FA3E0, themed.getStrokeStyle().getColor());
        // assertSame proves that the user's pen object stays on the series, not just a pen of the
        // same colour.
        assertSame(red, styled.getStrokeStyle());

        // Theme_Black lacks the library's attributes, so every styled value drops to its fallback.
        surface.setTheme(android.R.style.Theme_Black);
        assertEquals(android.R.style.Theme_Black, surface.getTheme());
        // The border falls back to colour 0, while text and stroke fall back to black.
        assertEquals(0, surface.getRenderableSeriesAreaBorderStyle().getColor());
        assertEquals(Color.BLACK, axis.getTickLabelStyle().textColor);
        assertEquals(Color.BLACK, themed.getStrokeStyle().getColor());
        assertSame(red, styled.getStrokeStyle());
    }

    @Test
    public void aMajorTickLengthSetByTheUserOutlivesTheTheme() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IxveVioSurface surface = new IxveVioSurface(activity);
        final NumericAxis axis = new NumericAxis(activity);
        // The length is set before the axis is added, so adding it to the surface must not
        // overwrite it with the theme's value.
        axis.setMajorTickLineLength(3f);

        surface.getXAxes().add(axis);

        assertEquals(3f, axis.getMajorTickLineLength(), 0f);
    }
}
