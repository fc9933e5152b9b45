/*
 * Adapts a Drawable to Glide's Resource and Initializable contracts. kind 0 means the drawable is
 * an AnimatedDrawable whose frame loader and decoder buffers this resource releases on recycle,
 * counts in getSize and prepares in initialize. Other kinds are plain drawables: recycle does
 * nothing, size comes from intrinsic dimensions, and only bitmap-backed drawables are prepared.
 * get returns a new drawable from the constant state when one exists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class WrappedDrawableResource implements com.bumptech.glide.load.engine.Resource, com.bumptech.glide.load.engine.Initializable {
    /**
     * 0 marks an AnimatedDrawable; any other value is treated as a generic drawable.
     */
    public final int kind;
    public final Drawable drawable;

    public WrappedDrawableResource(Drawable drawable, int kind) {
        this.kind = kind;
        Preconditions.checkNotNullWithMessage("Argument must not be null", drawable);
        this.drawable = drawable;
    }

    private void noOp() {
    }

    @Override
    public void recycle() {
        switch (kind) {
            case 0: {
                AnimatedDrawable animated = (AnimatedDrawable) drawable;
                animated.stop();
                // The animation is stopped and marked recycled before its loader's buffers are
                // handed back.
                animated.recycled = true;
                FrameLoader loader = animated.state.loader;
                // Pending frame work is dropped and the current frame returned to the bitmap pool.
                // Each of the three frame targets is then released and nulled, so a second recycle
                // releases none of them again.
                loader.pending.clear();
                Bitmap lastFrame = loader.lastFrame;
                if (lastFrame != null) {
                    loader.bitmapPool.put(lastFrame);
                    loader.lastFrame = null;
                }

                loader.ready = false;
                FrameTarget target = loader.targetA;
                if (target != null) {
                    loader.pool.release(target);
                    loader.targetA = null;
                }

                target = loader.targetB;
                if (target != null) {
                    loader.pool.release(target);
                    loader.targetB = null;
                }

                target = loader.targetC;
                if (target != null) {
                    loader.pool.release(target);
                    loader.targetC = null;
                }

                FrameDecoder decoder = loader.decoder;
                // Decoder arrays go back to the array pool only when the buffer provider has one;
                // the last bitmap goes to the bitmap recycler held in metadata.
                BufferPool buffers = decoder.buffers;
                decoder.currentFrame = null;
                Bitmap lastBitmap = decoder.lastBitmap;
                byte[] block = decoder.block;
                if (block != null) {
                    ArrayRecycler arrayPool = (ArrayRecycler) buffers.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(block);
                    }
                }

                int[] pixels = decoder.pixels;
                if (pixels != null) {
                    ArrayRecycler arrayPool = (ArrayRecycler) buffers.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(pixels);
                    }
                }

                if (lastBitmap != null) {
                    ((BitmapRecycler) buffers.metadata).put(lastBitmap);
                }

                // The references are nulled so the decoder keeps nothing that was handed back to
                // the pools.
                decoder.lastBitmap = null;
                decoder.buffer = null;
                decoder.parser = null;
                byte[] pixelBuffer = decoder.pixelBuffer;
                if (pixelBuffer != null) {
                    ArrayRecycler arrayPool = (ArrayRecycler) buffers.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(pixelBuffer);
                    }
                }

                // Set only after every buffer has been returned.
                loader.released = true;
                break;
            }
            default: {
                // Other kinds release nothing.
                noOp();
                break;
            }
        }
    }

    @Override
    public int getSize() {
        int kind = this.kind;
        Drawable drawable = this.drawable;
        switch (kind) {
            case 0: {
                // Decoder buffers plus the size of the first frame.
                FrameLoader loader = ((AnimatedDrawable) drawable).state.loader;
                FrameDecoder decoder = loader.decoder;
                // For example, a buffer limit of 4096, a 256-byte block and 1000 pixels give 4096
                // + 256 + 4000 plus frameSize. recycle nulls buffer, so this needs the decoder
                // still intact.
                int size = decoder.buffer.limit() + decoder.block.length;
                return decoder.pixels.length * 4 + size + loader.frameSize;
            }
            default: {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                // Uses 4 bytes per pixel of intrinsic size, so 100x50 gives 20000. The max keeps
                // the result at least 1 when a dimension is 0 or -1.
                return Math.max(1, drawable.getIntrinsicHeight() * intrinsicWidth * 4);
            }
        }
    }

    @Override
    public Class getResourceClass() {
        return switch (kind) {
            // Kind 0 reports AnimatedDrawable whatever the drawable's concrete class is.
            case 0 -> AnimatedDrawable.class;
            default -> drawable.getClass();
        };
    }

    @Override
    public Object get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // A new drawable from the constant state keeps callers from sharing one drawable's mutable
        // state; without a constant state the wrapped instance itself is returned.
        return constantState == null ? drawable : constantState.newDrawable();
    }

    @Override
    public void initialize() {
        int kind = this.kind;
        Drawable drawable = this.drawable;

        switch (kind) {
            case 0: {
                ((AnimatedDrawable) drawable).state.loader.lastFrame.prepareToDraw();
                break;
            }
            default: {
                // Other kinds prepare a bitmap only for BitmapDrawable or AnimatedDrawable and
                // leave any other drawable alone.
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                } else if (drawable instanceof AnimatedDrawable) {
                    ((AnimatedDrawable) drawable).state.loader.lastFrame.prepareToDraw();
                }
            }
        }
    }
}
