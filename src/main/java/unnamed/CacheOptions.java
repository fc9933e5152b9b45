/*
 * Stores option values keyed by DownsampleStrategyKey and acts as a Glide cache Key, so equal
 * option sets find the same cached resource. Equality and hashing both defer to the map. The
 * disk-cache digest is built from every entry in the map's order. Lookups fall back to the key's
 * own default when no value is stored.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class CacheOptions implements Key {
    public final CachedHashArrayMap values;

    public CacheOptions() {
        this.values = new CachedHashArrayMap(0);
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof CacheOptions) {
            return this.values.equals(((CacheOptions)o).values);
        }
        return false;
    }

    /**
     * Entries are fed in the map's index order. Each key's name is encoded once with
     * Key.CHARSET, kept on the key, and reused on later calls.
     */
    @Override
    public final void updateDiskCacheKey(final MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size; ++i) {
            final DownsampleStrategyKey downsampleStrategyKey = (DownsampleStrategyKey)this.values.keyAt(i);
            final Object value = this.values.valueAt(i);
            final DigestUpdater updater = downsampleStrategyKey.updater;
            if (downsampleStrategyKey.nameBytes == null) {
                downsampleStrategyKey.nameBytes = downsampleStrategyKey.name.getBytes(Key.CHARSET);
            }
            updater.updateDigest(downsampleStrategyKey.nameBytes, value, messageDigest);
        }
    }

    /**
     * The containsKey check, rather than a null test on get, means a value stored as null is
     * returned as null instead of being replaced by the default.
     */
    public final Object getValueFor(final DownsampleStrategyKey downsampleStrategyKey) {
        if (this.values.containsKey(downsampleStrategyKey)) {
            return this.values.get(downsampleStrategyKey);
        }
        return downsampleStrategyKey.defaultValue;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + "}";
    }
}
