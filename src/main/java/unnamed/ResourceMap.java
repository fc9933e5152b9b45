package unnamed;

import java.util.HashMap;

/** Pending cancellable work by key. */
public final class ResourceMap extends HashMap<Object, Cancellable> {
}
