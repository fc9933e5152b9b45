package unnamed;

/**
 * The reader used when no particular container is expected.
 */
public final class PlainContainerReader implements ContainerReader {
}
