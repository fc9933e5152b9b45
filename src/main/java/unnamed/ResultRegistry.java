/*
 * Keeps request keys in two collections. Subclasses implement dispatchLaunch, and unregister
 * removes a key from both collections.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each registered request key with its request code; dispatchLaunch starts the request.
 * launchedKeys lists the keys launched and not yet answered.
 */
public abstract class ResultRegistry {
    public final ArrayList launchedKeys = new ArrayList();
    public final Map keyToRequestCode = new HashMap();

    public abstract void dispatchLaunch(int requestCode, ResultContract contract, Object input);

    public void unregister(String key) {
        // ArrayList.remove drops only the first matching key, and a key that is absent changes
        // nothing.
        this.launchedKeys.remove(key);
        this.keyToRequestCode.remove(key);
    }
}
