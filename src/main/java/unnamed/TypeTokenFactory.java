/*
 * Builds a Util from an anonymous TypeTokenHolder subclass and its class.
 */
package unnamed;

public class TypeTokenFactory {

	public static Util<?> createTypeToken() {
		return Util.of(new TypeTokenHolder() {
		}, TypeTokenHolder.class);
	}

}
