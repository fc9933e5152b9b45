/*
 * Holds two mutable flags, both false on creation, that parsing sets.
 */
package unnamed;

/**
 * What is known of the slice header being read for an H.264 access unit: whether its slice type
 * has been read, and whether the header has been read to the end.
 */
public final class SpsInfo {
    public boolean hasType;
    public boolean complete;
}
