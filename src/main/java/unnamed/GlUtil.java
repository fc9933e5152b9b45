/*
 * Static GL helpers. linkProgram compiles both stages through compileShader, and any compile or
 * link failure becomes an IllegalStateException carrying GL's info log. createTexture(Bitmap)
 * reuses the sized createTexture with size 0, then uploads the bitmap. The quad shader and vertex
 * buffer go together as a four-vertex triangle strip. floatBuffer and getRotationMatrix make no GL
 * call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers shared by the reel renderers: shader linking, the full-screen quad, texture upload
 * and error checks. Every call needs a current GL context.
 */
public final class GlUtil {
    /** The vertex shader of a full-screen quad, flipped to texture coordinates (y down). */
    public static final String QUAD_VERTEX_SHADER = "#version 300 es\nin vec2 aPos;\nout vec2 vTexCoord;\nvoid main() {\n  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos.x, -aPos.y, 0.0, 1.0);\n}\n";

    /**
     * The full-screen quad as a triangle strip in clip space: (-1,-1), (1,-1), (-1,1), (1,1).
     */
    public static final FloatBuffer QUAD_VERTICES = floatBuffer(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});

    private GlUtil() {
    }

    public static FloatBuffer floatBuffer(float[] values) {
        // GL reads client arrays from native memory, so the buffer is direct and in native byte
        // order, at 4 bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is rewound to 0 so that GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Compiles one shader; a compile failure deletes it and throws with the info log.
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 means the compile failed. The log is read before the delete because it
        // belongs to the shader.
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("shader compile failed: " + log);
        }
        return shader;
    }

    /**
     * Compiles both stages and links them into a program; the shaders are deleted once linked.
     */
    public static int linkProgram(String vertexSource, String fragmentSource) {
        int vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Deleting after the link only marks the shaders; GL frees them once the program is
        // deleted, and the linked program keeps working.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            // A program that failed to link is deleted so that no unusable id reaches the caller.
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("program link failed: " + log);
        }
        return program;
    }

    /**
     * Uploads the bitmap into a new linear, edge-clamped 2D texture and returns its id.
     */
    public static int createTexture(Bitmap bitmap) {
        // The new texture is left bound, so the upload below goes into it.
        int texture = createTexture(0, 0);
        // GLUtils takes the format and type from the bitmap and uploads it to level 0 with no
        // border.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return texture;
    }

    /**
     * A new linear, edge-clamped RGBA texture; with a size of 0 no storage is allocated.
     */
    public static int createTexture(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // The texture is still bound to GL_TEXTURE_2D on return, which createTexture(Bitmap)
        // relies on.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // No mipmaps are ever made, so the min filter must not be a mipmap filter, or the texture
        // would be incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A width or height of 0 or less skips allocation and leaves the storage to a later
        // upload.
        if (width > 0 && height > 0) {
            // Null data allocates uninitialised storage, ready to be used as a render target.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
        return ids[0];
    }

    /**
     * Throws when GL has an error pending, naming the operation that preceded the check.
     */
    public static void checkGlError(String operation) {
        // glGetError returns and clears one error flag at a time, so each call reports only one
        // pending error.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new IllegalStateException(operation + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /**
     * The column-major mat2 that turns display coordinates (centred) back into the decoder's
     * buffer for a clip rotated by degrees clockwise. 0 gives the identity; 90 gives {0,-1,1,0}.
     */
    public static float[] getRotationMatrix(int degrees) {
        double radians = Math.toRadians(degrees);
        // Rounding to six decimals turns near-zero results such as cos 90° into an exact 0, so
        // quarter turns give exact matrices.
        float cos = (float) Math.rint(Math.cos(radians) * 1e6) / 1e6f;
        float sin = (float) Math.rint(Math.sin(radians) * 1e6) / 1e6f;
        // Column-major, so the first column is (cos, -sin) and the second (sin, cos); 180 gives
        // the negated identity.
        return new float[]{cos, -sin, sin, cos};
    }
}
