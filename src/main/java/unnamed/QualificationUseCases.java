package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the games that qualify for the races (the races' eligible game ids): one games-settings
 * request per id, all together; the chain completes once every answer came.
 */
public class QualificationUseCases {

    public static AsyncChain<Object, Object[]> load(AppContext context, List<Integer> gameIds) {
        List<AsyncChain<Object, ?>> tasks = new ArrayList<>();
        for (Integer gameId : gameIds) {
            tasks.add(DownloadUtils.createServerCallback(gameId, context));
        }
        return AsyncChain.all(tasks.toArray(new AsyncChain[0]));
    }
}
