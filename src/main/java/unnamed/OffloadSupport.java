/*
 * An immutable snapshot copied field by field from an OffloadSupportBuilder at construction, so
 * later builder changes never reach it; delayMs is kept as given, with no range check.
 */
package unnamed;

/**
 * Whether audio in a given format can be played through offload, and with which of the secondary
 * features; built by OffloadSupportBuilder.
 */
public final class OffloadSupport {
    public final boolean formatSupported;
    public final boolean gaplessRequired;
    public final boolean spatialAudioRequired;
    public final int delayMs;

    public OffloadSupport(OffloadSupportBuilder builder) {
        this.formatSupported = builder.formatSupported;
        this.gaplessRequired = builder.gaplessRequired;
        this.spatialAudioRequired = builder.spatialAudioRequired;
        this.delayMs = builder.delayMs;
    }
}
