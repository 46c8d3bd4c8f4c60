package unnamed;

/**
 * The account the backend answers with: the auto-login token that keeps the player signed in.
 */
public class AccountResponse {
    public String token;
}
