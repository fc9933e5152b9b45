/*
 * Stand-in for androidx.media3.transformer.EditedMediaItem (media3-transformer is not served): a
 * media item with what to remove from it, its effects and its duration, as its builder sets them.
 */
package androidx.media3.transformer;

import androidx.media3.common.MediaItem;

public final class EditedMediaItem {
    public final MediaItem mediaItem;
    public final boolean removeAudio;
    public final boolean removeVideo;
    public final long durationUs;
    public final Effects effects;

    /**
     * Unlike media3's builder, this one has no setter for slow-motion flattening or frame rate.
     */
    public static final class Builder {
        private final MediaItem mediaItem;
        private boolean removeAudio;
        private boolean removeVideo;
        private long durationUs = -9223372036854775807L; // C.TIME_UNSET
        private Effects effects = Effects.EMPTY;

        public Builder(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        public Builder setRemoveAudio(boolean removeAudio) {
            this.removeAudio = removeAudio;
            return this;
        }

        public Builder setRemoveVideo(boolean removeVideo) {
            this.removeVideo = removeVideo;
            return this;
        }

        public Builder setDurationUs(long durationUs) {
            if (durationUs <= 0) {
                throw new IllegalArgumentException("durationUs must be positive");
            }
            this.durationUs = durationUs;
            return this;
        }

        public Builder setEffects(Effects effects) {
            this.effects = effects;
            return this;
        }

        public EditedMediaItem build() {
            if (removeAudio && removeVideo) {
                throw new IllegalStateException("Audio and video cannot both be removed");
            }
            return new EditedMediaItem(this);
        }
    }

    private EditedMediaItem(Builder builder) {
        mediaItem = builder.mediaItem;
        removeAudio = builder.removeAudio;
        removeVideo = builder.removeVideo;
        durationUs = builder.durationUs;
        effects = builder.effects;
    }
}
