/*
 * Gives subclasses that supply getKey and getValue the value-based equality, hashing and text form
 * of a map entry, and by default refuses setValue.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/**
 * A map entry with the equals, hashCode and toString that Map.Entry asks for; setValue is not
 * supported unless a subclass allows it. kind and mutable tell the entry's class among the merged
 * entry classes.
 */
public abstract class AbstractEntry implements Map.Entry {
    public final int kind;
    public final boolean mutable;

    public AbstractEntry(int kind, boolean mutable) {
        this.kind = kind;
        this.mutable = mutable;
    }

    @Override
    public Object setValue(Object value) {
        // This always throws here, whatever mutable says; only an overriding subclass can accept a
        // new value.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry that = (Map.Entry) object;
        // Any Map.Entry with an equal key and value matches, not only this class, and null
        // compares equal to null.
        return Objects.equals(getKey(), that.getKey()) && Objects.equals(getValue(), that.getValue());
    }

    @Override
    public int hashCode() {
        Object key = getKey();
        Object value = getValue();
        // XORs the key hash with the value hash, counting null as 0, so a null key with a null
        // value hashes to 0, and equal entries of other classes hash alike.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
