package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The play view's projection. A point rotY world units ahead lies in depth slice rotY, and one
 * rotX / 1024 units to the side is drawn at margin + (rotX * depthScale[slice] >> 18), so that
 * the view is 90 degrees wide. Altitudes are drawn against the player's, the level's ceiling, on
 * the horizon in the middle of the screen, at a quarter of that scale. Sprites keep their size.
 */
public final class Viewport {
   public int depthCount;
   public int[] depthScale;
   public int margin;
   public int maxX;
   public Graphics graphics;

   public Viewport(int depthCount) {
      this.depthCount = depthCount;
      this.margin = GameCanvas.screenWidth >> 1;
      this.maxX = GameCanvas.screenWidth + this.margin;
      this.depthScale = new int[depthCount];
      for(int slice = 1; slice < depthCount; ++slice) {
         this.depthScale[slice] = (this.margin << 8) / slice;
      }
   }

   public final void draw(Sprite sprite, int slice, int x, int altitude, int rotation) {
      int y = (GameCanvas.screenHeight >> 1) + (GameCanvas.level.ceiling - altitude) * (this.margin >> 2) / slice;
      sprite.draw(this.graphics, x, y, rotation);
   }
}
