/*
 * Stand-in for androidx.media3.transformer.EditedMediaItemSequence (media3-transformer is not
 * served): items played one after another, gaps among them, as its builder sets them.
 */
package androidx.media3.transformer;

import androidx.media3.common.MediaItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class EditedMediaItemSequence {
    /** The media id of the items that stand for gaps. */
    public static final String GAP_MEDIA_ID = "androidx-media3-GapMediaItem";

    public final List<EditedMediaItem> editedMediaItems;
    public final Set<Integer> trackTypes;
    public final boolean forceAudioTrack;

    public static final class Builder {
        private final List<EditedMediaItem> items = new ArrayList<>();
        private final Set<Integer> trackTypes;
        private boolean forceAudioTrack;

        public Builder(EditedMediaItem... editedMediaItems) {
            this.trackTypes = Collections.emptySet();
            items.addAll(Arrays.asList(editedMediaItems));
        }

        /** A sequence that gives the track types named (C.TRACK_TYPE_AUDIO 1, C.TRACK_TYPE_VIDEO 2). */
        public Builder(Set<Integer> trackTypes) {
            this.trackTypes = trackTypes;
        }

        public Builder addItem(EditedMediaItem item) {
            items.add(item);
            return this;
        }

        public Builder addItems(List<EditedMediaItem> editedMediaItems) {
            items.addAll(editedMediaItems);
            return this;
        }

        /** Adds a blank, silent stretch of durationUs. */
        public Builder addGap(long durationUs) {
            MediaItem gap = new MediaItem.Builder().setMediaId(GAP_MEDIA_ID).build();
            return addItem(new EditedMediaItem.Builder(gap).setDurationUs(durationUs).build());
        }

        public Builder experimentalSetForceAudioTrack(boolean forceAudioTrack) {
            this.forceAudioTrack = forceAudioTrack;
            return this;
        }

        /**
         * Builds even with no items. The real sequence rejects an empty item list with an
         * IllegalArgumentException.
         */
        public EditedMediaItemSequence build() {
            return new EditedMediaItemSequence(this);
        }
    }

    private EditedMediaItemSequence(Builder builder) {
        editedMediaItems = Collections.unmodifiableList(new ArrayList<>(builder.items));
        trackTypes = builder.trackTypes;
        forceAudioTrack = builder.forceAudioTrack;
    }
}
