/*
 * Copies an ObjectPair's elements, casting them to StateKind and Integer.
 */
package unnamed;

public final class StatePair {
    public final StateKind first;
    public final Integer second;

    public StatePair(ObjectPair pair) {
        first = (StateKind) pair.first;
        second = (Integer) pair.second;
    }
}
