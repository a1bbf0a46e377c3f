/*
 * Builds a quarter-wave sine table once and folds any whole degree, negatives included, into it by
 * symmetry; cosine is sine taken 90 degrees on.
 */
package unnamed;

/**
 * Sine and cosine of whole degrees, with 8192 standing for 1.0.
 */
public final class TrigTable {
   private static final int[] SINE = new int[91];

   static {
      for(int a = 0; a <= 90; ++a) {
         SINE[a] = (int)(Math.sin(Math.toRadians(a)) * 8192.0 + 0.5);
      }
   }

   public static int sin(int angle) {
      angle %= 360;
      if(angle < 0) {
         angle += 360;
      }

      if(angle <= 90) {
         return SINE[angle];
      } else if(angle <= 180) {
         return SINE[180 - angle];
      } else {
         // The third and fourth quadrants negate: 200 reads -SINE[20], 300 reads -SINE[60].
         return angle <= 270 ? -SINE[angle - 180] : -SINE[360 - angle];
      }
   }

   public static int cos(int angle) {
      return sin(angle + 90);
   }
}
