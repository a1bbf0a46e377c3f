/*
 * Checks levels and play through the running game. Level construction is checked directly, after
 * leaving play so the loop is not using the level meanwhile. The other tests start level 0 from
 * the menu, place the player with Game.place and wait for the loop to act. Changes the loop must
 * not see half done, such as destroying targets or emptying the timer, run on the event queue
 * through Game.serially.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class PlayTest {
   private final GameCanvas canvas = Game.start();

   @Test
   public void aLevelLoadsItsEntryOfTheTableAndItsFile() {
      Game.leavePlay();
      // Cleared so the check below proves this construction set it.
      LevelState.loaded = false;
      Level first = new Level(this.canvas, 0, 0);
      assertTrue(LevelState.loaded);
      assertEquals("/nil-01.hei", first.heightFile);
      assertEquals(114, first.ceiling);
      assertEquals(320000, Level.timeRemaining);
      assertEquals(20, first.hitLimit);
      // The counts and the timer are static on Level, so each construction overwrites them; after
      // last is built they hold its values.
      assertEquals(4, Level.segmentCount);
      assertEquals(first.segmentY[0], Level.curY);
      // The route ends at its fourth and final point.
      assertEquals(first.endX, first.segmentX[3]);
      assertEquals(1, Level.buildingCount);
      assertEquals(4, Level.mineCount);
      Level last = new Level(this.canvas, 9, 3);
      assertEquals("/nil-11.hei", last.heightFile);
      assertEquals(200000, Level.timeRemaining);
      assertEquals(50, last.hitLimit);
      assertEquals(2, Level.boatCount);
      assertNotEquals(first.segmentX[0], last.segmentX[0]);
   }

   @Test
   public void aLevelWhoseFileIsMissingLeavesTheGameInTheMenu() throws Exception {
      Game.leavePlay();
      Level before = GameCanvas.level;
      // Renaming the resource makes the level fail to load; the finally block restores it before
      // any assertion, so later tests still find it.
      File chk = new File(Level.class.getResource("/nil-01.chk").toURI());
      File hidden = new File(chk.getPath() + ".hidden");
      assertTrue(chk.renameTo(hidden));
      try {
         this.canvas.choice = 0;
         Game.key(-5);
         Game.pause(500);
      } finally {
         assertTrue(hidden.renameTo(chk));
      }

      assertFalse(LevelState.loaded);
      // A failed load keeps the previous level and leaves the game on the menu.
      assertSame(before, GameCanvas.level);
      assertEquals(0, this.canvas.screen);
   }

   @Test
   public void aRocketDestroysWhatItHitsWhichSmokesAndGoes() {
      Game.play(0);
      Entity barrel = GameCanvas.level.barrels[0];
      // Sixty units south of the barrel and facing north, the fired rocket flies straight at it.
      Game.place(barrel.x, barrel.y + 60);
      Game.key(-5);
      // State -1 is the smoking stage; the slot is emptied afterwards.
      Game.await(() -> barrel.state == -1);
      Game.await(() -> GameCanvas.level.barrels[0] == null);
   }

   @Test
   public void anEnemyFiresAtThePlayerWhenNear() {
      Game.play(0);
      Craft tank = GameCanvas.level.tanks[0];
      // A hundred units north of the tank puts the player within its firing range.
      Game.place(tank.x, tank.y - 100);
      Game.await(() -> GameCanvas.state.hits > 0);
      assertTrue(GameCanvas.state.smokeFrame() >= 0);
   }

   @Test
   public void theRouteAndEveryTargetDestroyedStartTheNextLevel() {
      Game.play(0);
      Level level = GameCanvas.level;
      for(int i = 0; i < Level.segmentCount; ++i) {
         int passed = i + 1;
         // Each route point reached advances segmentIndex and marks its flag 2; every point but
         // the last shows a numbered checkpoint message.
         Game.place(level.segmentX[i], level.segmentY[i]);
         Game.await(() -> Level.segmentIndex == passed);
         assertEquals(2, level.segmentFlag[i]);
         if(passed < Level.segmentCount) {
            assertEquals(Strings.checkpointPrefix + passed, GameCanvas.message);
         }
      }

      Game.await(() -> GameState.messageShown);
      assertEquals(Strings.levelDone, GameCanvas.message);
      // With the route done but targets left, the level must not change during this wait.
      Game.pause(2300);
      assertSame(level, GameCanvas.level);
      Game.serially(() -> {
         level.buildings[0].destroy();
         level.tanks[0].destroy();
         level.tanks[1].destroy();
         level.boats[0].destroy();
      });
      // Destroying every target moves on to the briefing, screen 20, of the level at index 1.
      Game.await(() -> this.canvas.screen == 20);
      assertEquals(1, this.canvas.levelIndex);
      this.canvas.levelIndex = 9;
      // From index 9, nextLevel returns to the menu instead of another briefing.
      this.canvas.nextLevel();
      assertEquals(0, this.canvas.screen);
   }

   @Test
   public void runningOutOfTimeOrHitsRestartsTheRunWithFullLimits() {
      Game.play(1);
      Level level = GameCanvas.level;
      Game.serially(() -> {
         level.tanks[0].destroy();
         Level.timeRemaining = 0;
      });
      Game.await(() -> GameCanvas.state.locked);
      assertEquals(Strings.timeUp, GameCanvas.message);
      // The run restarts on the same level object, which keeps its destroyed tank removed and
      // refills the timer.
      Game.await(() -> !GameCanvas.state.locked);
      assertNull(level.tanks[0]);
      assertTrue(Level.timeRemaining > 230000);
      // Reaching the hit limit locks the player as running out of time does, then resets hits to
      // 0.
      Game.serially(() -> GameCanvas.state.hits = level.hitLimit);
      Game.await(() -> GameCanvas.state.locked);
      assertEquals(Strings.hitsUp, GameCanvas.message);
      Game.await(() -> GameCanvas.state.hits == 0);
   }
}
