/*
 * Static argument and null checks that pass failures to ExceptionThrower and ValueChecker.
 */
package unnamed;

public abstract class Preconditions {

   /**
    * Message comes first, then the condition. Failures go to ExceptionThrower.throwIllegalArgument.
    */
   public static void checkArgument(String message, boolean condition) {
      if(!condition) {
         ExceptionThrower.throwIllegalArgument(message);
      }

   }

   public static void checkNotNull(Object value) {
      checkNotNullWithMessage("Argument must not be null", value);
   }

   /**
    * The message comes first here as well; a non-null value returns without doing anything else.
    */
   public static void checkNotNullWithMessage(String message, Object value) {
      if(value == null) {
         ValueChecker.throwNullPointer(message);
      }

   }
}
