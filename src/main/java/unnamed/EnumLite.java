/*
 * A single-method interface giving each implementing constant its stored number.
 */
package unnamed;

/** An enum whose constants carry the number they are stored under. */
public interface EnumLite {
    int getNumber();
}
