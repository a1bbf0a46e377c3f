package unnamed;

public final class LevelState {
   /** Set by Level once a level has loaded whole; play starts only then. */
   public static boolean loaded;
}
