package unnamed;

/**
 * Where a detector keeps what it caches between runs.
 */
public interface CacheStore {
}
