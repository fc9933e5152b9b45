/*
 * Settings for a detector built from an optional Context; the constructor keeps only the
 * application context, sets the default mode and a fixed scale of 8.0, and leaves cache unset.
 */
package unnamed;

import android.content.Context;

public final class DetectorOptions {
   public final Context appContext;
   public CacheStore cache;
   public DetectorMode mode;
   public FallbackPolicy fallback;
   public final float scale;

   public DetectorOptions(Context context) {
      Context applicationContext;
      if (context != null) {
         applicationContext = context.getApplicationContext();
      } else {
         applicationContext = null;
      }

      this.appContext = applicationContext;
      DetectorMode defaultMode = DetectorMode.DEFAULT;
      this.mode = defaultMode;
      // fallback is chosen only when there is no context; otherwise it stays null unless set later
      // through the public field.
      if (context == null) {
         this.fallback = FallbackPolicy.WITHOUT_CONTEXT;
      }

      this.scale = 8.0F;
   }
}
