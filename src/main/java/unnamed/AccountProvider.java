package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Provides an ID and an auth token.
 */
public interface AccountProvider
{

    /**
     * Gets the ID.
     *
     * @return A Task of the id.
     */
    public Task<String> getId();

    /**
     * Gets an auth token.
     *
     * @param forceRefresh whether to force a refresh
     * @return result    A Task of the auth token.
     */
    public Task<AuthResult> getAuthToken(boolean forceRefresh);


}
