package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in a small monospace font, so a text's width is its length times one char's width.
 */
public final class FontManager {
   private static final String[] NAMES = new String[]{"FONT_NORMAL", "FONT_BOLD"};
   private static FontManager instance;
   private Font font;

   public static FontManager getInstance() {
      if(instance == null) {
         instance = new FontManager();
         instance.setFont(0);
      }

      return instance;
   }

   /** The id of a named font: its index, which is also its lcdui style. */
   public static int fontId(String name) {
      int id = NAMES.length - 1;
      while(id > 0 && !NAMES[id].equals(name)) {
         --id;
      }

      return id;
   }

   public final void setFont(int id) {
      this.font = Font.getFont(Font.FACE_MONOSPACE, id, Font.SIZE_SMALL);
   }

   public final int textWidth(int chars) {
      return chars * this.font.charWidth('M');
   }

   public final int lineHeight(int lines) {
      return lines * this.font.getHeight();
   }

   public final void drawText(Graphics g, int x, int y, StringBuffer buffer) {
      g.setFont(this.font);
      g.drawString(buffer.toString(), x, y, Graphics.TOP | Graphics.LEFT);
   }
}
