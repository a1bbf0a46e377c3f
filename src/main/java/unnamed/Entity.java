package unnamed;

/**
 * An object on the map. state is 1 while intact, -1 while dying (value runs the smoke frames 0..8),
 * -2 resting (not drawn) and -3 once it may be dropped. depth is its altitude.
 */
public class Entity {
   public int x;
   public int y;
   public int state = 1;
   public int value;
   public int heading;
   public int depth;
   private int fractionX;
   private int fractionY;
   private int smokeTime;

   public Entity(int x, int y, int altitude) {
      this.x = x;
      this.y = y;
      this.depth = altitude;
   }

   /**
    * An intact entity moves speed world units a tenth of a second along its heading; a dying one's
    * smoke runs a frame every 100 ms, and after frame 8 it may be dropped.
    */
   public void move(int ms, int speed) {
      if(this.state == 1) {
         // 1024ths of a unit are kept, so slow moves add up
         this.fractionX += MathUtil.cos(this.heading) * speed * ms / 100;
         this.fractionY -= MathUtil.sin(this.heading) * speed * ms / 100;
         this.x += this.fractionX >> 10;
         this.y += this.fractionY >> 10;
         this.fractionX &= 1023;
         this.fractionY &= 1023;
      } else if(this.state == -1 && (this.value = (this.smokeTime += ms) / 100) > 8) {
         this.state = -3;
      }
   }

   public void destroy() {
      if(this.state == 1) {
         this.state = -1;
         this.value = 0;
         this.smokeTime = 0;
      }
   }
}
