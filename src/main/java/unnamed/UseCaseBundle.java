/*
 * Immutable holder of the use case list; it keeps the same list reference it was given.
 */
package unnamed;

import java.util.List;

/** The use cases bound to a camera together. */
public final class UseCaseBundle {
    public final List<UseCaseEntry> useCases;

    public UseCaseBundle(List<UseCaseEntry> useCases) {
        this.useCases = useCases;
    }
}
