/*
 * Base render context that fixes the sprite and texture overloads without an opacity argument to
 * call their opacity versions with 1.0f, so subclasses implement only the opacity forms.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.DisposableBase;

public abstract class RenderContextBase extends DisposableBase implements IRenderContext2D {

    @Override
    public final void drawSprite(ITexture2D sprite, float x, float y) {
        // Final, so a subclass cannot give the form without opacity a meaning different from
        // opacity 1.
        drawSprite(sprite, x, y, 1.0f);
    }

    @Override
    public final void drawSprites(ITexture2D sprite, float[] points, int startIndex, int count) {
        drawSprites(sprite, points, startIndex, count, 1.0f);
    }

    @Override
    public final void drawTexture(ITexture2D texture, float x, float y, float width, float height) {
        drawTexture(texture, x, y, width, height, 1.0f);
    }

    @Override
    public final void drawTexture(ITexture2D texture, float[] data, int startIndex, int count) {
        drawTexture(texture, data, startIndex, count, 1.0f);
    }
}
