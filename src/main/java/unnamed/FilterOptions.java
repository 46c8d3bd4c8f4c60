package unnamed;

/** How the game list shows its games: the size of the icons. */
public class FilterOptions {
    public enum IconSize { SMALL, STANDARD, BIG }
}
