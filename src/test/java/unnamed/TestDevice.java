/*
 * Robolectric shadows for tests that draw with GL and encode from a surface. Encoder gives
 * MediaCodec an input Surface over a SurfaceTexture and makes ending input fail. Gl replaces
 * glUniform2f so that nothing reaches GL and each call is appended to the shared static uniforms2f
 * list, which a test reads after a draw.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.opengl.GLES20;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Parts of a device that Robolectric lacks, for tests of the engine's GL jobs (with
 * {@code @Config(shadows = {TestDevice.Encoder.class, TestDevice.Gl.class})}).
 */
public final class TestDevice {
    /** The glUniform2f calls made, in order: location, x, y. */
    public static final List<float[]> uniforms2f = new CopyOnWriteArrayList<>();

    private TestDevice() {
    }

    /** A codec whose encoder takes its input from a surface and that fails at the end of input. */
    @Implements(MediaCodec.class)
    public static class Encoder extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            // The boolean constructor makes a SurfaceTexture detached from any GL context, so no
            // texture name is needed; false means it is not single-buffered.
            return new Surface(new SurfaceTexture(false));
        }

        @Implementation
        protected void signalEndOfInputStream() {
            // Every call throws, so a test always reaches the caller's handling of a failed end of
            // input.
            throw new IllegalStateException("no encoder runs here");
        }
    }

    /** GL that records the two-component uniforms that a draw sets. */
    @Implements(GLES20.class)
    public static class Gl extends ShadowGLES20 {
        @Implementation
        protected static void glUniform2f(int location, float x, float y) {
            // The list is static and never cleared here, so a test clears it before drawing or it
            // also sees earlier tests' calls. The int location is stored as a float and reads back
            // exactly with (int) up to 2^24, e.g. location 3 becomes 3.0f.
            uniforms2f.add(new float[] {location, x, y});
        }
    }
}
