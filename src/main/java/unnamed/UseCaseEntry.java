/*
 * Names a use case, and toString returns that name, so logs and string joins show it.
 */
package unnamed;

/** A camera use case (preview, capture, analysis) by name. */
public final class UseCaseEntry {
    public final String name;

    public UseCaseEntry(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
