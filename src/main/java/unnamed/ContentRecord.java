/*
 * Holds one content value, set once in the constructor and never changed.
 */
package unnamed;

/**
 * A record that carries one content value.
 */
public final class ContentRecord {
    public final Object content;

    public ContentRecord(Object content) {
        this.content = content;
    }
}
