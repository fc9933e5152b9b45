/*
 * Declares payload(), which hands over the object a request sends.
 */
package unnamed;

/** Gives the payload a request carries. */
public interface PayloadSource {
    Object payload();
}
