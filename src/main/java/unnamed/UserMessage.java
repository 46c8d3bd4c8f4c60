package unnamed;

/**
 * A message for the player that makes the running game refresh its user data.
 */
public class UserMessage {
}
