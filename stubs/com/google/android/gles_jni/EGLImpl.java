/*
 * Every create and get call on one instance returns the same display, context or surface object,
 * where a real driver gives a new handle for each create call.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the phone's EGL driver: it answers that one OpenGL ES 2.0 configuration exists, as
 * AndroidGraphics.checkGL20 asks, and that every other call succeeds. No surface is ever drawn.
 */
public class EGLImpl implements EGL10 {
	private final EGLDisplay display = new EGLDisplay() {};
	private final EGLContext context = new EGLContextImpl(1);
	private final EGLSurface surface = new EGLSurface() {};

	public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
		if (configs != null && config_size > 0) configs[0] = new EGLConfig() {};
		num_config[0] = 1;
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) { return true; }

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) { return context; }

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) { return surface; }

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) { return surface; }

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) { return surface; }

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }

	/**
	 * Returns false without writing value, while a real driver fills in the attribute of a valid
	 * config and returns true.
	 */
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return false; }

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
		return eglChooseConfig(display, null, configs, config_size, num_config);
	}

	public EGLContext eglGetCurrentContext() { return context; }

	public EGLDisplay eglGetCurrentDisplay() { return display; }

	public EGLSurface eglGetCurrentSurface(int readdraw) { return surface; }

	public EGLDisplay eglGetDisplay(Object native_display) { return display; }

	public int eglGetError() { return EGL_SUCCESS; }

	public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
		if (major_minor != null && major_minor.length >= 2) {
			major_minor[0] = 1;
			major_minor[1] = 4;
		}
		return true;
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return true; }

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }

	public String eglQueryString(EGLDisplay display, int name) { return ""; }

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }

	public boolean eglReleaseThread() { return true; }

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }

	public boolean eglTerminate(EGLDisplay display) { return true; }

	public boolean eglWaitGL() { return true; }

	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
