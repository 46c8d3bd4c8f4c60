package unnamed;

/**
 * A state parameter that enters the lobby without its resume tasks and consent reminder check.
 */
public class SkipEvent {
}
