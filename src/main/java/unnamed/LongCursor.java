/*
 * A cursor over long values that can be copied, advanced and read.
 */
package unnamed;

public interface LongCursor {

   LongCursor copy();

   boolean hasNext();

   long next();

   long current();
}
