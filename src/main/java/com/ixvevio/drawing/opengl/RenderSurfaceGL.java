/*
 * Hosts 2D rendering in a GLSurfaceView. Each constructor builds a drawable that forwards drawing
 * to the current renderer and wraps it in MyGLRenderer. configure requests an OpenGL ES 2 context
 * with 8-bit RGBA, 16-bit depth and no stencil, installs that renderer in on-demand mode and
 * records the license result. Window attach and detach resume and pause the GL thread, and surface
 * destruction queues a release on that thread. Hit tests go to ViewUtil, and exports use the same
 * drawable.
 */
package com.ixvevio.drawing.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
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
 * An implementation of IRenderSurface interface based on android.opengl.GLSurfaceView class.
 * <p/>Provides easy way to operate as common Android view
 */
public class RenderSurfaceGL extends GLSurfaceView implements IRenderSurface {

    private final MyGLRenderer glRenderer;
    private final IDrawable drawable;

    private boolean licensed;
    /**
     * The current renderer; null means nothing is drawn. Change it only through setRenderer so
     * attach and detach callbacks stay paired.
     */
    private IRenderSurfaceRenderer renderer;

    public RenderSurfaceGL(Context context) {
        super(context);

        // The drawable must exist before MyGLRenderer wraps it, and both before configure installs
        // the renderer.
        drawable = new SurfaceDrawable(this);
        glRenderer = new MyGLRenderer(drawable);

        configure();
    }

    public RenderSurfaceGL(Context context, AttributeSet attrs) {
        super(context, attrs);

        drawable = new SurfaceDrawable(this);
        glRenderer = new MyGLRenderer(drawable);

        configure();
    }

    private void configure() {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        // Matches the surface format to the 8-bit RGBA config chosen above.
        getHolder().setFormat(PixelFormat.RGBA_8888);
        // This picks GLSurfaceView's own setRenderer, not the IRenderSurfaceRenderer overload
        // below. It must follow the EGL settings and precede setRenderMode, which needs a renderer
        // already set.
        setRenderer(glRenderer);
        // Frames are drawn only when requestRender is called, which invalidateElement does, rather
        // than continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Stores the license result in licensed. Draws made before this runs see false and are
        // skipped.
        new SurfaceLicenseValidator().validate(this);
    }

    @Override
    public void invalidateElement() {
        requestRender();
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
        // Reports no transparency, unlike the TextureView-based surface.
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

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
        // before the new one is stored and attached, and passing null only detaches.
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
        BitmapExporter.export(bitmap, drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ties GLSurfaceView's resume to window attachment, paired with the pause on detach below.
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses before the base class handles detachment.
        onPause();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The release is queued to the GL thread, where this view's GL calls run, before the base
        // class handles surface destruction.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                glRenderer.release();
            }
        });

        super.surfaceDestroyed(holder);
    }

    private static final class SurfaceDrawable implements IDrawable {
        private final RenderSurfaceGL view;

        private SurfaceDrawable(RenderSurfaceGL view) {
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

    private static final class SurfaceLicenseValidator extends Credentials implements ILicenseProvider {

        @Override
        public void validate(Object context) {
            // Only a RenderSurfaceGL gets its flag set; any other context is ignored.
            if (context instanceof RenderSurfaceGL) {
                ((RenderSurfaceGL) context).licensed = isLicenseValid();
            }
        }
    }

}
