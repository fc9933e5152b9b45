/*
 * Checked exception passing its message and cause straight to Exception.
 */
package unnamed;

final class ProcessingException extends Exception {
   public ProcessingException(String message, Throwable cause) {
      super(message, cause);
   }
}
