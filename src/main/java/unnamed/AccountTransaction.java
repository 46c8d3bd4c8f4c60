package unnamed;

/**
 * One entry of the player's transaction history, as the user model keeps it.
 */
public class AccountTransaction {
}
