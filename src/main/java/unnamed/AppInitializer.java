/*
 * Loading the class passes eh4.a()'s key and a yt-wrapped ij0 to rn2.c.a.b.
 */
package unnamed;

public abstract class AppInitializer {

   public static volatile vf1 provider;


   static {
      rn2 target = rn2.c;
      ak0 key = eh4.a();
      ij0 callback = new ij0(1);
      target.a.b(key, new yt(1, callback));
   }
}
