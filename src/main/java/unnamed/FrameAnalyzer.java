package unnamed;

import android.util.Size;

public interface FrameAnalyzer {

   void analyze(gm1 image);

   default Size getDefaultTargetResolution() {
      return null;
   }
}
