/*
 * Concrete Failure that passes its error source and message unchanged to the superclass.
 */
package unnamed;

public final class NamedFailure extends Failure {
  public NamedFailure(ErrorSource source, String message) {
    super(source, message);
  }
}
