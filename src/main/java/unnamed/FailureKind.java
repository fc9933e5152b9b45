/*
 * Holds a single constant, so every failure kind is DEFAULT.
 */
package unnamed;

/**
 * The kind of a {@link SourceFailureException}.
 */
public enum FailureKind {
    DEFAULT
}
