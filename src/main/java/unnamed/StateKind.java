package unnamed;

/**
 * The kind of state that a {@link StatePair} reports together with its count.
 */
public interface StateKind {
}
