/*
 * Four stored facts about one encoder, turned into a readable label by toString.
 */
package unnamed;

/** An H.264 encoder on this device and whether it takes the export's size. */
public final class EncoderCandidate {
    public final String name;
    public final boolean softwareOnly;
    public final boolean alias;
    public final boolean supportsSize;

    public EncoderCandidate(String name, boolean softwareOnly, boolean alias, boolean supportsSize) {
        this.name = name;
        this.softwareOnly = softwareOnly;
        this.alias = alias;
        this.supportsSize = supportsSize;
    }

    @Override
    public String toString() {
        // Flags that are set add a note, while a missing size adds one: ("enc", true, false,
        // false) gives "enc (software) (size not supported)".
        return name + (softwareOnly ? " (software)" : "") + (alias ? " (alias)" : "") + (supportsSize ? "" : " (size not supported)");
    }
}
