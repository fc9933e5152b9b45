/*
 * A mutable bag of untyped fields; readers must cast each field to its expected type.
 */
package unnamed;

/**
 * The values a {@link SessionParams} is copied from, held untyped: a timestamp (Long), three
 * segments and a count (Integer).
 */
public final class SessionDefaults {
    public Object timestamp;
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object count;
}
