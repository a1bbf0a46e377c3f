package unnamed;

/**
 * An enemy helicopter flying round its closed route.
 */
public final class Building extends Craft {

   public Building(int count, short[] xs, short[] ys, int speed, int altitude, int type) {
      super(count, xs, ys, altitude);
      this.speed = speed;
   }

   public final void update(int time, int ms) {
      this.update(time, ms, true);
   }
}
