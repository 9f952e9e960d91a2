/*
 * Runs a GL thread per SurfaceTexture. When the texture is available, it starts a HandlerThread
 * that creates the EGL context, runs the renderer's setup and draws one frame. Size changes and
 * invalidate post further frames to the same thread, so all GL work stays on it in order. On
 * destruction it posts the release, then stops and joins the thread before returning.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.TextureView;

/**
 * Drives a {@link MyGLRenderer} for a {@link GLTextureView}: while the view's SurfaceTexture exists, a GL thread
 * holds a GLES 2 context on it (8 bits per RGBA channel, 16-bit depth, no stencil) and draws a frame on each
 * change of size and each {@link #invalidate()}.
 */
final class TextureSurfaceListener implements TextureView.SurfaceTextureListener {

    private final MyGLRenderer renderer;
    /**
     * glThread and glHandler are set only between onSurfaceTextureAvailable and
     * onSurfaceTextureDestroyed.
     */
    private HandlerThread glThread;
    private Handler glHandler;
    /**
     * These EGL handles are used only on the GL thread, where they are created, current and
     * destroyed.
     */
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;

    /**
     * Swapping after the renderer draws presents the frame on the SurfaceTexture.
     */
    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            renderer.onDrawFrame(null);
            EGL14.eglSwapBuffers(display, surface);
        }
    };

    TextureSurfaceListener(MyGLRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Asks for a frame; does nothing while there is no surface.
     */
    public void invalidate() {
        if (glHandler != null) {
            // Removing before posting merges repeated invalidations into one pending frame rather
            // than queueing many.
            glHandler.removeCallbacks(drawFrame);
            glHandler.post(drawFrame);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        // Each new texture gets its own thread; the previous one was joined and dropped on
        // destruction.
        glThread = new HandlerThread("GLTextureView");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                // The context must be current on this thread before any renderer callback issues
                // GL calls.
                createContext(surfaceTexture);
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, width, height);
                drawFrame.run();
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, final int width, final int height) {
        // Posted to the GL thread, so it runs after the creation task and in order with any queued
        // frames.
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                renderer.onSurfaceChanged(null, width, height);
                drawFrame.run();
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        // Pending frames are dropped, so no draw runs against the context being torn down.
        glHandler.removeCallbacks(drawFrame);
        // The renderer and the context are released on the GL thread, and the texture only after them, so
        // this returns false: the view must not release the texture itself.
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                renderer.release();
                releaseContext();
                surfaceTexture.release();
            }
        });
        // quitSafely still runs the release task posted above, and join waits for it, so the EGL
        // objects are gone before this returns.
        glThread.quitSafely();
        try {
            glThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        glThread = null;
        glHandler = null;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // The texture is only drawn to here, never read, so its updates need no work.
    }

    private void createContext(SurfaceTexture surfaceTexture) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        final int[] version = new int[2];
        // The major and minor EGL versions are written into slots 0 and 1 of the same array.
        EGL14.eglInitialize(display, version, 0, version, 1);
        // Attribute list of key/value pairs ended by EGL_NONE: RGBA at 8 bits each, 16-bit depth,
        // no stencil, and ES 2 renderable.
        final int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, 16, EGL14.EGL_STENCIL_SIZE, 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        final EGLConfig[] configs = new EGLConfig[1];
        final int[] configCount = new int[1];
        // Asks for at most one matching config and uses the first.
        EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0);
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // The SurfaceTexture is the native window that eglSwapBuffers presents to.
        surface = EGL14.eglCreateWindowSurface(display, configs[0], surfaceTexture, new int[]{EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    private void releaseContext() {
        // The context is unbound from this thread before the surface and context are destroyed.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }
}
