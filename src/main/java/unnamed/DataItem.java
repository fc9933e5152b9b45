/*
 * An immutable pair of a key and an untyped value; neither field is checked for null.
 */
package unnamed;

/** A piece of data, by key, handed to a DataHandler. */
public final class DataItem {
    public final String key;
    public final Object value;

    public DataItem(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
