package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The player's side: the helicopter at the level's ceiling, its rockets, the hits it has taken
 * and the level's score.
 */
public final class GameState extends Entity {
   /** set once a message shown with once has been shown */
   public static boolean messageShown;
   /** the level's targets destroyed so far */
   public static int score;
   /** all the level's buildings, tanks and boats */
   public static int goal;
   public int angle = 90;
   public int hits;
   /** set while a run restarts: no hits, no checkpoints */
   public boolean locked;
   public int smokeY;
   private int smokeStart = -1000;
   private int turnTime;
   private final Part[] rockets = new Part[3];

   public GameState(int x, int y, int altitude) {
      super(x, y, altitude);
      for(int i = 0; i < this.rockets.length; ++i) {
         this.rockets[i] = new Part(x, y, altitude);
      }
   }

   /**
    * Left and right (or 4 and 6) turn, up and down (or 2 and 8) fly forward and back, inside the
    * level's area; the rockets fly on and rest once they are far.
    */
   public final void fly(int key, int ms) {
      boolean left = key == -3 || key == Canvas.KEY_NUM4;
      if(left || key == -4 || key == Canvas.KEY_NUM6) {
         // a degree every 16 ms held
         int degrees = (this.turnTime += ms) >> 4;
         this.turnTime &= 15;
         this.angle = (this.angle + (left ? degrees : 360 - degrees)) % 360;
      }

      this.heading = this.angle;
      this.move(ms, key == -1 || key == Canvas.KEY_NUM2 ? 10 : key == -2 || key == Canvas.KEY_NUM8 ? -5 : 0);
      Level level = GameCanvas.level;
      this.x = Math.max(level.minX, Math.min(level.maxX, this.x));
      this.y = Math.max(level.minY, Math.min(level.maxY, this.y));
      for(int i = 0; i < this.rockets.length; ++i) {
         Part rocket = this.rockets[i];
         rocket.move(ms, 20);
         if(rocket.state == 1 && Math.abs(rocket.x - this.x) + Math.abs(rocket.y - this.y) > 400) {
            rocket.state = -2;
         }
      }
   }

   /** Launches a resting rocket along the heading. */
   public final void fire() {
      for(int i = 0; i < this.rockets.length; ++i) {
         if(this.rockets[i].state == -2) {
            this.rockets[i].fire(this.x, this.y, this.angle);
            return;
         }
      }
   }

   /** The rockets in flight, null when none. */
   public final Part[] collectParts() {
      int count = 0;
      for(int i = 0; i < this.rockets.length; ++i) {
         if(this.rockets[i].state == 1) {
            ++count;
         }
      }

      if(count == 0) {
         return null;
      }

      Part[] parts = new Part[count];
      for(int i = 0; i < this.rockets.length; ++i) {
         if(this.rockets[i].state == 1) {
            parts[--count] = this.rockets[i];
         }
      }

      return parts;
   }

   /** The frame, 0..8, of the smoke after a hit, or -1 when there is none. */
   public final int smokeFrame() {
      int frame = (GameCanvas.time - this.smokeStart) / 100;
      return frame > 8 ? -1 : frame;
   }

   /**
    * Level reports every object within reach. An enemy rocket (type 4) or a mine (7) hits the
    * player, and goes off.
    */
   public final void trackTarget(int type, Entity target, int dist, int relAngle) {
      if(!this.locked && target.state == 1 && (type == 4 || type == 7)) {
         target.destroy();
         ++this.hits;
         this.smokeStart = GameCanvas.time;
         this.smokeY = this.depth - 16;
      }
   }
}
