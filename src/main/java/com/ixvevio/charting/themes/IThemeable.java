/*
 * Implementations read their styles from the provider given to applyThemeProvider.
 */
package com.ixvevio.charting.themes;

/**
 * An element that takes its colours and styles from an {@link IThemeProvider}.
 */
public interface IThemeable {
    void applyThemeProvider(IThemeProvider themeProvider);
}
