/*
 * A single-method factory: createFetcher is given the registry and returns a Decoder.
 */
package unnamed;

/** Makes the loader of a model type from the registry of loaders. */
public interface FetcherFactory {
    Decoder createFetcher(MultiRoleHolder registry);
}
