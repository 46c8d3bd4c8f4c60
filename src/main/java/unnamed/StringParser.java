package unnamed;

/**
 * Parser that parses a String into an item of type I.
 */
public interface StringParser<I> {
	/**
	 * Each call turns one input string into one item of type I.
	 */
	I parse(final String input);
}
