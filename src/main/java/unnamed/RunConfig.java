/*
 * Protobuf-style enum whose getNumber returns the fixed number given to each constant, 0 to 2.
 */
package unnamed;

public enum RunConfig implements EnumLite {
   RUN_CONFIG_UNKNOWN(0),
   RUN_CONFIG_DEFAULT(1),
   RUN_CONFIG_CPU_GPU_OPENCL(2);

   public final int value;

   private RunConfig(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      return this.value;
   }
}
