package unnamed;

import javax.microedition.lcdui.Image;

public final class Sprites {
   /** Three images a checkpoint, at 3 * i + flag: upcoming, active, passed. */
   public static Image[] checkpointImages;
}
