/*
 * Holds a single constant, so a FallbackPolicy value is either WITHOUT_CONTEXT or null.
 */
package unnamed;

/**
 * What a detector falls back to; WITHOUT_CONTEXT when it was made with no context.
 */
public enum FallbackPolicy {
    WITHOUT_CONTEXT
}
