package unnamed;

/**
 * TrigTable's sine at 1024 = 1.0, and headings. Heading a points along (cos a, -sin a) in world
 * coordinates, where y grows down the map.
 */
public final class MathUtil {

   public static int sin(int angle) {
      return TrigTable.sin(angle) >> 3;
   }

   public static int cos(int angle) {
      return TrigTable.cos(angle) >> 3;
   }

   /**
    * The heading from the origin to (dx, dy) in degrees, 0..359.
    */
   public static int angle(int dx, int dy) {
      int ax = dx < 0 ? -dx : dx;
      int ay = dy < 0 ? -dy : dy;
      int a = 0;
      // the first angle whose tangent reaches ay / ax
      while(a < 90 && (long)TrigTable.sin(a) * ax < (long)TrigTable.cos(a) * ay) {
         ++a;
      }

      if(dy <= 0) {
         return dx >= 0 ? a : 180 - a;
      } else {
         return dx >= 0 ? (360 - a) % 360 : 180 + a;
      }
   }
}
