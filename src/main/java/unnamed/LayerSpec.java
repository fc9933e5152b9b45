/*
 * An immutable description of one timeline clip: source, trim, duration and speed, still zoom and
 * hold, cover pan, motion rows, shader effect, mask folders and relight ranges.
 */
package unnamed;

import java.util.List;

/**
 * One clip of a reel timeline, as ProjectJsonParser reads it from the project JSON.
 */
public final class LayerSpec {
    public final boolean isVideo;
    /** The clip's source uri or path. */
    public final String path;
    public final long trimStartMs;
    /** How long the clip shows on the timeline, in milliseconds. */
    public final long durationMs;
    public final float speed;
    /** Strength of the slow zoom on a still; FadePass applies it. */
    public final float zoomIntensity;
    /** A still that holds without the zoom. */
    public final boolean holdStill;
    /** Cover pan in -1..1 of the slack the cover crop leaves. */
    public final float offsetX;
    public final float offsetY;
    /** Motion rows (float[] each) spread over the clip's duration, or null. */
    public final List effects;
    public final ShaderConfig effect;
    /** Folder of the subject mask tiles (MaskLoader), or null. */
    public final String maskPath;
    /** Folder of the video matte atlases (MaskLoader), or null. */
    public final String videoMaskPath;
    /** TimeSpan list of relight settings over the clip's source time. */
    public final List shadingRanges;

    /**
     * The fields are assigned as given with no validation, and the lists may be null where the
     * field comments allow.
     */
    public LayerSpec(boolean isVideo, String path, long trimStartMs, long durationMs, float speed, float zoomIntensity, boolean holdStill, float offsetX, float offsetY, List effects, ShaderConfig effect, String maskPath, String videoMaskPath, List shadingRanges) {
        this.isVideo = isVideo;
        this.path = path;
        this.trimStartMs = trimStartMs;
        this.durationMs = durationMs;
        this.speed = speed;
        this.zoomIntensity = zoomIntensity;
        this.holdStill = holdStill;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.effects = effects;
        this.effect = effect;
        this.maskPath = maskPath;
        this.videoMaskPath = videoMaskPath;
        this.shadingRanges = shadingRanges;
    }

    @Override
    public String toString() {
        // Only isVideo, path, trim, duration and speed are printed, so two specs that differ in
        // other fields print the same.
        return "LayerSpec(isVideo=" + isVideo + ", path=" + path + ", trimStartMs=" + trimStartMs + ", durationMs=" + durationMs + ", speed=" + speed + ")";
    }
}
