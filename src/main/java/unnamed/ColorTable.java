package unnamed;

/**
 * The type of HeightMap.palette; nothing sets one, MapView builds its own colours.
 */
public final class ColorTable {
}
