/*
 * Returns the EGL context current on the calling thread, or EGL_NO_CONTEXT when none is.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLContext;

/** EGL context queries. */
public final class GlContextHelper {
    private GlContextHelper() {
    }

    public static EGLContext currentContext() {
        return EGL14.eglGetCurrentContext();
    }
}
