package root;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.StringUtil;

/**
 * The MIDlet: makes the one GameCanvas, shows it and starts its loop.
 */
public final class MyMidlet extends MIDlet {

   /** The info page's link, without "http://". It points at this machine, not at a real site. */
   public static String wapString = "localhost/";
   public GameCanvas canvas;

   protected final void startApp() {
      if(this.canvas == null) {
         this.canvas = new GameCanvas(this);
         Display.getDisplay(this).setCurrent(this.canvas);
         new Thread(this.canvas).start();
      }

      this.canvas.paused = false;
   }

   protected final void pauseApp() {
      this.canvas.paused = true;
   }

   protected final void destroyApp(boolean unconditional) {
      this.canvas.paused = true;
   }

   public final void openUrl(String url) {
      try {
         this.platformRequest(url);
      } catch (ConnectionNotFoundException ex) {
         StringUtil.logError(ex, "opening " + url);
      }
   }
}
