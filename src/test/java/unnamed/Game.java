package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import root.MyMidlet;

/**
 * Starts the game once, in MicroEmulator without a window, and drives its canvas as a player
 * would, while its own loop runs.
 */
final class Game {
   static GameCanvas canvas;
   static int screenAtStart;

   static GameCanvas start() {
      if(canvas == null) {
         Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "128", "128", "root.MyMidlet"});
         await(() -> MIDletBridge.getCurrentMIDlet() != null && ((MyMidlet)MIDletBridge.getCurrentMIDlet()).canvas != null);
         canvas = ((MyMidlet)MIDletBridge.getCurrentMIDlet()).canvas;
         screenAtStart = canvas.screen;
      }

      return canvas;
   }

   /** Presses and releases a key once the game has taken it. */
   static void key(int code) {
      hold(code, () -> canvas.keyCode == 0);
   }

   /**
    * Holds a key until the condition holds. Keys go through the emulator's event queue, as a
    * player's do.
    */
   static void hold(int code, BooleanSupplier condition) {
      DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
      display.keyPressed(code);
      settle();
      await(condition);
      display.keyReleased(code);
      settle();
   }

   /** Waits until the event queue has delivered what was posted. */
   static void settle() {
      serially(() -> { });
   }

   /** Runs a change on the event queue, where the level is drawn and moved, and waits for it. */
   static void serially(Runnable change) {
      AtomicBoolean done = new AtomicBoolean();
      Display.getDisplay(canvas.platform).callSerially(() -> {
         change.run();
         done.set(true);
      });
      await(done::get);
   }

   static void await(BooleanSupplier condition) {
      long end = System.currentTimeMillis() + 10000;
      while(!condition.getAsBoolean()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         pause(5);
      }
   }

   static void pause(int ms) {
      try {
         Thread.sleep(ms);
      } catch (InterruptedException ex) {
         throw new RuntimeException(ex);
      }
   }

   /** From the menu, level 0 at a difficulty: its briefing, then play. */
   static void play(int difficulty) {
      start();
      canvas.showMenu();
      canvas.choice = 0;
      canvas.difficulty = difficulty;
      key(-5);
      await(() -> canvas.screen == 20);
      key(-7);
      await(() -> canvas.screen == 40);
   }

   /** Puts the player at x, y facing north, between two frames of the loop. */
   static void place(int x, int y) {
      canvas.paused = true;
      int time = GameCanvas.time;
      await(() -> GameCanvas.time != time);
      GameCanvas.state.angle = 90;
      GameCanvas.state.x = x;
      GameCanvas.state.y = y;
      canvas.paused = false;
   }

   /** Back to the menu, once the loop has stopped drawing play. */
   static void leavePlay() {
      canvas.showMenu();
      int time = GameCanvas.time;
      await(() -> GameCanvas.time > time + 50);
   }
}
