/*
 * Stand-in for the Android framework's EGL context of the phone's GPU driver. The framework's
 * version builds GLImpl, which is native and cannot load on the JVM that runs Robolectric.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		// Gives null here, where the framework's version returns its GL implementation.
		return null;
	}
}
