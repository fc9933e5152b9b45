/*
 * Identifies a decoded, transformed resource for Glide's caches. equals and hashCode compare every
 * part in memory, and updateDiskCacheKey feeds the same parts into a digest for the disk cache. A
 * null transformation is allowed; every other part is dereferenced and so must be non-null.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * The disk-cache key of a decoded and transformed resource (Glide's ResourceCacheKey role): source,
 * signature, size, transformation, resource class and options.
 */
public final class CachedResourceKey implements Key {
    private final ArrayPool pool;
    private final Key sourceKey;
    private final Key signature;
    private final int width;
    private final int height;
    private final Transformation transformation;
    private final Class decodedResourceClass;
    private final Options options;

    public CachedResourceKey(ArrayPool pool, Key sourceKey, Key signature, int width, int height,
            Transformation transformation, Class decodedResourceClass, Options options) {
        this.pool = pool;
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = transformation;
        this.decodedResourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CachedResourceKey)) {
            return false;
        }
        CachedResourceKey other = (CachedResourceKey) o;
        return height == other.height && width == other.width
                && java.util.Objects.equals(transformation, other.transformation)
                && decodedResourceClass.equals(other.decodedResourceClass) && sourceKey.equals(other.sourceKey)
                && signature.equals(other.signature) && options.equals(other.options);
    }

    @Override
    public int hashCode() {
        // A null transformation skips its step entirely, matching equals, which treats two null
        // transformations as equal.
        int result = (sourceKey.hashCode() * 31 + signature.hashCode()) * 31 + width;
        result = result * 31 + height;
        if (transformation != null) {
            result = result * 31 + transformation.hashCode();
        }
        result = result * 31 + decodedResourceClass.hashCode();
        return result * 31 + options.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // getExact hands back an array of exactly 8 bytes, room for two ints.
        byte[] dimensions = pool.getExact(8, byte[].class);
        // ByteBuffer writes big-endian, so width 100 and height 200 become 00 00 00 64 00 00 00
        // C8.
        ByteBuffer.wrap(dimensions).putInt(width).putInt(height);
        // The order of updates fixes the digest; reordering them changes every key and misses
        // entries already on disk.
        signature.updateDiskCacheKey(messageDigest);
        sourceKey.updateDiskCacheKey(messageDigest);
        messageDigest.update(dimensions);
        if (transformation != null) {
            transformation.updateDiskCacheKey(messageDigest);
        }
        options.updateDiskCacheKey(messageDigest);
        messageDigest.update(decodedResourceClass.getName().getBytes(CHARSET));
        // The digest has consumed the bytes by now, so the array can go back to the pool.
        pool.put(dimensions);
    }
}
