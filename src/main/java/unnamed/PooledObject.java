/*
 * getVerifier returns the RecycleVerifier that tracks pool membership.
 */
package unnamed;

/** An object that tracks whether it sits in a pool (Glide's FactoryPools.Poolable role). */
public interface PooledObject {
    RecycleVerifier getVerifier();
}
