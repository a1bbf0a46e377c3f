package unnamed;

/**
 * The end of a level. Level advances it each frame once the route is done; in mode 0, when every
 * target is destroyed, it lets the level-done message show for two seconds, then the next level
 * starts.
 */
public final class Overlay {
   private final GameCanvas game;
   private int mode = 1;
   private int shown;

   public Overlay(GameCanvas game) {
      this.game = game;
   }

   public final boolean isActive() {
      return this.shown < 2000;
   }

   public final void setMode(int mode) {
      this.mode = mode;
   }

   public final void advance() {
      if(this.mode == 0 && (this.shown += GameCanvas.frameTime) >= 2000) {
         this.game.nextLevel();
      }
   }
}
