/*
 * Loads an image strip from a resource path and draws one frame of it, centred on x, y, with
 * drawRegion. The rotation is first normalised to 0..359. When mirroring, a rotation past 180 is
 * folded back, so 300 is drawn as 60 mirrored. The listed angle nearest the rotation picks the
 * frame.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A PNG strip with one frame for each listed angle, or a single frame. The frame nearest a rotation
 * is drawn, mirrored when the rotation is past 180.
 */
public final class Sprite {
   private final Image image;
   private final short[] angles;
   private final boolean mirror;
   private final int frameWidth;

   public Sprite(String path, int size, short[] angles, Image source, boolean mirror, boolean scaled) throws IOException {
      this.image = Image.createImage(path);
      this.angles = angles;
      this.mirror = mirror;
      // Each listed angle gets an equal slice of the strip's width; with no angles the whole image
      // is one frame.
      this.frameWidth = angles == null ? this.image.getWidth() : this.image.getWidth() / angles.length;
   }

   public final void draw(Graphics g, int x, int y, int rotation) {
      rotation %= 360;
      if(rotation < 0) {
         rotation += 360;
      }

      int transform = javax.microedition.lcdui.game.Sprite.TRANS_NONE;
      if(this.mirror && rotation > 180) {
         rotation = 360 - rotation;
         transform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR;
      }

      int frame = 0;
      for(int i = 1; this.angles != null && i < this.angles.length; ++i) {
         // Only a strictly nearer angle wins, so a tie keeps the earlier frame.
         if(Math.abs(this.angles[i] - rotation) < Math.abs(this.angles[frame] - rotation)) {
            frame = i;
         }
      }

      g.drawRegion(this.image, frame * this.frameWidth, 0, this.frameWidth, this.image.getHeight(), transform, x, y, Graphics.HCENTER | Graphics.VCENTER);
   }
}
