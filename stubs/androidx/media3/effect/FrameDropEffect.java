/*
 * Stand-in for androidx.media3.effect.FrameDropEffect (media3-effect is not served): the frame
 * rate to drop frames down to, as a data holder; no frame is processed.
 */
package androidx.media3.effect;

import androidx.media3.common.Effect;

/**
 * Unlike the library's FrameDropEffect, this is no GlEffect and makes no shader program.
 */
public final class FrameDropEffect implements Effect {
    public final float targetFrameRate;

    public static FrameDropEffect createDefaultFrameDropEffect(float targetFrameRate) {
        if (targetFrameRate <= 0) {
            throw new IllegalArgumentException("targetFrameRate must be positive");
        }
        return new FrameDropEffect(targetFrameRate);
    }

    private FrameDropEffect(float targetFrameRate) {
        this.targetFrameRate = targetFrameRate;
    }
}
