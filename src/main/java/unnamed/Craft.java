package unnamed;

/**
 * A tank or a boat going along its path, and an enemy helicopter round its route (Building). Each
 * has one rocket, which it fires at the player when near, at most every three seconds.
 */
public class Craft extends Entity {
   protected int speed = 3;
   private final int altitude;
   private final int count;
   private final short[] pathX;
   private final short[] pathY;
   private int next = 1;
   private int step = 1;
   private int reloaded;
   private final Part rocket;
   private final Part[] parts;

   public Craft(int count, short[] pathX, short[] pathY, int altitude) {
      super(pathX[0], pathY[0], altitude);
      this.count = count;
      this.pathX = pathX;
      this.pathY = pathY;
      this.altitude = altitude;
      this.rocket = new Part(this.x, this.y, altitude);
      this.parts = new Part[]{this.rocket};
   }

   /**
    * Heads for the next point of the path; past the last one a closed route starts again at the
    * first, an open path is gone back along.
    */
   public final void update(int time, int ms, boolean closed) {
      // keeps to its altitude, whatever depth Level.updateTargets gave it
      this.depth = this.altitude;
      if(this.state == 1) {
         int dx = this.pathX[this.next] - this.x;
         int dy = this.pathY[this.next] - this.y;
         if(dx * dx + dy * dy < 256) {
            this.next += this.step;
            if(this.next >= this.count || this.next < 0) {
               if(closed) {
                  this.next = 0;
               } else {
                  this.step = -this.step;
                  this.next += this.step + this.step;
               }
            }
         }

         this.heading = MathUtil.angle(dx, dy);
         int px = GameCanvas.state.x - this.x;
         int py = GameCanvas.state.y - this.y;
         if(this.rocket.state == -2 && time >= this.reloaded && px * px + py * py < 22500) {
            this.rocket.fire(this.x, this.y, MathUtil.angle(px, py));
            this.reloaded = time + 3000;
         }
      }

      this.move(ms, this.speed);
      this.rocket.move(ms, 10);
      int flown = Math.abs(this.rocket.x - this.x) + Math.abs(this.rocket.y - this.y);
      if(this.rocket.state == 1 && flown > 300) {
         this.rocket.state = -2;
      }

      // a resting rocket waits in its launcher
      if(this.rocket.state == -2) {
         this.rocket.x = this.x;
         this.rocket.y = this.y;
      }
   }

   public final Part[] getParts() {
      return this.parts;
   }

   /** On a restart the rocket rests. */
   public final void tick() {
      this.rocket.state = -2;
   }
}
