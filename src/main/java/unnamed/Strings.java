package unnamed;

/**
 * Every text the game shows.
 */
public final class Strings {
   public static String title = "HELICOPTER";
   /** the link's soft-key label */
   public static String linkLabel = "Open";
   /** the back soft-key label */
   public static String backLabel = "Back";
   public static String[] levelNames = new String[]{"Level 1", "Level 2", "Level 3", "Level 4", "Level 5", "Level 6", "Level 7", "Level 8", "Level 9", "Level 10"};
   public static String levelDone = "Route done";
   public static String checkpointPrefix = "Checkpoint ";
   public static String timeUp = "Time up";
   public static String hitsUp = "Too many hits";
   public static String timeLabel = "T ";
   public static String hitsLabel = "H ";
   public static String mapLabel = "Map";
   public static String[] menu = new String[]{"Play", "Difficulty ", "About", "Keys", "Online"};
   /** each info page's message */
   public static String[] pages = new String[]{"Fly the route, shoot", "Arrows fly, 5 fires", "More games online"};
   /** each info page's text under the message, on the page with the link */
   public static String[] links = new String[]{null, null, "Left key opens it"};
}
