/*
 * Draws an information page over a background image, with a centred title, an optional message
 * and, for pages below 3, a link caption, and handles the soft keys for it. setPage must run
 * before paint, because paint draws the background and reads the icons and captions that setPage
 * stores. handleKey opens a URL when the page has a link, or returns to the menu and drops the
 * page images, and then asks the game to redraw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import root.MyMidlet;

public final class InfoScreen {

   public GameCanvas game;
   private boolean hasLink = false;
   private int page = 0;
   private Image background;
   private String message;
   private String[] messages;
   private Image[] icons;
   private int titleX;
   private FontManager font;

   public InfoScreen(GameCanvas game) {
      this.titleX = 0;
      this.game = game;
      this.font = FontManager.getInstance();
   }

   public final void paint(Graphics graphics) {
      graphics.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
      graphics.setColor(16777215);
      this.font.setFont(FontManager.fontId("FONT_NORMAL"));
      // textWidth receives a character count, so centring on x 64 depends only on the length; if
      // it returns 60, titleX is 64 - 30 = 34.
      this.titleX = 64 - (this.font.textWidth(Strings.title.length()) >> 1);
      this.font.drawText(graphics, this.titleX, 6, new StringBuffer(Strings.title));

      try {
         if(this.message != null) {
            int textX = 64 - (this.font.textWidth(this.message.length()) >> 1);
            this.font.drawText(graphics, textX, 64 - this.font.lineHeight(1) / 2 - 12, new StringBuffer(this.message));
         }

         if(this.page == 3 && this.message != null) {
            int textX = 64 - (this.font.textWidth(this.message.length()) >> 1);
            this.font.drawText(graphics, textX, 64 - this.font.lineHeight(1) / 2 - 12, new StringBuffer(this.message));
         }

         // The caption for the current page sits below half the first icon's height; a null icons
         // or messages array throws here and is caught below, so the soft keys are still drawn.
         if(this.hasLink && this.page < 3 && this.messages[this.page] != null) {
            int textX = 64 - (this.font.textWidth(this.messages[this.page].length()) >> 1);
            this.font.drawText(graphics, textX, 64 + this.icons[0].getHeight() / 2 + 4 - 12, new StringBuffer(this.messages[this.page]));
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         System.out.println("nie zaladowano obrazkow");
      }

      // With a link both labels are drawn, and the back-only call after it runs in every case.
      if(this.hasLink) {
         this.game.hud.drawSoftKeys(graphics, Strings.linkLabel, Strings.backLabel);
      }

      this.game.hud.drawSoftKeys(graphics, null, Strings.backLabel);
   }

   public final void handleKey(int key) {
      // Keys are ignored while paused; any other key still triggers a refresh.
      if(!this.game.paused) {
         if(key == -6 && this.hasLink) {
            this.game.platform.openUrl("http://" + MyMidlet.wapString);
         }

         // The images are dropped after showMenu, so paint must not run again before the next
         // setPage.
         if(key == -7) {
            this.game.showMenu();
            this.releaseImages();
         }

         this.game.refresh();
      }
   }

   /**
    * Opens a page: its message, whether it has the link, and the images to draw it with.
    */
   public final void setPage(int page, String message, boolean hasLink, Image background, Image[] icons) {
      this.page = page;
      this.message = message;
      // The captions always come from Strings.links whatever the page; paint only indexes them for
      // pages 0 to 2.
      this.messages = Strings.links;
      this.hasLink = hasLink;
      this.background = background;
      this.icons = icons;
   }

   private void releaseImages() {
      this.icons = null;
      this.background = null;
   }
}
