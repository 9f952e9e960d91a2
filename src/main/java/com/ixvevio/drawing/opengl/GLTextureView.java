/*
 * Hosts 2D rendering in a TextureView. Each constructor builds a drawable that forwards drawing to
 * the current renderer and wraps it in MyGLRenderer and a surface-texture listener. configure then
 * makes the view non-opaque, registers that listener and records the license result. Redraw
 * requests go through the listener, hit tests and bounds go to ViewUtil, and exports go through
 * BitmapExporter with the same drawable. Drawing reaches the renderer only while the view is
 * licensed and a renderer is set.
 */
package com.ixvevio.drawing.opengl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.TextureView;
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

/**
 * An implementation of IRenderSurface interface based on android.view.TextureView class.
 * <p/>Provides easy way to operate as common Android view
 */
public class GLTextureView extends TextureView implements IRenderSurface {

    private final MyGLRenderer glRenderer;
    private final IDrawable drawable;

    /**
     * Registered in configure as the texture's listener; invalidateElement routes every redraw
     * request through it.
     */
    private final TextureSurfaceListener surfaceListener;

    /**
     * Set in configure from the license check. While it is false, TextureDrawable skips every
     * draw.
     */
    private boolean licensed;
    /**
     * The current renderer; null means nothing is drawn. Change it only through setRenderer so
     * attach and detach callbacks stay paired.
     */
    private IRenderSurfaceRenderer renderer;

    public GLTextureView(Context context) {
        super(context);

        // The drawable must exist before the objects that wrap it, and all three before configure
        // registers the listener.
        drawable = new TextureDrawable(this);
        glRenderer = new MyGLRenderer(drawable);
        surfaceListener = new TextureSurfaceListener(glRenderer);

        configure();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        drawable = new TextureDrawable(this);
        glRenderer = new MyGLRenderer(drawable);
        surfaceListener = new TextureSurfaceListener(glRenderer);

        configure();
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        drawable = new TextureDrawable(this);
        glRenderer = new MyGLRenderer(drawable);
        surfaceListener = new TextureSurfaceListener(glRenderer);

        configure();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        drawable = new TextureDrawable(this);
        glRenderer = new MyGLRenderer(drawable);
        surfaceListener = new TextureSurfaceListener(glRenderer);

        configure();
    }

    private void configure() {
        // Non-opaque lets content behind the view show through, in line with supportsTransparency
        // returning true.
        setOpaque(false);
        setSurfaceTextureListener(surfaceListener);

        // Stores the license result in licensed. Draws made before this runs see false and are
        // skipped.
        new TextureLicenseValidator().validate(this);
    }

    @Override
    public void invalidateElement() {
        surfaceListener.invalidate();
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
        return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
    }

    @Override
    public final boolean getBoundsRelativeTo(Rect boundsRect, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, boundsRect);
    }

    @Override
    public final boolean getBoundsRelativeTo(RectF boundsRect, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, boundsRect);
    }

    @Override
    public final boolean translatePoint(PointF inOutXY, IHitTestable relativeTo) {
        return ViewUtil.translatePoint(this, inOutXY, relativeTo);
    }

    @Override
    public final boolean supportsTransparency() {
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Size changes reach a renderer only while one is set; a renderer set later is not told
        // about earlier sizes here.
        if (renderer != null) {
            renderer.onSurfaceSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    @NonNull
    public final View getView() {
        return this;
    }

    @Override
    public void setRenderer(IRenderSurfaceRenderer renderer) {
        // Setting the same renderer again does nothing. Otherwise the old renderer is detached
        // before the new one is stored and attached: switching A to B calls A.onSurfaceDetached,
        // then B.onSurfaceAttached. Passing null only detaches.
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
    public void exportToBitmap(Bitmap bitmap) {
        // Exports through the same drawable as on-screen drawing, so the license and renderer
        // checks apply here too.
        BitmapExporter.export(bitmap, drawable);
    }

    /**
     * Static nested class with an explicit view reference; it reads renderer and licensed from the
     * view on each draw.
     */
    private static final class TextureDrawable implements IDrawable {
        private final GLTextureView view;

        private TextureDrawable(GLTextureView view) {
            this.view = view;
        }

        @Override
        public final void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
            // Reads the field once, so the null check and the call use the same reference even if
            // setRenderer runs meanwhile.
            IRenderSurfaceRenderer renderer = view.renderer;

            if (renderer != null && view.licensed) {
                try {
                    renderer.onDraw(renderContext, assetManager);
                } catch (Exception e) {
                    // Renderer exceptions go to the debug logger instead of propagating out of
                    // onDraw.
                    IxveVioDebugLogger.instance().handleException(e);
                }
            }
        }
    }

    private static final class TextureLicenseValidator extends Credentials implements ILicenseProvider {

        @Override
        public void validate(Object context) {
            // Only a GLTextureView gets its flag set; any other context is ignored.
            if (context instanceof GLTextureView) {
                ((GLTextureView) context).licensed = isLicenseValid();
            }
        }

    }

}
