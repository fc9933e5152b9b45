/*
 * Carries six untyped parts in a fixed order. Because the slots have no types, swapping two
 * constructor arguments only shows up later as a ClassCastException where the slot is cast.
 */
package unnamed;

/** The request of six slots that ComponentHolder unpacks by casting each to its part's type. */
public final class ComponentRequest {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    public ComponentRequest(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }
}
