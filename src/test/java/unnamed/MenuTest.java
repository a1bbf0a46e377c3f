/*
 * Checks the menu and its pages by posting keys to the running game and reading the canvas fields
 * they change. A static listener collects the text of every message the emulator reports, so the
 * link page can be checked by the request it produces. The helper open selects an item, expects
 * screen 10 and paints the page off screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class MenuTest {
   private static final List<String> requests = new Vector<String>();

   static {
      // Registered once per class load; each link test clears the list before its key, so only
      // that key's request is seen.
      Message.addListener((level, title, text, thrown) -> requests.add(text));
   }

   private final GameCanvas canvas = Game.start();

   @Test
   public void startShowsTheMenuOnTheCanvasAndRunsTheLoop() {
      // The menu, screen 0, was the first screen, and time advancing shows the loop runs.
      assertEquals(0, Game.screenAtStart);
      assertSame(this.canvas, Display.getDisplay(this.canvas.platform).getCurrent());
      int time = GameCanvas.time;
      Game.await(() -> GameCanvas.time > time);
   }

   @Test
   public void theMenuWrapsAndCyclesTheDifficulty() {
      this.canvas.showMenu();
      this.canvas.choice = 0;
      this.canvas.difficulty = 3;
      // Up from item 0 wraps to the last item, 4; 56 then -2 take the choice past the end and on
      // to 1.
      Game.key(-1);
      assertEquals(4, this.canvas.choice);
      Game.key(56);
      Game.key(-2);
      assertEquals(1, this.canvas.choice);
      // Selecting item 1 cycles the difficulty from 3 back round to 0.
      Game.key(-5);
      assertEquals(0, this.canvas.difficulty);
   }

   @Test
   public void tapsShorterThanAFrameEachCount() {
      this.canvas.showMenu();
      this.canvas.choice = 0;
      DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
      // Press and release are posted together, before any frame runs, yet each tap must move the
      // choice, to 1 then 2.
      for(int i = 1; i <= 2; ++i) {
         display.keyPressed(-2);
         display.keyReleased(-2);
         int choice = i;
         Game.await(() -> this.canvas.choice == choice);
      }
   }

   @Test
   public void theLinkPageOpensTheLinkAndGoesBack() {
      this.open(4);
      requests.clear();
      Game.key(-6);
      Game.await(() -> !requests.isEmpty());
      assertTrue(requests.get(0), requests.get(0).endsWith("http://" + root.MyMidlet.wapString));
      Game.key(-7);
      assertEquals(0, this.canvas.screen);
   }

   @Test
   public void aPageWithoutTheLinkOpensNothingAndIgnoresKeysWhilePaused() {
      this.open(2);
      requests.clear();
      this.canvas.paused = true;
      // While paused, -7 is ignored and the page stays on screen 10.
      Game.key(-7);
      assertEquals(10, this.canvas.screen);
      this.canvas.paused = false;
      Game.key(-6);
      // Waits 300 ms to give a request time to appear before checking none came.
      Game.pause(300);
      assertTrue(requests.isEmpty());
      Game.key(-7);
      assertEquals(0, this.canvas.screen);
   }

   private void open(int item) {
      this.canvas.showMenu();
      this.canvas.choice = item;
      Game.key(-5);
      assertEquals(10, this.canvas.screen);
      // the page draws its background and texts
      this.canvas.paint(Image.createImage(128, 128).getGraphics());
   }
}
