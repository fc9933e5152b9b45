package unnamed;

/**
 * A field that a {@link SectionFieldMapping} places in a section.
 */
public interface SectionField {
}
