package unnamed;

/**
 * The steps after a coinpack purchase in the shop.
 */
public class CoinpackTasks {

    /** A coinpack can come with free spins: the player's free-spins packages are loaded again. */
    public static CompletionCallback createCoinpackChain(AppContext context, ListSource freespins, GameCollection games) {
        return PackageLoaders.create(context, freespins, games);
    }
}
