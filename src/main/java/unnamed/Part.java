package unnamed;

/**
 * A rocket. It is never dropped: once its smoke has run it rests until it is fired again.
 */
public final class Part extends Entity {

   public Part(int x, int y, int altitude) {
      super(x, y, altitude);
      this.state = -2;
   }

   public final void move(int ms, int speed) {
      super.move(ms, speed);
      if(this.state == -3) {
         this.state = -2;
      }
   }

   /** Explodes. */
   public final void activate() {
      this.destroy();
   }

   /**
    * Sets off from x, y along heading.
    */
   public final void fire(int x, int y, int heading) {
      this.x = x;
      this.y = y;
      this.heading = heading;
      this.state = 1;
   }
}
