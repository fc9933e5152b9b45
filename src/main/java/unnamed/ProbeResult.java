/*
 * Immutable verdict of a playback probe that bundles the playable flag and reason with the decoder
 * name, the source's VideoInfo, and the ResolutionChoice to convert to.
 */
package unnamed;

/**
 * A playback probe's verdict: whether the video plays here, why, the decoder tried, what the source
 * is, and the size and rate to convert to when it does not play.
 */
public final class ProbeResult {
    public final boolean playable;
    public final String reason;
    public final String decoder;
    public final VideoInfo source;
    public final ResolutionChoice target;

    public ProbeResult(boolean playable, String reason, String decoder, VideoInfo source, ResolutionChoice target) {
        this.playable = playable;
        this.reason = reason;
        this.decoder = decoder;
        this.source = source;
        this.target = target;
    }
}
