/*
 * Checked exception that only wraps a cause; Exception takes its message from the cause's toString
 * when the cause is not null.
 */
package unnamed;

public final class WrappedFailureException extends Exception {
   public WrappedFailureException(Throwable cause) {
      super(cause);
   }
}
