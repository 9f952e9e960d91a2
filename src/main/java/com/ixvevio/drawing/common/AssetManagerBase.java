/*
 * Hands out shared pens, brushes and fonts, building each through a subclass factory only the
 * first time a given style, texture mode and opacity are asked for, and keeps a map of disposable
 * resources by ResourceId. Each create method turns its arguments into an int key and looks it up
 * in its own SparseArray. On a miss it calls the matching abstract createNew method and stores the
 * result. Replacing or removing a resource hands the old one to tryDispose, and dispose hands each
 * of the four collections to tryDispose.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.framework.IDisposable;

import java.util.HashMap;

public abstract class AssetManagerBase extends DisposableBase implements IAssetManager2D {

    /**
     * Keyed by the int built in createFont, createPen or createBrush; those methods are the only
     * places that add entries.
     */
    private final SparseArray<IFont> fonts = new SparseArray<IFont>();
    private final SparseArray<IBrush2D> brushes = new SparseArray<IBrush2D>();
    private final SparseArray<IPen2D> pens = new SparseArray<IPen2D>();
    private final HashMap<ResourceId, IDisposable> resources = new HashMap<ResourceId, IDisposable>();

    /**
     * Rectangle from (0,0) to (1,1) passed by createTexture(Bitmap); it is static, so every
     * instance shares the same object.
     */
    private static RectF unitRect = new RectF(0, 0, 1f, 1f);

    @Override
    public final IPen2D createPen(PenStyle style) {
        return createPen(style, 1.0f);
    }

    @Override
    public final IPen2D createPen(PenStyle style, float opacity) {
        // The same style and opacity give the same key, so repeat calls return the first pen
        // built. For createPen(style), opacity 1.0f adds Float.floatToIntBits(1.0f) = 1065353216
        // to 31 times the style's hash, with int overflow wrapping around.
        final int key = computePenKey(style, opacity);
        IPen2D result = pens.get(key);
        if (result == null) {
            result = createNewPenFrom(style, opacity);
            // append only runs after get missed, so it never overwrites an existing entry.
            pens.append(key, result);
        }
        return result;
    }

    private int computePenKey(PenStyle style, float opacity) {
        int result = style.hashCode();
        result = 31 * result + (opacity != 0.0f ? Float.floatToIntBits(opacity) : 0);
        return result;
    }

    @Override
    public final IBrush2D createBrush(BrushStyle style, TextureMappingMode textureMappingMode) {
        return createBrush(style, textureMappingMode, 1.0f);
    }

    @Override
    public final IBrush2D createBrush(BrushStyle style) {
        return createBrush(style, TextureMappingMode.PerPrimitive, 1.0f);
    }

    @Override
    public final IBrush2D createBrush(BrushStyle style, TextureMappingMode textureMappingMode, float opacity) {
        final int key = computeBrushKey(style, textureMappingMode, opacity);
        IBrush2D result = brushes.get(key);
        if (result == null) {
            result = createNewBrushFrom(style, textureMappingMode, opacity);
            brushes.append(key, result);
        }
        return result;
    }

    private int computeBrushKey(BrushStyle style, TextureMappingMode textureMappingMode, float opacity) {
        int result = style.hashCode();
        result = 31 * result + textureMappingMode.hashCode();
        result = 31 * result + (opacity != 0.0f ? Float.floatToIntBits(opacity) : 0);
        return result;
    }

    @Override
    public final IFont createFont(FontStyle style) {
        final int key = style.hashCode();
        IFont result = fonts.get(key);
        if (result == null) {
            result = createNewFontFrom(style);
            fonts.append(key, result);
        }
        return result;
    }

    @Override
    public final IPixelTexture2D createTexture(Bitmap image) {
        return createTexture(image, unitRect);
    }

    @Override
    public final IDisposable getResource(ResourceId resourceId) {
        return resources.get(resourceId);
    }

    @Override
    public final boolean hasResource(ResourceId resourceId) {
        return resources.containsKey(resourceId);
    }

    @Override
    public final void storeResource(ResourceId resourceId, IDisposable resource) {
        // put returns the value the id held before, or null when the id is new; the replaced
        // resource goes to tryDispose rather than simply being dropped.
        final IDisposable prev = resources.put(resourceId, resource);
        tryDispose(prev);
    }

    @Override
    public final void disposeResource(ResourceId resourceId) {
        final IDisposable resource = resources.remove(resourceId);
        tryDispose(resource);
    }

    @Override
    public void dispose() {
        tryDispose(fonts);
        tryDispose(pens);
        tryDispose(brushes);
        tryDispose(resources);
    }

    protected abstract IFont createNewFontFrom(FontStyle style);

    protected abstract IPen2D createNewPenFrom(PenStyle style, float opacity);

    protected abstract IBrush2D createNewBrushFrom(BrushStyle style, TextureMappingMode textureMappingMode, float opacity);
}
