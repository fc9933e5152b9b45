/*
 * Checked exception with a message. The kind, FailureKind.DEFAULT unless given, is only checked
 * for null and is not kept.
 */
package unnamed;

public final class SourceFailureException extends Exception {
   public SourceFailureException(String message) {
      this(message, FailureKind.DEFAULT);
   }

   public SourceFailureException(String message, FailureKind kind) {
      super(message);
      Checks.checkNotNull(kind);
   }
}
