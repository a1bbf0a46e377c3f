/*
 * Checks rules that need no running game: headings and fixed-point trigonometry, string splitting,
 * entity and rocket lifetimes, enemy paths and firing, hits on the player and height map reads.
 * Tests that involve enemies set the static GameCanvas.state to a new player first, since enemies
 * aim and fire at that player.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RulesTest {

   @Test
   public void headingsTurnCounterclockwiseFromEastWithYDownTheMap() {
      // Degrees go counterclockwise from east with y growing down the map, so (0, -5) is 90; (-10,
      // -5) gives 153, just above 135.
      assertEquals(0, MathUtil.angle(5, 0));
      assertEquals(45, MathUtil.angle(5, -5));
      assertEquals(90, MathUtil.angle(0, -5));
      assertEquals(153, MathUtil.angle(-10, -5));
      assertEquals(225, MathUtil.angle(-5, 5));
      assertEquals(270, MathUtil.angle(0, 5));
      assertEquals(315, MathUtil.angle(5, 5));
      // MathUtil scales sine and cosine by 1024 and accepts negative angles; TrigTable scales by
      // 8192 and takes 540 round to 180, giving -8192.
      assertEquals(1024, MathUtil.sin(90));
      assertEquals(512, MathUtil.cos(-60));
      assertEquals(-8192, TrigTable.cos(540));
   }

   @Test
   public void splitKeepsEmptyFields() {
      assertArrayEquals(new String[]{"a", "", "b", ""}, StringUtil.split("a##b#", '#'));
   }

   @Test
   public void aDestroyedObjectSmokesThenGoesWhileARocketRestsAndFliesAgain() {
      Entity barrel = new Entity(0, 0, 0);
      barrel.destroy();
      // After 850 the destroyed barrel smokes, state -1; by 950 in all it is gone, state -3.
      barrel.move(850, 0);
      assertEquals(-1, barrel.state);
      assertEquals(8, barrel.value);
      barrel.move(100, 0);
      assertEquals(-3, barrel.state);
      Part rocket = new Part(0, 0, 0);
      rocket.fire(10, 10, 90);
      // Fired north from 10, 10, the rocket keeps its x and moves 100 up the map, to y -90.
      rocket.move(1000, 10);
      assertEquals(10, rocket.x);
      assertEquals(-90, rocket.y);
      rocket.activate();
      rocket.move(950, 10);
      assertEquals(-2, rocket.state);
   }

   @Test
   public void anOpenPathIsGoneBackAlongAndAClosedRouteStartsAgain() {
      // The player is put far from the path so it plays no part here.
      GameCanvas.state = new GameState(5000, 5000, 0);
      short[] xs = new short[]{0, 100, 0};
      short[] ys = new short[]{0, 0, 100};
      Craft tank = new Craft(3, xs, ys, 0);
      tank.speed = 10;
      Building helicopter = new Building(3, xs, ys, 10, 64, 1);
      for(int i = 0; i < 30; ++i) {
         tank.update(0, 100, false);
         helicopter.update(0, 100);
      }

      // After 30 steps of 100 the tank, on an open path, is going back from (0, 100) towards (100,
      // 0), heading 45; the helicopter, on a closed route, heads from (0, 100) back to (0, 0),
      // heading 90.
      assertEquals(45, tank.heading, 10);
      assertEquals(90, helicopter.heading, 10);
   }

   @Test
   public void anEnemyFiresWhenNearAtMostEveryThreeSecondsAndItsRocketRestsInItsLauncher() {
      GameCanvas.state = new GameState(0, 100, 0);
      Craft tank = new Craft(2, new short[]{0, 0}, new short[]{0, -100}, 0);
      Part rocket = tank.getParts()[0];
      tank.update(0, 10, false);
      assertEquals(1, rocket.state);
      // The player is 100 units down the map from the tank, so the rocket heads 270.
      assertEquals(270, rocket.heading);
      rocket.activate();
      tank.update(1000, 1000, false);
      assertEquals(-2, rocket.state);
      assertEquals(tank.y, rocket.y);
      // The tank fired at time 0, so it may fire again only from 3000 on, while its rocket rests
      // in the launcher at the tank's position.
      tank.update(2999, 10, false);
      assertEquals(-2, rocket.state);
      tank.update(3000, 10, false);
      assertEquals(1, rocket.state);
   }

   @Test
   public void anEnemyRocketOrAMineHitsOnceAndNothingHitsWhileARunRestarts() {
      GameState player = new GameState(0, 0, 64);
      Part rocket = new Part(0, 0, 0);
      rocket.fire(0, 0, 0);
      Entity barrel = new Entity(0, 0, 0);
      Entity mine = new Entity(0, 0, 0);
      player.trackTarget(4, rocket, 10, 0);
      // A second check of the same rocket adds no hit, since the first one set its state to -1.
      player.trackTarget(4, rocket, 10, 0);
      // Type 6 leaves the barrel, state 1, as it is and adds no hit.
      player.trackTarget(6, barrel, 10, 0);
      assertEquals(1, player.hits);
      assertEquals(-1, rocket.state);
      assertEquals(1, barrel.state);
      // While locked, as during a restart, the mine is left in state 1.
      player.locked = true;
      player.trackTarget(7, mine, 10, 0);
      assertEquals(1, mine.state);
      player.locked = false;
      player.trackTarget(7, mine, 10, 0);
      assertEquals(2, player.hits);
      assertEquals(-1, mine.state);
   }

   @Test
   public void aHeightMapIsReadByCellInRowsOneShiftWide() {
      byte[] data = new byte[32 * 60];
      // With a shift of 5, rows are 32 bytes wide, so cell (3, 2) is byte 3 + 2 * 32 = 67.
      data[3 + 2 * 32] = 77;
      HeightMap map = new HeightMap(data, 5);
      assertEquals(77, map.getByteAt(3, 2));
   }
}
