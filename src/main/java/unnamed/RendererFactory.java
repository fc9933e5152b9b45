/*
 * Effect that builds a Renderer for a Context, may fail with FactoryException, and by default
 * reports isSupported false.
 */
package unnamed;

import android.content.Context;

public interface RendererFactory extends androidx.media3.common.Effect {
   default boolean isSupported(int first, int second) {
      return false;
   }

   Renderer createRenderer(Context context, boolean option) throws FactoryException;
}
