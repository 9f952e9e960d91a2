/*
 * Caches one IThemeProvider per style resource id in a static map shared across all callers, so
 * later lookups reuse the same provider. applyTheme looks up or lazily builds a ThemeColorProvider
 * and passes it to the themeable; addTheme preloads, removeTheme evicts, and getThemeProvider only
 * reads.
 */
package com.ixvevio.charting.themes;

import android.content.Context;
import android.support.annotation.StyleRes;

import com.ixvevio.charting.R;

import java.util.HashMap;
import java.util.Map;

public class ThemeManager {
    public static final int DEFAULT_THEME = R.style.IxveVio_SciChartv4DarkStyle;

    private static final Map<Integer, IThemeProvider> themeProviders = new HashMap<>();

    public static IThemeProvider getThemeProvider(@StyleRes int themeId) {
        // Returns null for an id that was never added or applied, or has been removed.
        return themeProviders.get(themeId);
    }

    public static void removeTheme(@StyleRes int themeId) {
        if (themeProviders.containsKey(themeId)) {
            themeProviders.remove(themeId);
        }
    }

    public static void addTheme(final Context context, @StyleRes int themeId) {
        // An existing entry is kept, so calling again with another context does not rebuild the
        // provider.
        if (!themeProviders.containsKey(themeId)) {
            ThemeColorProvider themeProvider = new ThemeColorProvider(context, themeId);
            themeProviders.put(themeId, themeProvider);
        }
    }

    public static void applyTheme(final IThemeable themeable, @StyleRes int themeId, Context context) {
        IThemeProvider themeProvider;

        // On a miss the provider is built and cached, so the context is used only the first time
        // an id is seen.
        if (themeProviders.containsKey(themeId)) {
            themeProvider = themeProviders.get(themeId);
        } else {
            themeProvider = new ThemeColorProvider(context, themeId);

            themeProviders.put(themeId, themeProvider);
        }

        themeable.applyThemeProvider(themeProvider);
    }

    public static void applyDefaultTheme(final IThemeable themeable, Context context) {
        applyTheme(themeable, DEFAULT_THEME, context);
    }
}
