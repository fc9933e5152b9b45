package unnamed;

/**
 * A section that a {@link SectionFieldMapping} maps a field into.
 */
public interface Section {
}
