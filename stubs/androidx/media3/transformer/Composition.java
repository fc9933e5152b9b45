/*
 * Stand-in for androidx.media3.transformer.Composition (media3-transformer is not served): a plain
 * holder of what its builder is given, for the stand-in Transformer.
 */
package androidx.media3.transformer;

import androidx.media3.effect.VideoCompositorSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Composition {
    public final List<EditedMediaItemSequence> sequences;
    public final VideoCompositorSettings videoCompositorSettings;
    public final Effects effects;
    public final boolean forceAudioTrack;
    public final int hdrMode;

    /**
     * Lacks the library builder's transmux settings, setTransmuxAudio and setTransmuxVideo.
     */
    public static final class Builder {
        private final List<EditedMediaItemSequence> sequences;
        /**
         * Starts as null here, whereas the library's builder starts with
         * VideoCompositorSettings.DEFAULT.
         */
        private VideoCompositorSettings videoCompositorSettings;
        private Effects effects = Effects.EMPTY;
        private boolean forceAudioTrack;
        private int hdrMode;

        public Builder(EditedMediaItemSequence sequence, EditedMediaItemSequence... sequences) {
            this.sequences = new ArrayList<>();
            this.sequences.add(sequence);
            this.sequences.addAll(Arrays.asList(sequences));
        }

        public Builder(List<EditedMediaItemSequence> sequences) {
            if (sequences.isEmpty()) {
                throw new IllegalArgumentException("The composition must contain at least one EditedMediaItemSequence.");
            }
            this.sequences = new ArrayList<>(sequences);
        }

        public Builder setVideoCompositorSettings(VideoCompositorSettings videoCompositorSettings) {
            this.videoCompositorSettings = videoCompositorSettings;
            return this;
        }

        public Builder setEffects(Effects effects) {
            this.effects = effects;
            return this;
        }

        public Builder experimentalSetForceAudioTrack(boolean forceAudioTrack) {
            this.forceAudioTrack = forceAudioTrack;
            return this;
        }

        public Builder setHdrMode(int hdrMode) {
            this.hdrMode = hdrMode;
            return this;
        }

        public Composition build() {
            return new Composition(this);
        }
    }

    private Composition(Builder builder) {
        sequences = Collections.unmodifiableList(new ArrayList<>(builder.sequences));
        videoCompositorSettings = builder.videoCompositorSettings;
        effects = builder.effects;
        forceAudioTrack = builder.forceAudioTrack;
        hdrMode = builder.hdrMode;
    }
}
