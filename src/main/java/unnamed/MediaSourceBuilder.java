package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class MediaSourceBuilder {
    public static final TransformParams DEFAULT_PARAMS = new TransformParams(1.0f, AnchorPoints.PRIMARY, AnchorPoints.SECONDARY, AnchorPoints.TERTIARY, 0.0f);

    /**
     * Two clips without the swirl transition become two overlapping layers blended by a
     * TransitionCompositor; any other timeline becomes a single sequence with a size effect and an
     * optional timed transition.
     */
    public static MediaComposition buildSource(Timeline timeline) {
        long durationMs = timeline.durationMs;
        List clips = timeline.clips;
        long paddedEndUs;
        if (clips.size() != 2 || timeline.transition.equals("swirl")) {
            Set trackTypes = SetUtil.fromArray(new Integer[]{Integer.valueOf(1), Integer.valueOf(2)});
            SequenceBuilder sequenceBuilder = new SequenceBuilder(trackTypes);
            ArrayList arrayList = new ArrayList(ListCapacityKt.capacityFor(clips));
            Iterator it = clips.iterator();
            while (it.hasNext()) {
                arrayList.add(buildMediaItem((ReelClip) it.next()));
            }
            ((ListBuilder) sequenceBuilder.items).addAll(arrayList);
            MediaSequence videoLayer = new MediaSequence(sequenceBuilder);
            ListBuilder effectList = new ListBuilder(4);
            effectList.add(EffectFactory.forSize(timeline.width, timeline.height));

            // The timed transition needs at least two clips and a positive duration, and it starts
            // where the first clip ends.
            if (clips.size() >= 2 && durationMs > 0) {
                long firstLengthMs = 0;
                if (!clips.isEmpty()) {
                    ReelClip firstClip = (ReelClip) clips.get(0);
                    firstLengthMs = firstClip.trimEndMs - firstClip.trimStartMs;
                    // Inverted trims clamp to zero length.
                    if (firstLengthMs < 0) {
                        firstLengthMs = 0;
                    }
                }
                // Milliseconds become microseconds: a 2000 ms first clip and a 500 ms duration
                // give 2,000,000 and 500,000.
                effectList.add(new TimedTransition(firstLengthMs * 1000, durationMs * 1000));
            }

            FixedList videoEffects = effectList.build();
            MediaSequence[] noSequences = new MediaSequence[0];
            MediaCompositionBuilder builder = new MediaCompositionBuilder(videoLayer, noSequences);
            builder.effects = new EffectSet(FixedList.EMPTY, videoEffects);
            return builder.build();
        }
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
        // The second layer starts this far in so the clips overlap for the transition: a 3000 ms
        // first clip and a 500 ms transition give 2,500,000 us.
        long offsetUs = firstLengthUs - transitionUs;
        if (offsetUs < 0) {
            offsetUs = 0;
        }
        // Total length is the second clip placed at the offset, so a 4000 ms second clip gives
        // 6,500,000 us.
        paddedEndUs = secondLengthUs + offsetUs;
        Set firstTypes = SetUtil.single(Integer.valueOf(2));
        SequenceBuilder firstBuilder = new SequenceBuilder(firstTypes);
        ClipItem firstItem = buildMediaItem(reelClip);
        ((ListBuilder) firstBuilder.items).add(firstItem);
        // A trailing gap makes both layers end together: 6,500,000 - 3,000,000 = 3,500,000 us.
        if (paddedEndUs > firstLengthUs) {
            firstBuilder.addGap(paddedEndUs - firstLengthUs);
        }
        MediaSequence videoLayer1 = new MediaSequence(firstBuilder);
        Set secondTypes = SetUtil.single(Integer.valueOf(2));
        SequenceBuilder secondBuilder = new SequenceBuilder(secondTypes);
        // A leading gap delays the second clip to the offset; with no room to overlap, it starts
        // at zero.
        if (offsetUs > 0) {
            secondBuilder.addGap(offsetUs);
        }
        ClipItem secondItem = buildMediaItem(second);
        ((ListBuilder) secondBuilder.items).add(secondItem);
        MediaSequence videoLayer2 = new MediaSequence(secondBuilder);
        TransitionCompositor composer = new TransitionCompositor(timeline, offsetUs, transitionUs);
        MediaSequence[] sequences = new MediaSequence[]{videoLayer2};
        MediaCompositionBuilder builder = new MediaCompositionBuilder(videoLayer1, sequences);
        builder.compositor = composer;
        return builder.build();
    }

    public static ClipItem buildMediaItem(ReelClip reelClip) {
        new MediaItemSetup();
        List emptyKeys = Collections.EMPTY_LIST;
        FixedList emptyConfigs = FixedList.EMPTY;
        LiveSettingsBuilder liveSettingsBuilder = new LiveSettingsBuilder();
        RequestInfo requestInfo = RequestInfo.EMPTY;
        Uri uri = Uri.parse(reelClip.uri);
        ClipRangeBuilder rangeBuilder = new ClipRangeBuilder();
        long startUs = MediaUtil.millisToMicros(reelClip.trimStartMs);
        // A negative trim start fails this check.
        Checks.checkArgument(startUs >= 0L);
        rangeBuilder.startUs = startUs;
        long trimEndMs = reelClip.trimEndMs;
        rangeBuilder.setEndUs(MediaUtil.millisToMicros(trimEndMs));
        ClipRangeBuilder clippedRange = new ClipRange(rangeBuilder).toBuilder();
        SourceConfig source = uri != null ? new SourceConfig(uri, null, null, emptyKeys, emptyConfigs, -9223372036854775807L) : null;
        MediaEntry entry = new MediaEntry("", new ClipRangeProperties(clippedRange), source, new LiveSettings(liveSettingsBuilder), EntryMetadata.EMPTY, requestInfo);
        ClipItemBuilder itemBuilder = new ClipItemBuilder(entry);
        // Duration uses trimEndMs alone, not end minus start, and it must be positive.
        long durationUs = trimEndMs * 1000L;
        Checks.checkArgument(durationUs > 0L);
        itemBuilder.durationUs = durationUs;
        return new ClipItem(itemBuilder);
    }
}
