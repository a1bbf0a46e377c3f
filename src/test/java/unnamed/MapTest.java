/*
 * Checks the level map shown in the briefing and the radar drawn in play, through the running game
 * that Game drives. The first test scrolls the briefing's map to its edges, then compares the
 * radar left in the static MapView.tileBuffer with one built whole. The second steps the radar one
 * move at a time and compares each scrolled result with a fresh build. Both leave play first, so
 * the loop stops writing that shared buffer while it is read.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MapTest {
   /**
    * Game.start launches the emulator only once, so every test here shares one canvas and one
    * running loop.
    */
   private final GameCanvas canvas = Game.start();

   @Test
   public void theBriefingAndTheMapFromPlayScrollToTheEdgesAndGoBack() {
      Game.leavePlay();
      this.canvas.choice = 0;
      Game.key(-5);
      Game.await(() -> this.canvas.screen == 20);
      MapView map = this.canvas.map;
      // Reached from the menu, the briefing hides the target; reached from play by key -6, it
      // shows it.
      assertFalse(map.showTarget);
      Game.key(-7);
      assertEquals(40, this.canvas.screen);
      Game.key(-6);
      assertEquals(20, this.canvas.screen);
      assertTrue(map.showTarget);
      int lastRow = GameCanvas.terrain.height - 1;
      // Holding -2 scrolls down to the last row; holding 56 for another 300 ms must not pass it,
      // and the window then spans 52 rows, lastRow - 51 to lastRow.
      Game.hold(-2, () -> map.endRow == lastRow);
      long later = System.currentTimeMillis() + 300;
      Game.hold(56, () -> System.currentTimeMillis() > later);
      assertEquals(lastRow - 51, map.viewRow);
      assertEquals(lastRow, map.endRow);
      Game.hold(-1, () -> map.viewRow == 0);
      long after = System.currentTimeMillis() + 300;
      Game.hold(-4, () -> System.currentTimeMillis() > after);
      // the map is narrower than the window, so it stays whole
      assertEquals(0, map.viewCol);
      assertEquals(31, map.endCol);
      Game.key(-7);
      assertEquals(40, this.canvas.screen);
      // the radar, drawn again after the map used tileBuffer, is the block built whole
      int time = GameCanvas.time;
      Game.await(() -> GameCanvas.time > time + 100);
      Game.leavePlay();
      int[] radar = Arrays.copyOf(MapView.tileBuffer, 1296);
      // Clearing cacheValid makes centerOn build the whole block instead of scrolling the cached
      // one.
      map.cacheValid = false;
      map.centerOn(GameCanvas.state.x, GameCanvas.state.y);
      assertArrayEquals(Arrays.copyOf(MapView.tileBuffer, 1296), radar);
   }

   @Test
   public void theRadarScrolledAlongIsTheRadarBuiltWhole() {
      Game.play(0);
      Game.leavePlay();
      MapView map = this.canvas.map;
      // The centre starts at 512, 2048; each move below shifts it by 32 along one or both axes,
      // forwards or back.
      int x = 16 << 5;
      int y = 64 << 5;
      map.cacheValid = false;
      map.centerOn(x, y);
      int[][] moves = new int[][]{{32, 0}, {0, 32}, {-32, 0}, {0, -32}, {32, 32}, {-32, -32}};
      for(int[] move : moves) {
         x += move[0];
         y += move[1];
         map.centerOn(x, y);
         int[] scrolled = Arrays.copyOf(MapView.tileBuffer, 1296);
         map.cacheValid = false;
         map.centerOn(x, y);
         assertArrayEquals(Arrays.copyOf(MapView.tileBuffer, 1296), scrolled);
      }
   }
}
