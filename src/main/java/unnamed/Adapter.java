/*
 * Hands out the source held by the SourceWrapper it was built with.
 */
package unnamed;

/** Presents a wrapped source to a consumer. */
public final class Adapter {
    public final SourceWrapper wrapper;

    public Adapter(SourceWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public Object source() {
        return wrapper.source;
    }
}
