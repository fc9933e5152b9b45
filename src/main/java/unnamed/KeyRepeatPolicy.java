/*
 * Sorts a set of PolicyKeys into two maps inside a MultiRoleHolder by each key's repeating flag.
 * Each key maps to one of two shared default policy objects.
 */
package unnamed;

import java.util.HashMap;
import java.util.Set;

public abstract class KeyRepeatPolicy {
    public static final SingleKeyPolicy defaultNonRepeating = new SingleKeyPolicy(1);
    public static final RepeatingKeyPolicy defaultRepeating = new RepeatingKeyPolicy(1);

    /**
     * The casts need the holder's first and second slots to be HashMaps. Repeating keys go into
     * second with defaultRepeating and the rest into first with defaultNonRepeating, each removed
     * from the other map. The fourth slot is set to defaultRepeating, and a null key fails the
     * precondition check.
     */
    public static MultiRoleHolder build(Set keys) {
        MultiRoleHolder multiRoleHolder2 = new MultiRoleHolder(2);
        multiRoleHolder2.fourth = defaultRepeating;
        for (PolicyKey key : (Set<PolicyKey>) keys) {
            HashMap repeatingMap = (HashMap) multiRoleHolder2.second;
            HashMap singleMap = (HashMap) multiRoleHolder2.first;
            Preconditions.checkNotNullWithMessage("key", key);
            boolean repeating = key.repeating;
            if (repeating) {
                RepeatingKeyPolicy repeatingValue = defaultRepeating;
                if (repeating) {
                    singleMap.remove(key);
                    repeatingMap.put(key, repeatingValue);
                    continue;
                }
                CueFunctions.throwIllegalArgument("key must be repeating");
                return null;
            }
            SingleKeyPolicy singleValue = defaultNonRepeating;
            repeatingMap.remove(key);
            singleMap.put(key, singleValue);
        }
        return multiRoleHolder2;
    }
}
