/*
 * Unpacks a ComponentRequest's six slots into typed final fields, casting first through sixth in
 * order; the fifth becomes a StateHolder. A slot holding an object of another type makes the
 * constructor throw ClassCastException.
 */
package unnamed;

public final class ComponentHolder {
    public final PrimaryPart primary;
    public final SecondaryPart secondary;
    public final TertiaryPart tertiary;
    public final QuaternaryPart quaternary;
    public final StateHolder quinary;
    public final SenaryPart senary;

    public ComponentHolder(ComponentRequest requestBuilder) {
        primary = (PrimaryPart) requestBuilder.first;
        secondary = (SecondaryPart) requestBuilder.second;
        tertiary = (TertiaryPart) requestBuilder.third;
        quaternary = (QuaternaryPart) requestBuilder.fourth;
        quinary = (StateHolder) requestBuilder.fifth;
        senary = (SenaryPart) requestBuilder.sixth;
    }
}
