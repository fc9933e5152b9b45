/*
 * Passes its type and target unchanged to the ke2 constructor.
 */
package unnamed;

public final class ContextualRunnable extends ke2 {

   public ContextualRunnable(int type, Object target) {
      super(type, target);
   }
}
