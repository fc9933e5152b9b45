/*
 * Describes a video timeline of clips, transitions, effects and output settings, and maps timeline
 * times in microseconds to per-clip source times and progress. Clip start times come from a
 * LazyValue built around this instance. getClipStarts, getTotalUs and the time conversions all
 * read that one cached array. computeSegments merges per-clip shader configs into time ranges.
 * loadFromCaptionDir reads captions.json and the files it names from captionDir to build a
 * SceneRenderer. Equality, hashing and text form cover the constructor fields but not the lazy
 * values or the volatile caches.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;
import kotlin.collections.CollectionsKt;

public final class ReelTimeline {
    public static final float[] SCRATCH = new float[4];
    public final int width;
    public final int height;
    public final int fps;
    public final List clips;
    public final List transitions;
    public final boolean contiguous;
    public final String captionDir;
    public final Long visibleFromUs;
    public final Long visibleToUs;
    public final Long totalUsOverride;
    public final int bitrate;
    public final List effects;
    public final String backgroundPath;
    public final LazyValue lazyBounds;
    public volatile List cachedItems;
    public volatile TimelineSource cachedSpans;
    public final LazyValue clipStarts;
    /**
     * When set, this list replaces each clip's own effects list in getEffectsAt.
     */
    public volatile ArrayList listCache;

    public ReelTimeline(final int width, final int height, final int fps, final List clips, final List transitions, final boolean contiguous, final String captionDir, final Long visibleFromUs, final Long visibleToUs, final Long totalUsOverride, final int bitrate, final List effects, final String backgroundPath) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.clips = clips;
        this.transitions = transitions;
        this.contiguous = contiguous;
        this.captionDir = captionDir;
        this.visibleFromUs = visibleFromUs;
        this.visibleToUs = visibleToUs;
        this.totalUsOverride = totalUsOverride;
        this.bitrate = bitrate;
        this.effects = effects;
        this.backgroundPath = backgroundPath;
        // Both lazy values take this timeline as owner and are computed on first access, not here.
        // The one built with 1 yields the long[] that getClipStarts casts and returns.
        this.lazyBounds = new LazyValue(new TimelineInitializer(this, 0));
        this.clipStarts = new LazyValue(new TimelineInitializer(this, 1));
    }

    /**
     * An index past either list's end returns null through getOrNull instead of throwing. A set
     * listCache takes priority even when its entry is null.
     */
    public final List getEffectsAt(int index) {
        final ArrayList listCache = this.listCache;
        if (listCache != null) {
            return (List)CollectionsKt.getOrNull(listCache, index);
        }
        final LayerSpec layerSpec = (LayerSpec)CollectionsKt.getOrNull(this.clips, index);
        if (layerSpec != null) {
            return layerSpec.effects;
        }
        return null;
    }

    /**
     * The offset into the clip is timeUs minus the clip's start, capped by MathUtil.atMost at the
     * clip's duration, scaled by speed, then shifted by the trim start. Example: trimStartMs 500,
     * start 2_000_000, durationMs 3000, speed 2.0, timeUs 3_000_000 gives an offset of 1_000_000,
     * scaled to 2_000_000, plus 500_000, for 2_500_000. Only the upper bound is applied, so a time
     * before the clip start gives a result below the trim start.
     */
    public final long toSourceTime(final long timeUs, final int clipIndex) {
        final LayerSpec layerSpec = (LayerSpec)this.clips.get(clipIndex);
        return layerSpec.trimStartMs * 1000L + (long)(MathUtil.atMost(timeUs - this.getClipStarts()[clipIndex], layerSpec.durationMs * 1000L) * layerSpec.speed);
    }

    /**
     * A zero or negative duration returns 0 before the division. Example: start 1_000_000,
     * durationMs 2000, timeUs 2_500_000 gives 1_500_000 / 2_000_000 = 0.75, then clamps to [0, 1].
     */
    public final float getClipProgress(final long timeUs, final int clipIndex) {
        final long durationUs = ((LayerSpec)this.clips.get(clipIndex)).durationMs * 1000L;
        if (durationUs <= 0L) {
            return 0.0f;
        }
        return MathUtil.clamp((float)(timeUs - this.getClipStarts()[clipIndex]) / durationUs, 0.0f, 1.0f);
    }

    /**
     * Entry i is the config for clip i. Null entries are skipped, and entries beyond the clip
     * count end the loop. Each clip spans from its start to the next clip's start, or to
     * getTotalUs for the last clip. Example: configs [A, A, null, B] with starts 0, 1s, 2s, 3s and
     * a total of 4s give A over [0, 2s) and B over [3s, 4s).
     */
    public final ArrayList computeSegments(final List list) {
        final ArrayList<TimeRange> segments = new ArrayList<TimeRange>(list.size());
        for (int size = ((Collection<?>)list).size(), i = 0; i < size; ++i) {
            final ShaderConfig shaderConfig = (ShaderConfig)list.get(i);
            if (shaderConfig != null) {
                if (i >= this.clips.size()) {
                    break;
                }
                final int next = i + 1;
                final long end = (next < this.clips.size()) ? this.getClipStarts()[next] : this.getTotalUs();
                // Spans of zero or negative length, where the next start does not pass this one,
                // produce no segment.
                if (end <= this.getClipStarts()[i]) {
                    continue;
                }
                // Extend the previous segment when it uses the same config and ends where this clip starts.
                final TimeRange timeRange = (TimeRange)CollectionsKt.lastOrNull(segments);
                if (timeRange != null) {
                    final ShaderConfig config = timeRange.config;
                    // Configs are compared by reference, so equal but distinct config objects
                    // start a new segment.
                    if (config == shaderConfig && timeRange.endUs == this.getClipStarts()[i]) {
                        final int lastIndex = segments.size() - 1;
                        final long startUs = timeRange.startUs;
                        segments.set(lastIndex, new TimeRange(startUs, end, config));
                        continue;
                    }
                }
                segments.add(new TimeRange(this.getClipStarts()[i], end, shaderConfig));
            }
        }
        return segments;
    }

    public final long[] getClipStarts() {
        return (long[])this.clipStarts.getValue();
    }

    /**
     * An empty timeline returns 0 without forcing the lazy start array. Otherwise the total is the
     * last clip's start plus its duration, so the last clip in the list sets the end even if an
     * earlier clip would end later.
     */
    public final long getTotalUs() {
        if (this.clips.isEmpty()) {
            return 0L;
        }
        return ((LayerSpec)CollectionsKt.last(this.clips)).durationMs * 1000L + this.getClipStarts()[this.clips.size() - 1];
    }

    /** The length in microseconds: totalUsOverride when set, else getTotalUs. */
    public final long duration() {
        final Long override = this.totalUsOverride;
        return override != null ? override : this.getTotalUs();
    }

    /**
     * Returns null when captionDir is unset, when captions.json is absent, or when no caption,
     * sticker or room was loaded. JSONException comes from any required key that is missing, and
     * IOException from reading the files. Every file name in the JSON is resolved against
     * captionDir.
     */
    public final SceneRenderer loadFromCaptionDir() throws IOException, JSONException {
        if (this.captionDir == null) {
            return null;
        }
        final File dir = new File(this.captionDir);
        final File captionsFile = new File(dir, "captions.json");
        if (!captionsFile.exists()) {
            return null;
        }
        final JSONObject root = new JSONObject(FileUtils.readText(captionsFile));
        final float captionFps = (float)root.getDouble("fps");
        final JSONArray captions = root.getJSONArray("captions");
        // The stickers array is optional. When it is absent, the sticker count below is zero.
        final JSONArray stickers = root.optJSONArray("stickers");
        final ArrayList<Layer> layers = new ArrayList<Layer>(captions.length());
        for (int size = captions.length(), i = 0; i < size; ++i) {
            final JSONObject caption = captions.getJSONObject(i);
            final JSONArray layerNames = caption.getJSONArray("layers");
            final int unitCount = caption.getInt("unitCount");
            final double padding = caption.getDouble("padding");
            final JSONArray units = caption.getJSONArray("units");
            // Seven floats per unit, in the order cx, cy, tx, ty, tw, th, vs, with vs falling back
            // to the caption padding. Example: unitCount 3 allocates 21 floats and unit 2 starts
            // at offset 14. The units array must hold at least unitCount entries.
            final float[] unitData = new float[unitCount * 7];
            for (int j = 0; j < unitCount; ++j) {
                final JSONObject unit = units.getJSONObject(j);
                final int offset = j * 7;
                unitData[offset] = (float)unit.getDouble("cx");
                unitData[offset + 1] = (float)unit.getDouble("cy");
                unitData[offset + 2] = (float)unit.getDouble("tx");
                unitData[offset + 3] = (float)unit.getDouble("ty");
                unitData[offset + 4] = (float)unit.getDouble("tw");
                unitData[offset + 5] = (float)unit.getDouble("th");
                unitData[offset + 6] = (float)unit.optDouble("vs", padding);
            }
            final JSONArray words = caption.getJSONArray("words");
            // Four floats per word, x, y, w, h, so word k starts at offset k * 4.
            final float[] wordBoxes = new float[words.length() * 4];
            for (int wordCount = words.length(), k = 0; k < wordCount; ++k) {
                final JSONObject word = words.getJSONObject(k);
                final int offset = k * 4;
                wordBoxes[offset] = (float)word.getDouble("x");
                wordBoxes[offset + 1] = (float)word.getDouble("y");
                wordBoxes[offset + 2] = (float)word.getDouble("w");
                wordBoxes[offset + 3] = (float)word.getDouble("h");
            }
            final float startSec = (float)caption.getDouble("startSec");
            final float endSec = (float)caption.getDouble("endSec");
            final float originX = (float)caption.getDouble("originX");
            final float originY = (float)caption.getDouble("originY");
            // Padding is read twice: as a double earlier, used as the per-unit vs default, and as
            // the float handed to Layer.
            final float paddingValue = (float)caption.getDouble("padding");
            final float texWidth = (float)caption.getDouble("texWidth");
            final float texHeight = (float)caption.getDouble("texHeight");
            final float fontSize = (float)caption.getDouble("fontSize");
            final IntRange layerRange = MathUtil.until(0, layerNames.length());
            final ArrayList<File> layerFiles = new ArrayList<File>(ListCapacityKt.collectionSizeOrDefault(layerRange));
            final IntIterator layerIterator = (IntIterator)layerRange.iterator();
            while (layerIterator.hasNext()) {
                final int index = layerIterator.nextInt();
                layerFiles.add(new File(dir, layerNames.getString(index)));
            }
            final JSONArray soft = caption.optJSONArray("soft");
            final IntRange softRange = MathUtil.until(0, layerNames.length());
            // The flag list takes its length from layerNames, not from soft, so flag i always
            // pairs with layer file i. A missing soft array or a missing entry gives false.
            final ArrayList<Boolean> softFlags = new ArrayList<Boolean>(ListCapacityKt.collectionSizeOrDefault(softRange));
            final IntIterator softIterator = (IntIterator)softRange.iterator();
            while (softIterator.hasNext()) {
                final int index = softIterator.nextInt();
                softFlags.add(Boolean.valueOf(soft != null ? soft.optBoolean(index, false) : false));
            }
            final float spread = (float)caption.optDouble("spread", 0.0);
            final int fillIndex = caption.getInt("fillIndex");
            String activeFill = caption.optString("activeFill");
            // optString yields an empty value when the key is absent, so an absent or empty
            // activeFill leaves activeFillFile null.
            if (activeFill.length() <= 0) {
                activeFill = null;
            }
            final File activeFillFile = activeFill != null ? new File(dir, activeFill) : null;
            // framesFile is required. frameCount is read separately from the JSON, not derived
            // from the float array.
            final float[] frames = CaptionAssets.readFloats(new File(dir, caption.getString("framesFile")));
            final int frameCount = caption.getInt("frameCount");
            final JSONObject captionBoxJson = caption.optJSONObject("captionBox");
            // Each of the four optional boxes is parsed only when its object is present, and is
            // otherwise null.
            final Shadow captionBox = captionBoxJson != null ? CaptionAssets.parseBox(captionBoxJson) : null;
            final JSONObject activeWordBoxJson = caption.optJSONObject("activeWordBox");
            final Shadow activeWordBox = activeWordBoxJson != null ? CaptionAssets.parseBox(activeWordBoxJson) : null;
            final JSONObject underlineJson = caption.optJSONObject("underline");
            final Shadow underline = underlineJson != null ? CaptionAssets.parseBox(underlineJson) : null;
            final JSONObject caretJson = caption.optJSONObject("caret");
            final Shadow caret = caretJson != null ? CaptionAssets.parseBox(caretJson) : null;
            final float boxRotation = (float)caption.optDouble("boxRotation", 0.0);
            final float boxPivotX = (float)caption.optDouble("boxPivotX", 0.0);
            final float boxPivotY = (float)caption.optDouble("boxPivotY", 0.0);
            final boolean behindSubject = caption.optBoolean("behindSubject", false);
            // These cut defaults are the same as the sticker defaults below.
            final float cutEdge = (float)caption.optDouble("cutEdge", 0.5);
            final float cutFeather = (float)caption.optDouble("cutFeather", 0.35);
            layers.add(new Layer(startSec, endSec, originX, originY, paddingValue, texWidth, texHeight, fontSize, layerFiles, softFlags, spread, fillIndex, activeFillFile, unitData, unitCount, wordBoxes, frames, frameCount, captionBox, activeWordBox, underline, boxRotation, boxPivotX, boxPivotY, behindSubject, cutEdge, cutFeather, caret));
        }
        final ArrayList<FrameSequence> frameSequences = new ArrayList<FrameSequence>();
        int stickerCount;
        if (stickers != null) {
            stickerCount = stickers.length();
        }
        else {
            stickerCount = 0;
        }
        // Position in frameSequences where each sticker entry starts; the last slot holds the total count.
        final int[] sequenceStarts = new int[stickerCount + 1];
        if (stickers != null) {
            for (int i = 0; i < stickerCount; ++i) {
                // The start is recorded before this sticker is tried, so a sticker that yields no
                // sequence shares its start with the next one. Example: stickers valid, skipped,
                // valid give starts 0, 1, 1 and a final slot of 2.
                sequenceStarts[i] = frameSequences.size();
                final JSONObject sticker = stickers.getJSONObject(i);
                final JSONArray frameNames = sticker.optJSONArray("frames");
                FrameSequence frameSequence;
                // A sticker yields a sequence only with a non-empty frames array and an existing
                // indicesFile. Otherwise it is skipped, and nothing is added for it.
                if (frameNames != null && frameNames.length() != 0) {
                    final File indicesFile = new File(dir, sticker.getString("indicesFile"));
                    int[] indices;
                    if (!indicesFile.exists()) {
                        indices = null;
                    }
                    else {
                        // The indices file is read as raw little-endian 32-bit ints. asIntBuffer
                        // drops any trailing bytes that do not fill a whole int, so 14 bytes give
                        // 3 indices.
                        final IntBuffer buffer = ByteBuffer.wrap(FileUtils.readBytes(indicesFile)).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
                        indices = new int[buffer.remaining()];
                        buffer.get(indices);
                    }
                    if (indices != null) {
                        // The transform file is optional. An empty or absent name, or a name whose
                        // file does not exist, leaves transforms null. transformStride defaults to
                        // 0.
                        final String transformName = sticker.optString("transformFile", "");
                        File transformFile;
                        if (transformName.length() == 0) {
                            transformFile = null;
                        }
                        else {
                            transformFile = new File(dir, transformName);
                        }
                        float[] transforms;
                        if (transformFile != null && transformFile.exists()) {
                            transforms = CaptionAssets.readFloats(transformFile);
                        }
                        else {
                            transforms = null;
                        }
                        final IntRange frameRange = MathUtil.until(0, frameNames.length());
                        final ArrayList<File> frameFiles = new ArrayList<File>(ListCapacityKt.collectionSizeOrDefault(frameRange));
                        final IntIterator frameIterator = (IntIterator)frameRange.iterator();
                        while (frameIterator.hasNext()) {
                            final int index = frameIterator.nextInt();
                            frameFiles.add(new File(dir, frameNames.getString(index)));
                        }
                        final float x = (float)sticker.getDouble("x");
                        final float y = (float)sticker.getDouble("y");
                        final float w = (float)sticker.getDouble("w");
                        final float h = (float)sticker.getDouble("h");
                        final int transformStride = sticker.optInt("transformStride", 0);
                        final boolean behindSubject = sticker.optBoolean("behindSubject", false);
                        final float cutEdge = (float)sticker.optDouble("cutEdge", 0.5);
                        final float cutFeather = (float)sticker.optDouble("cutFeather", 0.35);
                        final boolean nearest = sticker.optBoolean("nearest", false);
                        final boolean matteCut = sticker.optBoolean("matteCut", false);
                        frameSequence = new FrameSequence(frameFiles, x, y, w, h, indices, transforms, transformStride, behindSubject, cutEdge, cutFeather, nearest, matteCut);
                    }
                    else {
                        frameSequence = null;
                    }
                }
                else {
                    frameSequence = null;
                }
                if (frameSequence != null) {
                    frameSequences.add(frameSequence);
                }
            }
        }
        // The final slot holds the total number of loaded sequences, so a room whose after equals
        // stickerCount places itself after all of them.
        sequenceStarts[stickerCount] = frameSequences.size();
        final ArrayList<Matte> roomCurves = new ArrayList<Matte>();
        final JSONArray rooms = root.optJSONArray("rooms");
        if (rooms != null) {
            for (int roomCount = rooms.length(), i = 0; i < roomCount; ++i) {
                final JSONObject room = rooms.getJSONObject(i);
                final File focusFile = new File(dir, room.getString("focusFile"));
                if (focusFile.exists()) {
                    // A room's after value is clamped to [0, stickerCount] and mapped through
                    // sequenceStarts to a position among the sequences that actually loaded. In
                    // the example above, after 2 maps to 1. Rooms whose focusFile is missing are
                    // skipped.
                    roomCurves.add(new Matte(CaptionAssets.readFloats(focusFile), (float)room.optDouble("sigma", 0.02), (float)room.optDouble("darken", 0.18), sequenceStarts[MathUtil.clampInt(room.optInt("after", 0), 0, stickerCount)]));
                }
            }
        }
        if (!layers.isEmpty() || !frameSequences.isEmpty() || !roomCurves.isEmpty()) {
            return new SceneRenderer(layers, frameSequences, captionFps, roomCurves);
        }
        return null;
    }

    /**
     * Compares all thirteen constructor fields. The lazy values and the volatile caches are left
     * out, so timelines that differ only in cached state compare equal.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReelTimeline)) {
            return false;
        }
        final ReelTimeline other = (ReelTimeline)o;
        return this.width == other.width && this.height == other.height && this.fps == other.fps
                && this.clips.equals(other.clips) && this.transitions.equals(other.transitions)
                && this.contiguous == other.contiguous && EqualityUtil.areEqual(this.captionDir, other.captionDir)
                && EqualityUtil.areEqual(this.visibleFromUs, other.visibleFromUs)
                && EqualityUtil.areEqual(this.visibleToUs, other.visibleToUs)
                && EqualityUtil.areEqual(this.totalUsOverride, other.totalUsOverride) && this.bitrate == other.bitrate
                && this.effects.equals(other.effects) && EqualityUtil.areEqual(this.backgroundPath, other.backgroundPath);
    }

    /**
     * Combines the same fields that equals compares, with null fields adding 0, so equal timelines
     * hash alike.
     */
    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.width) * 31;
        result = HashUtil.mix(this.height, result, 31);
        result = HashUtil.mix(this.fps, result, 31);
        result = (this.clips.hashCode() + result) * 31;
        result = (this.transitions.hashCode() + result) * 31;
        result = (Boolean.hashCode(this.contiguous) + result) * 31;
        final String captionDir = this.captionDir;
        result = (result + (captionDir == null ? 0 : captionDir.hashCode())) * 31;
        final Long visibleFromUs = this.visibleFromUs;
        result = (result + (visibleFromUs == null ? 0 : visibleFromUs.hashCode())) * 31;
        final Long visibleToUs = this.visibleToUs;
        result = (result + (visibleToUs == null ? 0 : visibleToUs.hashCode())) * 31;
        final Long totalUsOverride = this.totalUsOverride;
        result = (result + (totalUsOverride == null ? 0 : totalUsOverride.hashCode())) * 31;
        result = HashUtil.mix(this.bitrate, result, 31);
        result = (this.effects.hashCode() + result) * 31;
        final String backgroundPath = this.backgroundPath;
        return result + (backgroundPath != null ? backgroundPath.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "GlReelTimeline(width=" + this.width + ", height=" + this.height + ", fps=" + this.fps + ", clips=" + this.clips + ", transitions=" + this.transitions
                + ", contiguous=" + this.contiguous + ", captionDir=" + this.captionDir + ", visibleFromUs=" + this.visibleFromUs + ", visibleToUs=" + this.visibleToUs
                + ", totalUsOverride=" + this.totalUsOverride + ", bitrate=" + this.bitrate + ", effects=" + this.effects + ", backgroundPath=" + this.backgroundPath + ")";
    }
}
