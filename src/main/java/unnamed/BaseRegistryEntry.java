/*
 * Pairs an Owner, whose list holds the registry's items, with a set of listeners still pending;
 * the owner is fixed at construction, and the set starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

/** A listener registration: the registry's items, and the listeners still pending in it. */
public class BaseRegistryEntry {
    /** The registry's registered items. */
    public static final class Owner {
        public final ArrayList items = new ArrayList();
    }

    public final Owner owner;
    public final HashSet pending = new HashSet();

    public BaseRegistryEntry(Owner owner) {
        this.owner = owner;
    }
}
