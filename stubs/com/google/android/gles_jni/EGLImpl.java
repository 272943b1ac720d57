package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL (the GPU driver behind EGLContext.getEGL()), whose framework class
 * is native only. The host has no GPU: there is no display, so no config, surface or context;
 * a caller that asks for the configs gets none and takes its own no-GPU path. EGLContextImpl beside it
 * is the matching stand-in for the context handle.
 */
public class EGLImpl implements EGL10 {
    private int mError = EGL_SUCCESS;

    /**
     * Every call that needs a display comes here whatever display is passed, unlike device EGL,
     * which checks the handle: it records EGL_BAD_DISPLAY for the next eglGetError and reports
     * failure.
     */
    private boolean noDisplay() {
        mError = EGL_BAD_DISPLAY;
        return false;
    }

    /**
     * displayId is ignored, unlike device EGL, which returns its default display for
     * EGL_DEFAULT_DISPLAY.
     */
    public EGLDisplay eglGetDisplay(Object displayId) {
        return EGL_NO_DISPLAY;
    }

    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        return noDisplay();
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        numConfig[0] = 0;
        return noDisplay();
    }

    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        numConfig[0] = 0;
        return noDisplay();
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        return noDisplay();
    }

    public int eglGetError() {
        int error = mError;
        mError = EGL_SUCCESS;
        return error;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return noDisplay();
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        noDisplay();
        return EGL_NO_CONTEXT;
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        noDisplay();
        return EGL_NO_SURFACE;
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        noDisplay();
        return EGL_NO_SURFACE;
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        noDisplay();
        return EGL_NO_SURFACE;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return noDisplay();
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return noDisplay();
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return noDisplay();
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return noDisplay();
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return noDisplay();
    }

    public String eglQueryString(EGLDisplay display, int name) {
        noDisplay();
        return null;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return noDisplay();
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return noDisplay();
    }

    public EGLContext eglGetCurrentContext() {
        return EGL_NO_CONTEXT;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return EGL_NO_DISPLAY;
    }

    public EGLSurface eglGetCurrentSurface(int readDraw) {
        return EGL_NO_SURFACE;
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
