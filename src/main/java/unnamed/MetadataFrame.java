/*
 * Abstract base for ID3 frames that stores the frame id and reports only that id from toString.
 */
package unnamed;

/**
 * An ID3 frame: a metadata entry named by its four-character frame id.
 */
public abstract class MetadataFrame implements MetadataEntry {
    public final String id;

    public MetadataFrame(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
