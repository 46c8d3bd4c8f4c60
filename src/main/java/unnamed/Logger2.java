package unnamed;

/**
 * The app's log, under the name some callers use.
 */
public class Logger2 extends Logger {
}
