/*
 * Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (ML Kit vision is not served):
 * only the members the app calls. It holds the bitmap or NV21 frame and its rotation for a stand-in
 * detector.
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public final class InputImage {
    private final Bitmap bitmap;
    private final int rotationDegrees;

    private final ByteBuffer byteBuffer;
    private final int width;
    private final int height;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
        this.byteBuffer = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    /** An NV21 frame of width x height in byteBuffer. */
    public InputImage(int width, int height, ByteBuffer byteBuffer, int rotationDegrees) {
        this.bitmap = null;
        this.rotationDegrees = rotationDegrees;
        this.byteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
    }

    /**
     * ML Kit logs how each input image was made (format, size, rotation, time) for its usage
     * statistics; nothing is logged here.
     */
    public static void recordFormat(int format, int source, long elapsedRealtime, int height, int width,
            int size, int rotationDegrees) {
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        // Accepts any rotation, where ML Kit rejects one other than 0, 90, 180 or 270 degrees.
        return new InputImage(bitmap, rotationDegrees);
    }
}
