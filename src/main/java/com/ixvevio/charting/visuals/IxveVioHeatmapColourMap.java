/*
 * A layout view showing a colour-map gradient bar with minimum, middle and maximum labels, built
 * from a horizontal or vertical child layout chosen by its orientation. Its values live in smart
 * properties. Changing the colour map rebuilds the gradient background, while changing minimum,
 * maximum or text format reformats all three labels through one shared LabelUpdater. Changing
 * orientation re-inflates the children and reapplies the current colour map, and theming sets the
 * label text style and the background. Constructors that take attributes read orientation from XML
 * and then apply the default theme.
 */
package com.ixvevio.charting.visuals;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.renderableSeries.ColorMap;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.drawing.common.FontStyle;

import java.text.DecimalFormat;
import java.text.Format;

public class IxveVioHeatmapColourMap extends RelativeLayout implements IThemeable {

    /**
     * Shared default for textFormatProperty with two decimal places, so 3.14159 shows as 3.14.
     */
    private static final Format defaultTextFormat = new DecimalFormat("0.00");

    /**
     * This is set only in applyThemeProvider; setTheme compares against it to skip reapplying the
     * same theme.
     */
    private int themeId = ThemeManager.DEFAULT_THEME;

    /**
     * Holds LinearLayout's constants; initViews treats any value other than HORIZONTAL as
     * vertical.
     */
    private int orientation = LinearLayout.VERTICAL;

    private TextView minimumTextView;
    private TextView middleTextView;
    private TextView maximumTextView;
    private View colorMapView;

