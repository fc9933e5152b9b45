/*
 * Draws the latest frame of a shared FrameLoader as a Drawable. State holds the loader, so copies
 * made through the constant state show the same frames. The drawable's size follows that frame,
 * and recycled stops both drawing and starting.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/** Drawable of an animated image: draws the frame its loader last produced while not recycled. */
public class AnimatedDrawable extends Drawable implements Animatable {
    public final State state;
    /**
     * Once set, draw paints nothing and start no longer marks the drawable as running.
     */
    public boolean recycled;
    private boolean running;
    /**
     * Bitmap filtering smooths the frame when it is scaled to the bounds; alpha and color filter
     * changes go to this paint.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public AnimatedDrawable(FrameLoader loader) {
        this.state = new State(loader);
    }

    /** Shares one frame loader between the copies of a drawable. */
    public static final class State extends ConstantState {
        /**
         * Every drawable made from this state reads lastFrame from this one loader.
         */
        public final FrameLoader loader;

        public State(FrameLoader loader) {
            this.loader = loader;
        }

        @Override
        public Drawable newDrawable() {
            // The new drawable has its own State around the same loader, with its own running and
            // recycled flags and its own paint.
            return new AnimatedDrawable(loader);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    public void start() {
        // Starting a recycled drawable leaves it stopped, but invalidateSelf still asks for a
        // redraw.
        running = !recycled;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        Bitmap frame = state.loader.lastFrame;
        // Until the loader has a frame, -1 reports no intrinsic size; afterwards the size is the
        // frame's pixel size.
        return frame == null ? -1 : frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        Bitmap frame = state.loader.lastFrame;
        return frame == null ? -1 : frame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap frame = state.loader.lastFrame;
        if (!recycled && frame != null) {
            // A null source rectangle scales the whole frame into the bounds.
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha is kept in the paint, so it applies to the next frame that is drawn.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
