package unnamed;

/** A resource to close; closing does not throw checked exceptions. */
public interface CloseableResource extends AutoCloseable {
    @Override
    void close();
}
