package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class LastPlayedGames extends ResponseObject
{
    /**
     * Factory for the class.
     */
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>()
    {
        @Override
        public ServerResponse create(Hashtable hashTable, Hashtable attachedPictures, int omitPictures)
        {
            return new LastPlayedGames(hashTable, attachedPictures, omitPictures);
        }
    };

    public Vector games;

    /**
     * games stays null if the flags are invalid on entry. If "lastPlayedGames" is missing, games
     * is empty and error code 2 is set.
     */
    public LastPlayedGames(Hashtable hashTable, Hashtable attachedPictures, int omitPictures)
    {
        super(hashTable, attachedPictures, omitPictures);

        // if parser state is valid
        if (result.isSuccess())
        {
            // prepare empty collection
            this.games = new Vector();

            // and the list is present
            if (!isMissing("lastPlayedGames"))
            {
                // fill collection with data
                Vector gamesArray = getVector("lastPlayedGames");
                int itemsCount = gamesArray.size();

                // for each item
                int gameIndex = 0;
                // The loop stops as soon as the flags go invalid; entries already added stay in
                // games.
                while (gameIndex < itemsCount && result.isSuccess())
                {
                    // create item
                    Object gameObject = gamesArray.get(gameIndex);
                    // A null result means the element was skipped, either because it had no gameId
                    // or because it was not a table.
                    GameEntry gameEntry = parseGame(gameObject);

                    // if not empty
                    if (gameEntry != null && result.isSuccess())
                    {
                        // add to collection
                        this.games.add(gameEntry);
                    }

                    // +iteration
                    ++gameIndex;
                }
            }
            // else something went wrong
            else
            {
                // mark the error state
                result.setErrorCode(2);
            }
        }
    }

    /**
     * Returns null and sets error code 2 for a null or non-Hashtable element or invalid flags.
     * Returns null without an error when gameId is missing.
     */
    public final GameEntry parseGame(Object gameObject)
    {
        // prepare empty item
        GameEntry gameEntry = null;

        // if parser state is valid and data infrastructure is ok
        if (result.isSuccess() && gameObject != null && gameObject instanceof Hashtable)
        {
            // continue parse inside
            Hashtable gameTable = (Hashtable) gameObject;
            // From here on, isMissing and the getters read this element's table.
            setValues(gameTable);

            // if the id is present
            if (!isMissing("gameId"))
            {
                // allocate memory
                gameEntry = new GameEntry();

                // fill object with data
                gameEntry.gameId = getInt("gameId");
                // Optional: null when absent, while gameId is required.
                gameEntry.lastStartDate = getStringOrDefault("lastStartDate", null);
            }
        }
        else
        {
            // else mark the error state
            result.setErrorCode(2);
        }

        // and finally return created item
        return gameEntry;
    }
}
