package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What is drawn over every screen: the soft-key labels, and the map's marker.
 */
public final class Hud {
   public Image markerImage = GameCanvas.createBlock(3, 3, 16777215);

   /**
    * Draws the left and the right soft key's label at the bottom corners; null draws none.
    */
   public final void drawSoftKeys(Graphics g, String left, String right) {
      FontManager font = FontManager.getInstance();
      font.setFont(FontManager.fontId("FONT_NORMAL"));
      int y = GameCanvas.screenHeight - font.lineHeight(1) - 1;
      g.setColor(16777215);
      if(left != null) {
         font.drawText(g, 2, y, new StringBuffer(left));
      }

      if(right != null) {
         font.drawText(g, GameCanvas.screenWidth - 2 - font.textWidth(right.length()), y, new StringBuffer(right));
      }
   }
}
