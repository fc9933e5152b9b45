/*
 * Holds an animated image's loading state around its decoder: the frame shown, up to three frames
 * in flight, the waiting callbacks, and the ready and released flags.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an animation's frames through its decoder: lastFrame is the frame shown, the targets hold
 * frames in flight, and pending lists the callbacks waiting for the next frame.
 */
public class FrameLoader {
    public final List pending = new ArrayList();
    public final FrameDecoder decoder;
    public final BitmapRecycler bitmapPool;
    public final BitmapRecycler pool;
    public Bitmap lastFrame;
    public FrameTarget targetA;
    public FrameTarget targetB;
    public FrameTarget targetC;
    public int frameSize;
    public boolean ready;
    public boolean released;

    public FrameLoader(FrameDecoder decoder, BitmapRecycler bitmapPool, Bitmap firstFrame) {
        this.decoder = decoder;
        this.bitmapPool = bitmapPool;
        // Both pool fields hold the same recycler passed in.
        this.pool = bitmapPool;
        this.lastFrame = firstFrame;
        // The byte size of the first frame's allocation, taken once here.
        this.frameSize = firstFrame.getAllocationByteCount();
    }
}
