package com.ixvevio.charting.numerics.tickCoordinatesProviders;

/**
 * The tick coordinates provider an axis starts with: it converts each major and minor tick with the
 * current coordinate calculator of the axis, as the provider for surfaces in edit mode does.
 */
public class DefaultTickCoordinatesProvider extends TickCoordinatesProviderForSurfaceInEditMode {
}
