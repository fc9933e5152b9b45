/*
 * Holds search bounds and a current guess computed by interpolate. The constructor passes origin
 * as the target, 0 and lower as the value range, upper and span as the position range, and limit
 * as the margin.
 */
package unnamed;

public final class Interpolation {

   public final long base;
   public final long origin;
   public long offset;
   public long lower;
   public long upper;
   public long span;
   public final long limit;
   public long current;


   public Interpolation(long base, long origin, long lower, long upper, long span, long limit) {
      this.base = base;
      this.origin = origin;
      this.offset = 0L;
      this.lower = lower;
      this.upper = upper;
      this.span = span;
      this.limit = limit;
      this.current = interpolate(origin, 0L, lower, upper, span, limit);
   }

   // Linear estimate of the position for target, pulled back by margin and a twentieth of the estimate
   public static long interpolate(long target, long floorValue, long ceilingValue, long floorPosition, long ceilingPosition, long margin) {
      // For example, target 50 with values 0 to 100, positions 0 to 1000 and margin 10 gives
      // estimate 500, then 500 - 10 - 25 = 465, clamped to 0..999; ranges less than two apart
      // return floorPosition.
      if(floorPosition + 1L < ceilingPosition && floorValue + 1L < ceilingValue) {
         long estimate = (long)((float)(target - floorValue) * ((float)(ceilingPosition - floorPosition) / (float)(ceilingValue - floorValue)));
         return androidx.media3.common.util.Util.constrainValue(estimate + floorPosition - margin - estimate / 20L, floorPosition, ceilingPosition - 1L);
      }

      return floorPosition;
   }
}
