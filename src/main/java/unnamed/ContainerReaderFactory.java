/*
 * A single method returns all the readers as one array.
 */
package unnamed;

/**
 * Makes the container readers to try on a media stream.
 */
public interface ContainerReaderFactory {
    ContainerReader[] createReaders();
}
