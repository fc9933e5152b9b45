/*
 * Receives a ManagedImage on each analyze call; the target resolution defaults to null.
 */
package unnamed;

import android.util.Size;

public interface FrameAnalyzer {

   void analyze(ManagedImage image);

   default Size getDefaultTargetResolution() {
      return null;
   }
}
