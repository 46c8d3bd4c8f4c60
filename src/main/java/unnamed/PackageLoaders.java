/*
 * Builds a CompletionCallback that runs the load as two rounds of requests. First it asks for the
 * player's packages and collects the distinct numeric game ids, kept only when no collection is
 * given or the collection knows the game. Then it stores those ids in the model and sends one
 * request per game without waiting between them. The shared counter completes the task only after
 * every game's packages have been stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Loads the player's free-spins packages into the free-spins model: first the player's packages
 * ([{id, gameIds, state, ...}]) name the games that have free spins, then each such game of the
 * collection gets its packages ([{packageId, action, roundsAmount, expirationDate}]).
 */
public class PackageLoaders {

    public static CompletionCallback create(final AppContext context, final ListSource freespins, final GameCollection games) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                // Inside the nested anonymous ResponseCallbacks, this would mean the callback, so
                // the outer task is captured here.
                final CompletionCallback task = this;
                final NrgsApiClient client = context.getGameClient();
                LoginApi.failed(task, client.getPlayerPackages(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        // When LoginApi.failed reports true, the reply is not read and this path
                        // never completes the task.
                        if (LoginApi.failed(task, response)) {
                            return;
                        }
                        // Keeps first-seen order without duplicates: entries with gameIds [5, 7]
                        // and [7, 9] give [5, 7, 9] if the collection knows all three.
                        final List<Integer> gameIds = new ArrayList<>();
                        for (HttpHeaders entry : entries(response)) {
                            Vector ids = entry.getVectorOrDefault("gameIds", null);
                            if (ids != null) {
                                for (Object id : ids) {
                                    // Ids that are not Numbers are skipped, and a null collection
                                    // means no filtering by known games.
                                    if (id instanceof Number && !gameIds.contains(((Number) id).intValue())
                                            && (games == null || games.getGameById(((Number) id).intValue()) != null)) {
                                        gameIds.add(((Number) id).intValue());
                                    }
                                }
                            }
                        }
                        // The model gets the id list even when it is empty, before any per-game
                        // request is sent.
                        freespins.setFreeSpinGameIds(gameIds);
                        // With no games no reply would ever count the counter down, so the task
                        // completes here.
                        if (gameIds.isEmpty()) {
                            task.complete();
                            return;
                        }
                        // A one-element array, because a captured local must be effectively final,
                        // counts the replies still outstanding: with 3 ids, the third successful
                        // reply completes the task.
                        final int[] left = {gameIds.size()};
                        for (final Integer gameId : gameIds) {
                            LoginApi.failed(task, client.getPlayerGamesPackages(gameId, context.getLanguageInfo().getLanguage(), new ResponseCallback() {
                                @Override
                                public void onResponse(ServerResponse reply) {
                                    if (LoginApi.failed(task, reply)) {
                                        return;
                                    }
                                    // Replies can arrive in any order, and each one stores only
                                    // its own game's packages.
                                    freespins.setPackagesForGame(gameId, parsePackages(reply, gameId));
                                    // A failed reply returns before this decrement, so the count
                                    // never reaches zero after a failure.
                                    if (--left[0] == 0) {
                                        task.complete();
                                    }
                                }
                            }, null));
                        }
                    }
                }, null));
            }
        };
    }

    /** The game's packages from a reply; an entry without an id is skipped. */
    public static List<ListSource.FreespinPackage> parsePackages(ServerResponse reply, int gameId) {
        List<ListSource.FreespinPackage> packages = new ArrayList<>();
        for (HttpHeaders entry : entries(reply)) {
            // Entries without a packageId are dropped, and a missing roundsAmount reads as 0.
            Integer packageId = entry.getInteger("packageId", null);
            if (packageId != null) {
                packages.add(new ListSource.FreespinPackage(packageId,
                        FreespinAction.fromValue(entry.getStringOrDefault("action", null)),
                        entry.getIntOrDefault("roundsAmount", 0),
                        DateUtils.parseDate(entry.getStringOrDefault("expirationDate", null)), gameId));
            }
        }
        return packages;
    }

    /** The objects of a reply's top-level array (wrapped under __content__ by the client). */
    public static List<HttpHeaders> entries(ServerResponse response) {
        List<HttpHeaders> out = new ArrayList<>();
        // A response that is not a ResponseObject, or one lacking __content__, gives an empty
        // list.
        if (response instanceof ResponseObject) {
            Vector list = ((ResponseObject) response).getVectorOrDefault("__content__", null);
            if (list != null) {
                for (Object entry : list) {
                    // Elements of the array that are not Hashtables are skipped.
                    if (entry instanceof Hashtable) {
                        out.add(new HttpHeaders((Hashtable) entry));
                    }
                }
            }
        }
        return out;
    }
}
