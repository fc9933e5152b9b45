/*
 * Single-method interface whose create call supplies an untyped object.
 */
package unnamed;

/** Makes a new object when a pool has none to hand out (Glide's FactoryPools.Factory role). */
public interface ObjectFactory {
    Object create();
}
