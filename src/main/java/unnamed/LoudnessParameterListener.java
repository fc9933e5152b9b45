/*
 * Forwards each loudness update to the DefaultListener held in holder.secondary and returns that
 * listener's Bundle to the platform. The codec argument is not passed on.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

/** Hands the platform's loudness updates to the update listener of a codec tracker (TaggedHolder kind 20). */
public final class LoudnessParameterListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    public final TaggedHolder holder;

    public LoudnessParameterListener(TaggedHolder holder) {
        this.holder = holder;
    }

    @Override
    public Bundle onLoudnessCodecUpdate(MediaCodec codec, Bundle parameters) {
        // The cast throws ClassCastException if secondary holds anything other than a
        // DefaultListener.
        return ((DefaultListener) holder.secondary).onLoudnessParameterUpdate(parameters);
    }
}
