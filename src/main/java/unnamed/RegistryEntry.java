/*
 * Registry entry tied to an owner.
 */
package unnamed;

/** A registration in a listener registry. */
public final class RegistryEntry extends BaseRegistryEntry {
    public RegistryEntry(Owner owner) {
        super(owner);
    }
}
