/*
 * Packs and unpacks 32-bit ARGB color ints, with alpha in the top byte followed by red, green and
 * blue. It also scales alpha by an opacity factor, picks black or white as a contrasting color by
 * weighted brightness, and defines named opaque colors plus a fully transparent one.
 */
package com.ixvevio.drawing.utility;

public class ColorUtil
{
    public static int alpha(int color)
    {
        // The right shift keeps the sign, so an alpha of 128 or more fills the upper bits with
        // ones; masking with 0xFF removes them. For example 0x80FF0000 >> 24 is 0xFFFFFF80, and
        // masking gives 0x80, which is 128.
        return color >> 24 & 0xFF;
    }

    public static int red(int color)
    {
        return color >> 16 & 0xFF;
    }

    public static int green(int color)
    {
        return color >> 8 & 0xFF;
    }

    public static int blue(int color)
    {
        return color & 0xFF;
    }

    public static int rgb(int red, int green, int blue)
    {
        // Components are not masked, so each must be in 0..255. A larger value carries into the
        // next channel up.
        return 255 << 24 | red << 16 | green << 8 | blue;
    }

    public static int argb(int alpha, int red, int green, int blue)
    {
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    public static int argb(int alpha, int red, int green, int blue, float opacity)
    {
        return argb(argb(alpha, red, green, blue), opacity);
    }

    public static int argb(int color, float opacity)
    {
        // Opacity multiplies the existing alpha and the cast truncates: alpha 200 at opacity 0.5
        // becomes 100. The 0x00FFFFFF mask keeps red, green and blue unchanged.
        return ((int) (alpha(color) * opacity)) << 24 | 0x00FFFFFF & color;
    }

    public static int getAlphaFromOpacity(float opacity)
    {
        // Truncates toward zero, so opacity 0.5 gives 127, not 128.
        return (int) (255 * opacity);
    }

    public static int getInvertedColor(int color)
    {
        // Uses luma weights and ignores alpha. For Yellow (255,255,0) the sum is about 225.9,
        // which is above 128, so Black is returned. For Navy (0,0,128) it is about 14.6, so White
        // is returned.
        return red(color) * 0.299f + green(color) * 0.587f + blue(color) * 0.114f > 128 ? Black : White;
    }

    public static final int Transparent = 0x00000000;
    public static final int Black = 0xFF000000;
    public static final int DarkGreen = 0xFF006400;
    public static final int Green = 0xFF008000;
    public static final int Teal = 0xFF008080;
    public static final int Navy = 0xFF000080;
    public static final int Purple = 0xFF800080;
    public static final int Maroon = 0xFF800000;
    public static final int Olive = 0xFF808000;
    public static final int Blue = 0xFF0000FF;
    public static final int Lime = 0xFF00FF00;
    public static final int Cyan = 0xFF00FFFF;
    public static final int Red = 0xFFFF0000;
    public static final int Magenta = 0xFFFF00FF;
    public static final int Orange = 0xFFFFA500;
    public static final int Yellow = 0xFFFFFF00;
    public static final int White = 0xFFFFFFFF;
    public static final int Gold = 0xFFFFD700;
    public static final int Grey = 0xFF808080;
    public static final int LimeGreen = 0xFF32CD32;
    public static final int Wheat = 0xFFF5DEB3;
    public static final int CornflowerBlue = 0xFF6495ED;
    public static final int LightBlue = 0xFFADD8E6;
    public static final int LightSteelBlue = 0xFFB0C4DE;
    public static final int Chartreuse = 0xFF7FFF00;
    public static final int DarkRed = 0xFF8B0000;
    public static final int Brown = 0xFFA52A2A;
    public static final int DarkBlue = 0xFF00008B;
    public static final int Lavender = 0xFFE6E6FA;
    public static final int SteelBlue = 0xFF4682B4;
}
