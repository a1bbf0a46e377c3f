package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ImageDrawer {

   /**
    * Each stop is {r, g, b, index}; colours between two stops run linearly from one to the other.
    */
   public static int[] buildPalette(int[][] stops, int size) {
      int[] colours = new int[size];
      for(int s = 1; s < stops.length; ++s) {
         int[] from = stops[s - 1];
         int[] to = stops[s];
         int span = to[3] - from[3];
         for(int i = from[3]; i <= to[3] && i < size; ++i) {
            int t = i - from[3];
            colours[i] = (from[0] + (to[0] - from[0]) * t / span) << 16
                  | (from[1] + (to[1] - from[1]) * t / span) << 8
                  | from[2] + (to[2] - from[2]) * t / span;
         }
      }

      return colours;
   }

   public static void drawRgb(Graphics g, int[] rgb, int offset, int scan, int x, int y, int w, int h, boolean alpha) {
      g.drawRGB(rgb, offset, scan, x, y, w, h, alpha);
   }
}
