/*
 * Single-method lookup from a UseCaseEntry to its configuration object.
 */
package unnamed;

/** Gives the default configuration of each use case. */
public interface UseCaseConfigSource {
    Object configFor(UseCaseEntry useCase);
}
