/*
 * Collects offload flags and a delay (default 0) for OffloadSupport, which is built from the
 * builder itself.
 */
package unnamed;

public final class OffloadSupportBuilder {
   public boolean formatSupported;
   public boolean gaplessRequired;
   public boolean spatialAudioRequired;
   public int delayMs = 0;

   public final OffloadSupport build() {
      // gaplessRequired or spatialAudioRequired without formatSupported goes to throwIllegalState
      // instead of building.
      if (!this.formatSupported && (this.gaplessRequired || this.spatialAudioRequired)) {
         CueFunctions.throwIllegalState("Secondary offload attribute fields are true but primary isFormatSupportedForOffload is false");
         return null;
      }

      return new OffloadSupport(this);
   }
}
