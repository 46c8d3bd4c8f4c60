package unnamed;

/**
 * One game of a game list answer.
 */
public class GameEntry {
    public int gameId;
    public String name;
    public int order;
    public String[] filters;
    public String lastStartDate;
}
