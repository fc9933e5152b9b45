package unnamed;

/**
 * Marks a class whose loading sets up a runtime component.
 */
public interface ComponentMarker {
}
