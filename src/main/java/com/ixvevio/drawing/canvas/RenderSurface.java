/*
 * An Android View that hosts a renderer and draws it onto the view's Canvas through a render
 * context and asset manager it owns. Each constructor picks the drawing strategy once: a
 * region-bound one inside the layout editor and a direct one otherwise. It then records whether
 * the license check passes. onDraw draws only when a renderer is set and that check passed, and it
 * attaches the canvas to the context only for the length of the draw. The renderer is told about
 * attach, detach and size changes, and the owned context and asset manager are disposed when the
 * view leaves its window.
 */
package com.ixvevio.drawing.canvas;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;
import com.ixvevio.drawing.common.RegionRenderContextWrapper;

public class RenderSurface extends View implements IRenderSurface {

    /**
     * Wraps whichever Canvas onDraw receives. It is detached in a finally block, so it never keeps
     * a canvas between frames.
     */
    private final CanvasRenderContext surfaceBuffer = new CanvasRenderContext();
    private final CanvasAssetManager assetManager = new CanvasAssetManager();
    private final IDrawable drawable;

    private IRenderSurfaceRenderer renderer;

    /**
     * Set by LicenseValidator during construction. While it is false, onDraw draws nothing.
     */
    private boolean licensed;

    public RenderSurface(final Context context) {
        super(context);
        drawable = isInEditMode() ? new RegionDrawable(this) : new SurfaceDrawable(this);
        validateLicense();
    }

    public RenderSurface(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        drawable = isInEditMode() ? new RegionDrawable(this) : new SurfaceDrawable(this);
        validateLicense();
    }

    public RenderSurface(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        drawable = isInEditMode() ? new RegionDrawable(this) : new SurfaceDrawable(this);
        validateLicense();
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public RenderSurface(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        drawable = isInEditMode() ? new RegionDrawable(this) : new SurfaceDrawable(this);
        validateLicense();
    }

    private void validateLicense() {
        new LicenseValidator().validate(this);
    }

    @Override
    public void invalidateElement() {
        // postInvalidate schedules a redraw and can be called from threads other than the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        if (renderer != null && licensed) {
            try {
                surfaceBuffer.attach(canvas);
                drawable.onDraw(surfaceBuffer, assetManager);
            } catch (final Exception e) {
                IxveVioDebugLogger.instance().handleException(e);
            } finally {
                surfaceBuffer.detach();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The owned context and asset manager are released before the superclass call. The
        // renderer is not detached here.
        surfaceBuffer.dispose();
        assetManager.dispose();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderer != null) {
            renderer.onSurfaceSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void setRenderer(final IRenderSurfaceRenderer renderer) {
        // Passing the current renderer again does nothing. Otherwise the old renderer is detached
        // before the new one is attached, and passing null only detaches.
        if (this.renderer != renderer) {
            if (this.renderer != null) {
                this.renderer.onSurfaceDetached(this);
            }

            this.renderer = renderer;

            if (this.renderer != null) {
                this.renderer.onSurfaceAttached(this);
            }
        }
    }

    @Override
    public final boolean supportsTransparency() {
        return true;
    }

    @Override
    public void exportToBitmap(final Bitmap outputBitmap) {
        // View.draw runs onDraw, so exporting goes through the same renderer and license checks as
        // drawing on screen.
        draw(new Canvas(outputBitmap));
    }

    @Override
    public final boolean isPointWithinBounds(final float x, final float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public final boolean isPointWithinBounds(final float x, final float y, final IHitTestable relativeTo) {
        return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
    }

    @Override
    public final boolean getBoundsRelativeTo(final Rect outRect, final IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, outRect);
    }

    @Override
    public final boolean getBoundsRelativeTo(final RectF outRect, final IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, outRect);
    }

    @Override
    public final boolean translatePoint(final PointF point, final IHitTestable relativeTo) {
        return ViewUtil.translatePoint(this, point, relativeTo);
    }

    @NonNull
    @Override
    public final View getView() {
        return this;
    }

    private final static class LicenseValidator extends Credentials implements ILicenseProvider {
        @Override
        public void validate(final Object producer) {
            // Only RenderSurface producers are updated; any other object is ignored.
            if (producer instanceof RenderSurface) {
                ((RenderSurface) producer).licensed = isLicenseValid();
            }
        }
    }

    private static class SurfaceDrawable implements IDrawable {
        private final RenderSurface surface;

        SurfaceDrawable(final RenderSurface surface) {
            this.surface = surface;
        }

        @Override
        public void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
            // renderer is used here without a null check, because onDraw only reaches this point
            // when renderer is non-null.
            surface.renderer.onDraw(renderContext, assetManager);
        }
    }

    private static class RegionDrawable implements IDrawable {
        private final RegionRenderContextWrapper regionContext = new RegionRenderContextWrapper();
        private final Rect bounds = new Rect();
        private final RenderSurface surface;

        RegionDrawable(final RenderSurface surface) {
            this.surface = surface;
        }

        @Override
        public void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
            // getLeft and its siblings are relative to the parent, so the region is the view's
            // rectangle in its parent's coordinates. The renderer then draws through the wrapper
            // between the begin and end calls.
            bounds.set(surface.getLeft(), surface.getTop(), surface.getRight(), surface.getBottom());
            regionContext.onBeginDrawing(renderContext, bounds, false);
            surface.renderer.onDraw(regionContext, assetManager);
            regionContext.onEndDrawing();
        }
    }
}
