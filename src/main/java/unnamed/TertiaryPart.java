package unnamed;

/** The type of one slot of a ComponentRequest; ComponentHolder reads no member of it. */
public interface TertiaryPart {
}
