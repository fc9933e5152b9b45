/*
 * Stand-in for androidx.media3.transformer.ExportResult (media3-transformer is not served): the
 * fields the app reads. The stand-in Transformer only makes results of failed exports.
 */
package androidx.media3.transformer;

public final class ExportResult {
    public final int averageVideoBitrate;
    public final int height;
    public final int width;
    public final int videoFrameCount;
    public final String videoEncoderName;
    public final ExportException exportException;

    ExportResult(ExportException exportException) {
        this.averageVideoBitrate = -2147483647; // C.RATE_UNSET_INT
        this.height = -1; // C.LENGTH_UNSET
        this.width = -1;
        this.videoFrameCount = 0;
        this.videoEncoderName = null;
        this.exportException = exportException;
    }
}
