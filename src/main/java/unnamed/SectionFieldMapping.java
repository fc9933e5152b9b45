/*
 * Pairs a section with an optional field; equality compares both by reference, and the hash
 * combines their hash codes, so equal mappings hash alike.
 */
package unnamed;

public final class SectionFieldMapping {

    public Section section;
    public SectionField field;

    @Override
    public final String toString() {
        return "SectionFieldMapping(section=" + this.section + ", field=" + this.field + ')';
    }

    @Override
    public final int hashCode() {
        // Requires a non-null section; a null field hashes as 0.
        int result = this.section.hashCode();
        result = result * 31;
        SectionField field = this.field;
        int fieldHash = field == null ? 0 : field.hashCode();

        return result + fieldHash;
    }

    @Override
    public final boolean equals(Object other) {
        // Uses == for both parts, so two distinct but equal Section objects give unequal mappings.
        return this == other || other instanceof SectionFieldMapping && this.section == ((SectionFieldMapping)other).section && this.field == ((SectionFieldMapping)other).field;
    }

}
