/*
 * Enum of three constants, KEEP, SKIP and END, with no fields or behavior.
 */
package unnamed;

public enum ProcessingAction {
   KEEP,
   SKIP,
   END;

   private ProcessingAction() {
   }
}
