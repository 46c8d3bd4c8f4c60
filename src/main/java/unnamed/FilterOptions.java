package unnamed;

/** How the game list shows its games: the size of the icons. */
public class FilterOptions extends DataModel {
    public FilterOptions(ConfigSource source) {
        super("FilterOptions", source);
    }

    public enum IconSize { SMALL, STANDARD, BIG }
}
