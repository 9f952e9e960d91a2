/*
 * A GLSurfaceView renderer that only sets up the viewport and clears each frame to transparent.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.ixvevio.drawing.common.IDrawable;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the OpenGL renderer, which is not rebuilt (see README): it has the members the GL surfaces call,
 * and only clears each frame instead of drawing the surface's drawable through an OpenGL render context.
 */
public class MyGLRenderer implements GLSurfaceView.Renderer {

    /**
     * The drawable is ignored; nothing is drawn from it.
     */
    public MyGLRenderer(IDrawable drawable) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // All zeros means the clear colour is transparent black.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Keeps the viewport matched to the surface size on every change.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Each frame is only a colour clear, so the surface shows transparent.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Holds nothing, so there is nothing to release.
     */
    public void release() {
    }
}
