/*
 * RendererFactory that builds an ExportRenderer from the Context and its stored ExportSettings and
 * FrameSource on every call; the option flag is not used.
 */
package unnamed;

import android.content.Context;

public final class RendererFactoryProvider implements RendererFactory {
   public final ExportSettings factory;
   public final FrameSource config;

   public RendererFactoryProvider(ExportSettings factory, FrameSource config) {
      this.factory = factory;
      this.config = config;
   }

   @Override
   public final Renderer createRenderer(Context context, boolean option) {
      return new ExportRenderer(context, this.factory, this.config);
   }
}
