/*
 * Looks up a resource by id in a 2D asset manager and converts it to the requested class with
 * Guard.as. tryGetTextureWithSize builds on tryGetResource: when that lookup gives null or a
 * texture whose size differs from the one asked for, it disposes whatever the manager holds under
 * that id and returns null, so the caller can create a texture of the right size in its place.
 */
package com.ixvevio.drawing.utility;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.ResourceId;

public final class AssetManagerUtil
{
    @Nullable
    public static <TResource extends IDisposable> TResource tryGetResource(@NonNull final IAssetManager2D assetManager,
                                                                           @NonNull final ResourceId resourceId,
                                                                           @NonNull final Class<TResource> resourceType)
    {
        return Guard.as(assetManager.getResource(resourceId), resourceType);
    }

    @Nullable
    public static <T extends ITexture2D> T tryGetTextureWithSize(@NonNull final IAssetManager2D assetManager,
                                                                 @NonNull final ResourceId resourceId,
                                                                 final int width,
                                                                 final int height,
                                                                 final Class<T> textureType)
    {
        // The texture is typed with textureType here, so it is either null or an instance of T.
        ITexture2D texture = tryGetResource(assetManager, resourceId, textureType);

        // Any size mismatch counts: a stored 256x128 texture requested as 256x256 is disposed and
        // null is returned. A null lookup result also reaches the disposal below.
        if (texture == null || texture.getWidth() != width || texture.getHeight() != height)
        {
            // The id is disposed even when the lookup returned null, so whatever the manager held
            // under it is released before the caller creates a replacement.
            assetManager.disposeResource(resourceId);
            texture = null;
        }

        // The cast is unchecked but holds, because a non-null texture came from tryGetResource
        // with textureType.
        return (T) texture;
    }
}
