/*
 * Immutable bundle of the settings for one encoding job, covering the source track and its format,
 * input and output frame geometry, rate and quality values, crop and frame count. The constructor
 * stores every value as given and validates none of them, so ranges and agreement between input
 * and output sizes are left to the caller. Getters expose most fields, while timescale and profile
 * are read only through their public fields.
 */
package unnamed;

import android.media.MediaFormat;

public final class EncoderConfig {
    public final YuvParams codecInfo;
    public final int encodingBits;
    public final int bitrate;
    public final MediaFormat mediaFormat;
    public final double scaleFactor;
    public final int rotation;
    public final int trackIndex;
    public final int inputHeight;
    public final int maxInputSize;
    public final int timescale;
    public final int inputWidth;
    public final int frameCount;
    public final CropRect cropRect;
    public final int outputHeight;
    public final int level;
    public final int profile;
    public final int outputWidth;

    /**
     * The parameters come in a different order from the field declarations; for example, rotation
     * is fifth and codecInfo sixth. Callers must follow this signature, not the field list.
     */
    public EncoderConfig(int trackIndex, MediaFormat mediaFormat, int inputWidth, int inputHeight, int rotation, YuvParams codecInfo, int outputWidth, int outputHeight, int bitrate, int encodingBits, CropRect cropRect, int timescale, int profile, int level, int maxInputSize, double scaleFactor, int frameCount) {
        this.trackIndex = trackIndex;
        this.mediaFormat = mediaFormat;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.rotation = rotation;
        this.codecInfo = codecInfo;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.bitrate = bitrate;
        this.encodingBits = encodingBits;
        this.cropRect = cropRect;
        this.timescale = timescale;
        this.profile = profile;
        this.level = level;
        this.maxInputSize = maxInputSize;
        this.scaleFactor = scaleFactor;
        this.frameCount = frameCount;
    }

    public final YuvParams getCodecInfo() {
        return codecInfo;
    }

    public final int getEncodingBits() {
        return encodingBits;
    }

    public final int getBitrate() {
        return bitrate;
    }

    public final int getOutputWidth() {
        return outputWidth;
    }

    public final int getOutputHeight() {
        return outputHeight;
    }

    /**
     * Returns the stored MediaFormat reference itself, so changes made through it are seen by
     * every holder of this config.
     */
    public final MediaFormat getMediaFormat() {
        return mediaFormat;
    }

    public final double getScaleFactor() {
        return scaleFactor;
    }

    public final int getRotation() {
        return rotation;
    }

    public final CropRect getCropRect() {
        return cropRect;
    }

    public final int getFrameCount() {
        return frameCount;
    }

    public final int getInputHeight() {
        return inputHeight;
    }

    public final int getInputWidth() {
        return inputWidth;
    }

    public final int getMaxInputSize() {
        return maxInputSize;
    }

    public final int getLevel() {
        return level;
    }

    public final int getTrackIndex() {
        return trackIndex;
    }
}
