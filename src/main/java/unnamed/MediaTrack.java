package unnamed;

/**
 * One track of a media file, as {@link MediaTrackInfo#getTrack()} returns it; what a track offers
 * beyond its format and MIME type is left to its implementations.
 */
public interface MediaTrack {
}
