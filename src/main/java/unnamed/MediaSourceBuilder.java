/*
 * Turns a PreviewTimeline into a media3 Composition. Exactly two clips with a transition other
 * than "swirl" become two overlapping video-only sequences, which a TransitionCompositor blends.
 * Every other case lays the clips end to end in one audio-and-video sequence scaled to the
 * timeline's size. That sequence gets a TimedTransition effect when it has at least two clips and
 * a positive durationMs. Both paths build their items with buildMediaItem.
 */
package unnamed;

import android.net.Uri;
import android.util.Pair;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.Util;
import androidx.media3.effect.OverlaySettings;
import androidx.media3.effect.Presentation;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.EditedMediaItemSequence;
import androidx.media3.transformer.Effects;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class MediaSourceBuilder {
    public static final OverlaySettings DEFAULT_PARAMS = new OverlaySettings(1.0f, Pair.create(0f, 0f), Pair.create(0f, 0f), Pair.create(1f, 1f), 0.0f);

    public static Composition buildSource(PreviewTimeline timeline) {
        long durationMs = timeline.durationMs;
        List clips = timeline.clips;
        long paddedEndUs;
        if (clips.size() != 2 || timeline.transition.equals("swirl")) {
            Set trackTypes = ImmutableSet.copyOf(new Integer[]{Integer.valueOf(1), Integer.valueOf(2)});
            EditedMediaItemSequence.Builder sequenceBuilder = new EditedMediaItemSequence.Builder(trackTypes);
            ArrayList arrayList = new ArrayList(ListCapacityKt.collectionSizeOrDefault(clips));
            Iterator it = clips.iterator();
            while (it.hasNext()) {
                arrayList.add(buildMediaItem((ReelClip) it.next()));
            }
            sequenceBuilder.addItems(arrayList);
            EditedMediaItemSequence videoLayer = sequenceBuilder.build();
            ImmutableList.Builder effectList = ImmutableList.builderWithExpectedSize(4);
            effectList.add(Presentation.createForWidthAndHeight(timeline.width, timeline.height, Presentation.LAYOUT_SCALE_TO_FIT));

            // TimedTransition receives the first clip's trimmed length and durationMs, both
            // converted to microseconds: a 3000 ms clip with a durationMs of 500 passes 3000000
            // and 500000.
            if (clips.size() >= 2 && durationMs > 0) {
                long firstLengthMs = 0;
                if (!clips.isEmpty()) {
                    ReelClip firstClip = (ReelClip) clips.get(0);
                    firstLengthMs = firstClip.trimEndMs - firstClip.trimStartMs;
                    // A clip whose end comes before its start counts as zero length, not a
                    // negative length.
                    if (firstLengthMs < 0) {
                        firstLengthMs = 0;
                    }
                }
                effectList.add(new TimedTransition(firstLengthMs * 1000, durationMs * 1000));
            }

            ImmutableList videoEffects = effectList.build();
            EditedMediaItemSequence[] noSequences = new EditedMediaItemSequence[0];
            Composition.Builder builder = new Composition.Builder(videoLayer, noSequences);
            // Effects takes audio processors first, so the empty list leaves audio untouched and
            // only videoEffects apply.
            builder.setEffects(new Effects(ImmutableList.of(), videoEffects));
            return builder.build();
        }
        // Worked example: a first clip of 5000 ms, a second of 4000 ms and a durationMs of 1000
        // give offsetUs 4000000 and paddedEndUs 8000000. The first layer is then padded with a
        // 3000000 µs gap, and the second clip starts at 4 s, overlapping the first clip's last
        // second.
        ReelClip first = (ReelClip) clips.get(0);
        ReelClip second = (ReelClip) clips.get(1);
        long transitionUs = durationMs * 1000;
        ReelClip reelClip = first;
        long firstLengthMs = first.trimEndMs - first.trimStartMs;
        if (firstLengthMs < 0) {
            firstLengthMs = 0;
        }
        long firstLengthUs = firstLengthMs * 1000;
        long secondLengthMs = second.trimEndMs - second.trimStartMs;
        if (secondLengthMs < 0) {
            secondLengthMs = 0;
        }
        long secondLengthUs = secondLengthMs * 1000;
        long offsetUs = firstLengthUs - transitionUs;
        // A transition longer than the first clip clamps the offset to 0, so both clips start
        // together.
        if (offsetUs < 0) {
            offsetUs = 0;
        }
        paddedEndUs = secondLengthUs + offsetUs;
        // Both layers carry only track type 2, video, so this path mixes no audio.
        Set firstTypes = ImmutableSet.of(Integer.valueOf(2));
        EditedMediaItemSequence.Builder firstBuilder = new EditedMediaItemSequence.Builder(firstTypes);
        EditedMediaItem firstItem = buildMediaItem(reelClip);
        firstBuilder.addItem(firstItem);
        // Padding makes both layers end at paddedEndUs; when no extra length is needed, no gap is
        // added.
        if (paddedEndUs > firstLengthUs) {
            firstBuilder.addGap(paddedEndUs - firstLengthUs);
        }
        EditedMediaItemSequence videoLayer1 = firstBuilder.build();
        Set secondTypes = ImmutableSet.of(Integer.valueOf(2));
        EditedMediaItemSequence.Builder secondBuilder = new EditedMediaItemSequence.Builder(secondTypes);
        if (offsetUs > 0) {
            secondBuilder.addGap(offsetUs);
        }
        EditedMediaItem secondItem = buildMediaItem(second);
        secondBuilder.addItem(secondItem);
        EditedMediaItemSequence videoLayer2 = secondBuilder.build();
        TransitionCompositor composer = new TransitionCompositor(timeline, offsetUs, transitionUs);
        EditedMediaItemSequence[] sequences = new EditedMediaItemSequence[]{videoLayer2};
        Composition.Builder builder = new Composition.Builder(videoLayer1, sequences);
        builder.setVideoCompositorSettings(composer);
        return builder.build();
    }

    /**
     * Builds a MediaItem clipped to the clip's trim window, with an empty media id and empty
     * metadata, and wraps it with an explicit duration.
     */
    public static EditedMediaItem buildMediaItem(ReelClip reelClip) {
        MediaItem.Builder setup = new MediaItem.Builder();
        List emptyKeys = Collections.EMPTY_LIST;
        ImmutableList emptyConfigs = ImmutableList.of();
        MediaItem.LiveConfiguration.Builder liveSettingsBuilder = new MediaItem.LiveConfiguration.Builder();
        MediaItem.RequestMetadata requestInfo = MediaItem.RequestMetadata.EMPTY;
        Uri uri = Uri.parse(reelClip.uri);
        MediaItem.ClippingConfiguration.Builder rangeBuilder = new MediaItem.ClippingConfiguration.Builder();
        long startUs = Util.msToUs(reelClip.trimStartMs);
        // A negative trim start fails here, before it reaches the clipping builder.
        Checks.checkArgument(startUs >= 0L);
        rangeBuilder.setStartPositionUs(startUs);
        long trimEndMs = reelClip.trimEndMs;
        rangeBuilder.setEndPositionUs(Util.msToUs(trimEndMs));
        MediaItem.ClippingConfiguration.Builder clippedRange = rangeBuilder.build().buildUpon();
        setup.setUri(uri).setStreamKeys(emptyKeys).setSubtitleConfigurations(emptyConfigs);
        MediaItem entry = setup.setMediaId("").setClippingConfiguration(clippedRange.build()).setLiveConfiguration(liveSettingsBuilder.build()).setMediaMetadata(MediaMetadata.EMPTY).setRequestMetadata(requestInfo).build();
        EditedMediaItem.Builder itemBuilder = new EditedMediaItem.Builder(entry);
        // The duration comes from trimEndMs alone, times 1000: an end of 4000 ms sets 4000000 µs,
        // and an end of 0 or less fails checkArgument.
        long durationUs = trimEndMs * 1000L;
        Checks.checkArgument(durationUs > 0L);
        itemBuilder.setDurationUs(durationUs);
        return itemBuilder.build();
    }
}
