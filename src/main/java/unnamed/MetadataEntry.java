package unnamed;

/**
 * One entry of a media item's metadata (an ID3 frame, slow-motion segments, ...). Entries compare
 * by content.
 */
public interface MetadataEntry {
}