    /**
     * Field initializers run before any constructor body reaches initViews. The listener applies
     * the new value, so a null map clears the bar's background.
     */
    protected final SmartProperty<ColorMap> colorMapProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            applyColorMap((ColorMap)newValue);
        }
    });
    /**
     * This must be initialized before the three properties below, whose initializers receive it.
     * One instance handles both the object and the double change callbacks.
     */
    private final LabelUpdater labelUpdater = new LabelUpdater(this);
    protected final SmartPropertyDouble maximumProperty = new SmartPropertyDouble(labelUpdater);
    protected final SmartPropertyDouble minimumProperty = new SmartPropertyDouble(labelUpdater);
    /**
     * Starts with the shared two-decimal format, so labels can be formatted before any format is
     * set.
     */
    protected final SmartProperty<Format> textFormatProperty = new SmartProperty<Format>(labelUpdater, defaultTextFormat);

    public IxveVioHeatmapColourMap(final Context context) {
        super(context);

        initViews(context);
    }

    public IxveVioHeatmapColourMap(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The views are inflated before styling, so a styled orientation can re-inflate them and
        // the default theme can reach the label views.
        initViews(context);
        applyStyleAttributes(context, attrs, 0, 0);
    }

    public IxveVioHeatmapColourMap(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
        applyStyleAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IxveVioHeatmapColourMap(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(context);
        applyStyleAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initViews(Context context) {

        // Clearing the children matters on later calls from setOrientation; otherwise the old
        // layout's children would stay beside the new ones.
        removeAllViews();

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (orientation) {
            case LinearLayout.HORIZONTAL:
                inflater.inflate(R.layout.ixvevio_heatmap_colour_map_horizontal_layout, this, true);
                break;
            case LinearLayout.VERTICAL:
            default:
                inflater.inflate(R.layout.ixvevio_heatmap_colour_map_vertical_layout, this, true);
                break;
        }

        // The fields are re-pointed at the newly inflated children each time. Only the colour map
        // is reapplied below; the new labels start with whatever the layout gives them.
        minimumTextView = (TextView) findViewById(R.id.minimumTextView);
        middleTextView = (TextView) findViewById(R.id.middleTextView);
        maximumTextView = (TextView) findViewById(R.id.maximumTextView);
        colorMapView = findViewById(R.id.colorMapView);

        // Reapplying the current map makes the gradient direction follow the new orientation.
        applyColorMap(colorMapProperty.getValue());
    }

    private void applyColorMap(final ColorMap value) {

        ShapeDrawable.ShaderFactory shaderFactory;
        // The drawable stays null for a null map, and setting a null background removes any
        // earlier gradient.
        PaintDrawable drawable = null;

        if (value != null) {
            drawable = new PaintDrawable();

            // The factory builds the gradient from the drawable's actual size whenever it is
            // resized, so the bar fills whatever space the layout gives it.
            if (orientation == LinearLayout.HORIZONTAL) {
                shaderFactory = new ShapeDrawable.ShaderFactory() {
                    @Override
                    public Shader resize(int width, int height) {
                        // In the horizontal case the colours run from left to right across the
                        // width.
                        return new LinearGradient(0, 0, width, 0, value.colors, value.stops, Shader.TileMode.CLAMP);
                    }
                };
            } else {
                shaderFactory = new ShapeDrawable.ShaderFactory() {
                    @Override
                    public Shader resize(int width, int height) {
                        // In the vertical case the gradient starts at the bottom (y = height) and
                        // ends at the top, so the first colour is drawn lowest.
                        return new LinearGradient(0, height, 0, 0, value.colors, value.stops, Shader.TileMode.CLAMP);
                    }
                };
            }

            drawable.setShaderFactory(shaderFactory);
            drawable.setShape(new RectShape());
        }

        // findViewById returns null when the inflated layout has no view with that id; the map is
        // then simply not shown.
        if (colorMapView != null) {
            colorMapView.setBackground(drawable);
        }
    }

    private void applyStyleAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IxveVioHeatmapColourMap, defStyleAttr, defStyleRes);
        try {
            // The value -1 marks an absent attribute; any non-negative value replaces the vertical
            // default.
            final int orientationValue = a.getInt(R.styleable.IxveVioHeatmapColourMap_android_orientation, -1);

            if (orientationValue >= 0) {
                setOrientation(orientationValue);
            }
        } finally {
            a.recycle();
        }

        // This runs whether or not an orientation was given. The context-only constructor never
        // calls this method, so it gets no default theme here.
        ThemeManager.applyDefaultTheme(this, context);
    }

    public final void setOrientation(int value) {
        // Only a real change re-inflates; setting the current orientation again does nothing.
        if (orientation != value) {
            orientation = value;

            initViews(getContext());
        }
    }

    public final void setColorMap(final ColorMap value) {
        colorMapProperty.setStrongValue(value);
    }

    public final ColorMap getColorMap() {
        return colorMapProperty.getValue();
    }

    public final void setMinimum(final double value) {
        minimumProperty.setStrongValue(value);
    }

    public final double getMinimum() {
        return minimumProperty.getValue();
    }

    public final void setMaximum(final double value) {
        maximumProperty.setStrongValue(value);
    }

    public final double getMaximum() {
        return maximumProperty.getValue();
    }

    public final void setTextFormat(final Format value) {
        textFormatProperty.setStrongValue(value);
    }

    public final Format getTextFormat() {
        return textFormatProperty.getValue();
    }

    public final void setTheme(@StyleRes int themeId) {
        // Because themeId is updated only in applyThemeProvider, this check relies on that method
        // having recorded the last theme applied.
        if (this.themeId != themeId) {
            ThemeManager.applyTheme(this, themeId, getContext());
        }
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {

        themeId = themeProvider.getThemeId();

        final FontStyle defaultLabelTextStyle = themeProvider.getDefaultLabelTextStyle();

        // The label views must already be inflated. These calls restyle only the current labels; a
        // later orientation change inflates fresh ones.
        defaultLabelTextStyle.initTextView(minimumTextView);
        defaultLabelTextStyle.initTextView(middleTextView);
        defaultLabelTextStyle.initTextView(maximumTextView);

        setBackgroundResource(themeProvider.getLegendBackground());
    }

    /**
     * A static nested class that holds an explicit owner reference. It ignores the changed value
     * and reads the owner's current state, so one handler serves minimum, maximum and text-format
     * changes alike.
     */
    private static class LabelUpdater implements SmartProperty.IPropertyChangeListener, SmartPropertyDouble.IPropertyChangeListener {

        private final IxveVioHeatmapColourMap owner;

        public LabelUpdater(IxveVioHeatmapColourMap owner) {
            this.owner = owner;
        }

        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            refreshLabels();
        }

        @Override
        public void onPropertyChanged(double oldValue, double newValue) {
            refreshLabels();
        }

        private void refreshLabels() {

            // All three values are read through the owner's getters, so the labels reflect the
            // current combination no matter which property fired.
            final Format textFormat = owner.getTextFormat();
            final double min = owner.getMinimum();
            final double max = owner.getMaximum();

            owner.minimumTextView.setText(textFormat.format(min));
            owner.maximumTextView.setText(textFormat.format(max));
            // The middle label shows the mean of the two bounds: minimum 0 and maximum 5 give
            // 0.00, 5.00 and 2.50 with the default format.
            owner.middleTextView.setText(textFormat.format((min + max) / 2));
        }
    }
}
