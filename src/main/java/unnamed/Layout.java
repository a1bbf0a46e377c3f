package unnamed;

/**
 * The map screen's soft-key labels.
 */
public final class Layout {
   public static String leftSoftKey = "Radar";
   public static String rightSoftKey = "Fly";
}
