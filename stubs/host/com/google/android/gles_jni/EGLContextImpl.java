// Stand-in for the renderer's EGL context (the device's GPU driver is not here under the host).
// EGL10.EGL_NO_CONTEXT builds one; the real class would start a native GL binding.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // Gives null here; Android's context gives its GL binding.
        return null;
    }
}
